/*
 * Action listener for a corner popup. Pause and resume requests go to the parent display's event
 * listener. Any action dismisses the corner popup, and the cornerShowPageTap action then opens the
 * parent display with the same items.
 */
package com.evnozo.avdsmart.overlay;

import android.content.Context;
import android.util.Log;

import com.evnozo.avdsmart.popup.AdActionListener;
import com.evnozo.avdsmart.struct.ShareInfo;

import org.json.JSONObject;

class CornerCallback implements AdActionListener
{
	final Context context;
	final JSONObject items;
	final CornerPopupOverlay overlay;

	CornerCallback( CornerPopupOverlay overlay, Context context, JSONObject items )
	{
		this.overlay		= overlay;
		this.context		= context;
		this.items			= items;
	}
	
	public void onPauseChanged( boolean isPause )
	{
		if( isPause )
		{
			overlay.parent.getEventListener().on_player_pause();
		}
		else
		{
			overlay.parent.getEventListener().on_player_resume();
		}
	}
	
	public void onAction( String onclick )
	{
		Log.d( "corner", "quit corner!" );
		if( overlay.popup != null )
		{
			overlay.popup.dismiss();
			// Once the field is null, the overlay's onScroll skips this popup.
			overlay.popup = null;
		}
		if( onclick.equals( "cornerShowPageTap" ) )
		{
			// The same context and items that built the corner are reused, so the full display
			// shows the same content.
			overlay.parent.show( context, items, overlay.hostName, overlay.hostId );
		}

	}
	
	public void onClose()
	{
		Log.d( "corner", "loading webview timeout!" );
	}

	public void onShare( ShareInfo s ) {}
}
