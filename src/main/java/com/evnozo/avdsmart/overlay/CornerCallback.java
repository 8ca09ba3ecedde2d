package com.evnozo.avdsmart.overlay;

import android.content.Context;
import android.util.Log;

import com.evnozo.avdsmart.popup.AdActionListener;
import com.evnozo.avdsmart.struct.ShareInfo;

import org.json.JSONObject;

/**
 * Actions for a corner overlay; playback changes go to the parent's event listener.
 */
class CornerCallback implements AdActionListener
{
	final Context context;
	final JSONObject items;
	final CornerPopupOverlay profile;

	CornerCallback( CornerPopupOverlay p, Context c, JSONObject o )
	{
		profile				= p;
		context				= c;
		items				= o;
	}
	
	public void onPauseChanged( boolean isPause )
	{
		if( isPause )
		{
			profile.parent.getEventListener().on_player_pause();
		}
		else
		{
			profile.parent.getEventListener().on_player_resume();
		}
	}
	
	public void onAction( String onclick )
	{
		Log.d( "corner", "quit corner!" );
		// Nulling the popup makes the overlay's onScroll skip it from now on.
		if( profile.popup != null )
		{
			profile.popup.dismiss();
			profile.popup = null;
		}
		// onclick must be non-null. Only "cornerShowPageTap" opens the full display; any other
		// value just closes the corner.
		if( onclick.equals( "cornerShowPageTap" ) )
		{
			profile.parent.show( context, items, profile.hostName, profile.hostId );
		}

	}
	
	public void onClose()
	{
		Log.d( "corner", "loading webview timeout!" );
	}

	public void onShare( ShareInfo s ) {}
}
