/*
 * Shows a looping SDK demo: a 180 dp video strip with the SDK's interaction layered on it.
 * onCreate builds the view, creates the SDK with that view as anchor, and starts preparing the
 * player without blocking. When the player is prepared, onPrepared waits for layout, calls
 * avd_start with the duration and on-screen rectangle, starts playback and starts the tick loop.
 * run then feeds the position to the SDK every TICK_MS on the main thread. Completion or
 * destruction stops the loop before calling avd_exit, because a queued tick reads the player.
 */
package com.evnozo.avdsmart;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnozo.avdsmart.struct.AVDExitCode;
import com.evnozo.avdsmart.struct.VideoInfo;

import java.io.IOException;

/**
 * Plays a video with the SDK's interaction on top, feeding it the playback time. Settings (system
 * properties): avdsmart.video, the video's address; avdsmart.server, the ad server's.
 */
public class DemoVideoActivity extends Activity implements Runnable, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
	/**
	 * Both addresses can be overridden with a system property; otherwise the default is used.
	 */
	static final String VIDEO_URL	= System.getProperty( "avdsmart.video", "http://127.0.0.1:8765/video.mp4" );
	static final String SERVER_URL	= System.getProperty( "avdsmart.server", "http://127.0.0.1:8765/" );
	static final String VIDEO_ID	= "demo";
	/**
	 * Tick period in ms. The test's playTo advances the main looper in steps of this size, so each
	 * step runs one tick.
	 */
	static final int TICK_MS		= 250;

	/**
	 * Bound to the main looper, so run and every SDK call it makes happen on the UI thread, the
	 * same thread as the SDK's own ticker.
	 */
	private final Handler handler = new Handler( Looper.getMainLooper() );
	private MediaPlayer player;
	private SurfaceView videoView;
	SmartSDK sdk;

	/**
	 * Static accessor that gives the test the private player.
	 */
	static MediaPlayer getPlayer( DemoVideoActivity activity )
	{ return activity.player; }

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		videoView = new SurfaceView( this );
		videoView.getHolder().addCallback( this );
		FrameLayout root = new FrameLayout( this );
		// 180 dp becomes pixels through the display density; at density 1.0 that is 180 px, the
		// height the test expects for the video rectangle.
		root.addView( videoView, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density) ) );
		setContentView( root );

		// The SDK needs the anchor view before any config arrives, so it is built before the
		// player.
		sdk = new SmartSDK( this, new PlayerEventListener( this ), videoView, SERVER_URL );
		player = new MediaPlayer();
		player.setOnPreparedListener( this );
		player.setOnCompletionListener( this );
		try
		{
			player.setDataSource( VIDEO_URL );
			// Returns at once; the rest of startup continues in onPrepared.
			player.prepareAsync();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * avd_start has to come before the first tick. Until then the SDK's duration is 0, and
	 * avd_update_time rejects every time above 0.
	 */
	@Override
	public void onPrepared( MediaPlayer mp )
	{
		// The video's rectangle is known once its view is laid out.
		videoView.post( () ->
		{
			Rect rect = new Rect();
			videoView.getGlobalVisibleRect( rect );
			// The duration comes from the prepared player, 30000 ms under the test's media info,
			// and becomes the upper bound for later fed times.
			sdk.avd_start( new VideoInfo( "demo", VIDEO_ID, mp.getDuration(), rect ) );
			mp.start();
			// The first tick runs right away; run then schedules each following one.
			handler.post( this );
		} );
	}

	/* feeds the playback time to the sdk */
	@Override
	public void run()
	{
		sdk.avd_update_time( player.getCurrentPosition() );
		// Each tick posts the next, so the loop runs until removeCallbacks(this) takes the pending
		// one out.
		handler.postDelayed( this, TICK_MS );
	}

	@Override
	public void onCompletion( MediaPlayer mp )
	{
		// Removing the tick first means no time is fed to the SDK after it has exited.
		handler.removeCallbacks( this );
		sdk.avd_exit( AVDExitCode.AVDExitMovieFinish );
	}

	@Override
	protected void onDestroy()
	{
		// Ticks are removed before release because run calls getCurrentPosition, and a released
		// MediaPlayer throws IllegalStateException.
		handler.removeCallbacks( this );
		sdk.avd_exit( AVDExitCode.AVDExitNormal );
		player.release();
		super.onDestroy();
	}

	/**
	 * Video frames have nowhere to render until the surface exists, so the display is attached
	 * here.
	 */
	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{ player.setDisplay( holder ); }

	/**
	 * Size and format changes need no handling; the rectangle given to the SDK was measured once,
	 * in onPrepared.
	 */
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {}
}
