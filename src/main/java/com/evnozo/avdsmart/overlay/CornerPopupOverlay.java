/*
 * Overlay variant that sits at a fixed offset from the anchor instead of following the point path.
 * It is sized to the parent only between the first and last point times, and its actions go
 * through CornerCallback.
 */
package com.evnozo.avdsmart.overlay;

import android.content.Context;
import android.graphics.Rect;

import com.evnozo.avdsmart.BubblePopup;
import com.evnozo.avdsmart.reporting.ReportManager;
import com.evnozo.avdsmart.view.CallbackRelativeLayout;

import org.json.JSONObject;

public class CornerPopupOverlay extends Overlay
{
	public CornerPopupOverlay( Rect anchor, String hostName, String hostId, ReportManager tracker )
	{
		super( anchor, hostName, hostId, tracker );
	}

	@Override
	protected void createView( Context context, JSONObject items )
	{
		CallbackRelativeLayout template = parent.createView( context, hostName, hostId, items, offsetX, offsetY, new CornerCallback( this, context, items ) );
		popup                           = new BubblePopup( context, template );
	}

	@Override
	public void onScroll( int tick )
	{
		if (popup != null)
		{
			// Both ends are inclusive: with points at 10 and 50, ticks 9 and 51 shrink the popup
			// to 1x1, and ticks 10, 30 and 50 show it.
			if( (tick < minTime() || tick > maxTime()) )
			{
				popup.update( 1, 1 );
			}
			else
			{
				popup.update( anchorRect.left + offsetX, anchorRect.top + offsetY, parent.width, parent.height );
			}
		}
	}
	
}
