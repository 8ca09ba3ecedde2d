/*
 * Runs one video's interactive ads. avd_start checks its inputs, records the video rectangle and
 * duration, sets up the shared request, screen and cache singletons plus a new ReportManager, then
 * asks for the config without waiting. onJsonResult builds a popup overlay for each hotspot and a
 * hidden BubblePopup for each template, then marks the state enabled; an empty or failed config
 * exits on the UI thread instead. From then on, each avd_update_time posts an InteractionTicker
 * carrying that time. avd_hide_interaction and avd_exit reset the state and the popups.
 */
package com.evnozo.avdsmart;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.evnozo.avdsmart.callback.AVDEventListener;
import com.evnozo.avdsmart.overlay.CornerPopupOverlay;
import com.evnozo.avdsmart.overlay.Overlay;
import com.evnozo.avdsmart.overlay.OverlayPoint;
import com.evnozo.avdsmart.popup.AdData;
import com.evnozo.avdsmart.popup.CarouselAd;
import com.evnozo.avdsmart.popup.PrompterAd;
import com.evnozo.avdsmart.popup.TemplateAdBase;
import com.evnozo.avdsmart.popup.WebPopupAd;
import com.evnozo.avdsmart.reporting.DataCallback;
import com.evnozo.avdsmart.reporting.ReportManager;
import com.evnozo.avdsmart.reporting.RequestManager;
import com.evnozo.avdsmart.reporting.ResourceCache;
import com.evnozo.avdsmart.reporting.ScreenInfo;
import com.evnozo.avdsmart.struct.AVDExitCode;
import com.evnozo.avdsmart.struct.AVDReturn;
import com.evnozo.avdsmart.struct.VideoInfo;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK: loads a video's config from the ad server (serverUrl + "config/" + video id + ".json"),
 * sets up its overlays, pretip and carousel on the anchor view, and moves them with each playback
 * time the host feeds in. Its calls run on the UI thread.
 */
public class SmartSDK implements DataCallback
{
	final Activity activity;
	final AVDEventListener eventListener;
	final View anchorView;
	final String serverUrl;
	/**
	 * Kept in a Vector so avd_hide_interaction can refresh each overlay and avd_exit can dismiss
	 * and clear them.
	 */
	final Vector<Overlay> overlays = new Vector<>();
	/**
	 * Moves from inactivated to enabled once a non-empty config is built. Hide turns enabled into
	 * disabled, and exit returns to inactivated.
	 */
	PlayState state = PlayState.inactivated;
	BubblePopup pretipPopup;
	BubblePopup carouselPopup;
	TemplateAdBase pretip;
	TemplateAdBase carousel;
	/**
	 * Screen rectangle of the video, taken from VideoInfo. Every overlay is created against it.
	 */
	Rect anchorRect;
	/**
	 * Upper bound for fed times; it is 0 until avd_start succeeds.
	 */
	long duration;
	/* the SDK's ReportManager: its hotspot windows decide the pretip, and it sends the reports */
	ReportManager tracker;
	private final Handler ticker = new Handler( Looper.getMainLooper() );
	/**
	 * The template types that make a template the pretip rather than the carousel.
	 */
	private final PrompterSet prompterTypes = new PrompterSet( this );

	public SmartSDK( Activity activity, AVDEventListener eventListener, View anchorView, String serverUrl )
	{
		this.activity		= activity;
		this.eventListener	= eventListener;
		this.anchorView		= anchorView;
		this.serverUrl		= serverUrl;
	}

	public AVDReturn avd_start( VideoInfo info )
	{
		// The checks run in order and the first failure wins. Examples: an empty video id gives
		// AVDInvalidVideoID; duration 0 gives AVDInvalidTimestamp; new Rect() is empty (zero width
		// and height) and gives AVDInvalidPosition.
		if( info == null || info.m_video_id == null || info.m_video_id.isEmpty() ) return AVDReturn.AVDInvalidVideoID;
		if( info.m_duration <= 0 ) return AVDReturn.AVDInvalidTimestamp;
		if( info.m_video_rect == null || info.m_video_rect.isEmpty() ) return AVDReturn.AVDInvalidPosition;
		anchorRect	= info.m_video_rect;
		duration	= info.m_duration;
		// The full ad page covers the video.
		ScreenInfo.init( activity, anchorRect, Build.MODEL, Build.VERSION.RELEASE, serverUrl + "page.html" );
		// The request handler is prepared, and RequestManager initialised with the activity,
		// before requestJson is used further down.
		RequestManager.getInstance().prepareHandler();
		RequestManager.getInstance().init( activity );
		// Called only so the cache instance exists; the returned value is not kept.
		ResourceCache.getInstance();
		// Each start gets a fresh ReportManager, and it is given to every overlay and template
		// built from this config.
		tracker = new ReportManager();
		// The config loads in the background, so AVDSuccess only means the inputs passed. A
		// missing or empty config is reported later, through onStringResult or onJsonResult.
		RequestManager.getInstance().requestJson( serverUrl + "config/" + info.m_video_id + ".json", this );
		return AVDReturn.AVDSuccess;
	}

	/* playback time in ms; each one is a tick on the UI thread */
	public AVDReturn avd_update_time( long ms )
	{
		// Accepted range is 0 to duration, both ends included. With duration 30000, the value
		// 30000 ticks and 30001 is rejected.
		if( ms < 0 || ms > duration ) return AVDReturn.AVDInvalidTimestamp;
		// One ticker is queued per fed time. The int cast keeps values up to Integer.MAX_VALUE,
		// roughly 24.8 days of milliseconds.
		ticker.post( new InteractionTicker( this, (int) ms ) );
		return AVDReturn.AVDSuccess;
	}

	/* drops the ticks not yet run; the next fed time ticks again */
	void stopTicker()
	{
		// A null token removes every callback and message on this handler, so all queued ticks go
		// at once.
		ticker.removeCallbacksAndMessages( null );
	}

	public synchronized AVDReturn avd_hide_interaction()
	{
		// Only enabled changes; a state that is already disabled or inactivated stays as it is.
		if( state == PlayState.enabled ) state = PlayState.disabled;
		for( Overlay ol : overlays ) ol.refresh();
		// Hiding a popup means shrinking it to 1x1 at 0,0 while it stays attached. The test
		// describes this as "hidden (1x1)".
		if( pretipPopup != null ) pretipPopup.update( 0, 0, 1, 1 );
		if( carouselPopup != null ) carouselPopup.update( 0, 0, 1, 1 );
		return AVDReturn.AVDSuccess;
	}

	public synchronized AVDReturn avd_exit( AVDExitCode code )
	{
		Log.d( "SmartSDK", "exit with " + code );
		// The state changes first and the queued ticks are dropped before any popup is dismissed.
		state = PlayState.inactivated;
		stopTicker();
		for( Overlay ol : overlays ) ol.dismiss();
		overlays.clear();
		// The arrays let null slots be skipped when a kind of template never appeared in the
		// config.
		for( TemplateAdBase ad : new TemplateAdBase[]{ pretip, carousel } ) if( ad != null ) ad.dismiss();
		for( BubblePopup popup : new BubblePopup[]{ pretipPopup, carouselPopup } ) if( popup != null ) popup.dismiss();
		pretipPopup = carouselPopup = null;
		return AVDReturn.AVDSuccess;
	}

	@Override
	public synchronized void onJsonResult( String url, JSONObject config )
	{
		// The tracker receives the config before any overlay or template is built, because
		// addTemplate builds paths through tracker.buildUrl.
		tracker.parseConfig( config );
		// A missing key is treated as an empty list.
		JSONArray hotspots	= config.has( "hotspots" ) ? config.optJSONArray( "hotspots" ) : new JSONArray();
		JSONArray templates	= config.has( "templates" ) ? config.optJSONArray( "templates" ) : new JSONArray();
		// A config with no hotspots and no templates has nothing to show, so the SDK exits on the
		// UI thread. In the test the host sees on_exit AVDExitNoContent.
		if( hotspots.length() + templates.length() == 0 )
		{
			activity.runOnUiThread( new ExitRunnable( this ) );
			return;
		}
		for( int i = 0; i < hotspots.length(); i++ ) addOverlay( hotspots.optJSONObject( i ) );
		for( int i = 0; i < templates.length(); i++ ) addTemplate( templates.optJSONObject( i ) );
		// The state becomes enabled only after every overlay and template exists.
		state = PlayState.enabled;
	}

	/* the config could not be loaded */
	@Override
	public void onStringResult( String url, String result )
	{
		// Any failure to load the config, including one that arrives as a JSON failure, ends the
		// interaction the same way as an empty config.
		activity.runOnUiThread( new ExitRunnable( this ) );
	}

	@Override
	public void onResult( Object result ) {}

	private void addOverlay( JSONObject hotspot )
	{
		// The "parent" object describes the overlay's web popup: its template type, width and
		// height.
		JSONObject p		= hotspot.optJSONObject( "parent" );
		WebPopupAd parent	= new WebPopupAd( eventListener, anchorView );
		parent.templateType	= p.optString( "type" );
		parent.width		= p.optInt( "width" );
		parent.height		= p.optInt( "height" );
		parent.setTracker( tracker );
		String name = hotspot.optString( "name" ), id = hotspot.optString( "id" );
		// A true "corner" flag selects CornerPopupOverlay; any other value selects the plain
		// Overlay. Both receive the same rectangle, name, id and tracker.
		Overlay ol = hotspot.optBoolean( "corner" ) ? new CornerPopupOverlay( anchorRect, name, id, tracker ) : new Overlay( anchorRect, name, id, tracker );
		ol.attach( parent, hotspot.optInt( "offset_x" ), hotspot.optInt( "offset_y" ) );
		JSONArray points = hotspot.optJSONArray( "points" );
		for( int i = 0; i < points.length(); i++ )
		{
			JSONArray pt = points.optJSONArray( i );
			// Each point is a JSON array whose five ints go to the OverlayPoint constructor in the
			// same order.
			ol.addPoint( new OverlayPoint( pt.optInt( 0 ), pt.optInt( 1 ), pt.optInt( 2 ), pt.optInt( 3 ), pt.optInt( 4 ) ) );
		}
		ol.show( activity, anchorView, hotspot.optJSONObject( "items" ) );
		// Overlays are listed only after they have been shown, so hide and exit reach every shown
		// overlay.
		overlays.add( ol );
	}

	/* a prompter template is the pretip, any other the carousel; both start hidden at 1x1 */
	private void addTemplate( JSONObject template )
	{
		String type = template.optString( "type" );
		// Whether the type is in PrompterSet decides both the class built here and the slot the ad
		// goes into further down.
		TemplateAdBase ad = prompterTypes.contains( type ) ? new PrompterAd( eventListener, anchorView ) : new CarouselAd( eventListener, anchorView );
		ad.templateType	= type;
		ad.offsetX		= template.optInt( "offset_x" );
		ad.offsetY		= template.optInt( "offset_y" );
		AdData data		= new AdData();
		data.path		= tracker.buildUrl( template.optJSONObject( "path" ) );
		data.title		= template.optString( "title" );
		ad.dataList.add( data );
		ad.setTracker( tracker );
		// The popup's content is the template's view, built with the config's name, id and items
		// and the ad's own width and height.
		BubblePopup popup = new BubblePopup( activity, ad.createView( activity, template.optString( "name" ), template.optString( "id" ), template.optJSONObject( "items" ), ad.width, ad.height, new NoopOverlayListener( this ) ) );
		popup.showAtLocation( anchorView, Gravity.NO_GRAVITY, 0, 0 );
		// The popup is shown first and then shrunk to 1x1 at 0,0. It stays attached, out of sight,
		// until a tick places it.
		popup.update( 0, 0, 1, 1 );
		if( ad instanceof PrompterAd )
		{
			// A later template of the same kind replaces what these fields refer to.
			pretip		= ad;
			pretipPopup	= popup;
		}
		else
		{
			carousel		= ad;
			carouselPopup	= popup;
		}
	}
}
