/*
 * Popup that follows a time-keyed path of points relative to an anchor rectangle. attach must run
 * first to set the parent display and offsets, and at least one point must be added, before show
 * builds the popup and turns each point into screen coordinates and per-segment slopes. Each
 * onScroll(tick) then finds the segment around tick, interpolates linearly and sizes the popup
 * like the parent, or shrinks it to 1x1 outside the path. Each hidden-to-visible change is
 * reported to the tracker as a hotspot_show click.
 */
package com.evnozo.avdsmart.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.evnozo.avdsmart.BubblePopup;
import com.evnozo.avdsmart.popup.AdDisplayBase;
import com.evnozo.avdsmart.reporting.ReportManager;
import com.evnozo.avdsmart.view.CallbackRelativeLayout;

import java.util.Vector;

import org.json.JSONObject;

public class Overlay
{
	protected Rect anchorRect;
	protected int offsetX;
	protected int offsetY;
	protected String hostId;
	protected String hostName;
	protected Vector<OverlayPoint> points;
	protected AdDisplayBase parent;
	protected BubblePopup popup;
	private ReportManager tracker;

	public Overlay( Rect anchor, String hostName, String hostId, ReportManager tracker )
	{
		this.hostName       = hostName;
		this.hostId         = hostId;
		this.points         = new Vector<>();
		this.tracker        = tracker;
		this.anchorRect     = anchor;
	}
	
	protected void createView( Context context, JSONObject items )
	{
		CallbackRelativeLayout template = parent.createView( context, hostName, hostId, items, offsetX, offsetY, new NoopOverlayCallback( this ) );
		popup                           = new BubblePopup( context, template );
	}

	public void show( Context context, View anchor, JSONObject items )
	{
		createView( context, items );
		popup.showAtLocation( anchor, Gravity.NO_GRAVITY, 0, 0 );
		// The popup starts at zero size, so it stays invisible until onScroll gives it a size, and
		// that first resize counts as a show.
		popup.update( anchorRect.left + offsetX, anchorRect.top + offsetY, 0, 0 );
		// Throws when no point was added; minTime and maxTime have the same precondition.
		OverlayPoint p = points.get( 0 );
		int lastX, lastY, lastT;
		lastX = p.screenX = p.bounds.left + offsetX + anchorRect.left;
		lastY = p.screenY = p.bounds.top + offsetY + anchorRect.top;
		lastT = p.time;
		p.slopeX = 0.0F;
		p.slopeY = 0.0F;

		/* precompute screen positions and per-segment slopes for interpolation in onScroll() */
		for( int i = 1; i < points.size(); i++)
		{
			p                   = points.get( i );
			p.screenX           = p.bounds.left + offsetX + anchorRect.left;
			p.screenY           = p.bounds.top + offsetY + anchorRect.top;
			// The slope is time per pixel, so onScroll divides by it: from x=100,t=0 to x=300,t=40
			// the slope is 0.2, and tick 10 gives 10/0.2+100=150. A zero slope means no movement
			// on that axis.
			p.slopeX            = p.screenX == lastX ? 0 : ((float) (p.time - lastT)) / (p.screenX - lastX);
			p.slopeY            = p.screenY == lastY ? 0 : ((float) (p.time - lastT)) / (p.screenY - lastY);
			lastX               = p.screenX;
			lastY               = p.screenY;
			lastT               = p.time;
		}
	}
	
	/**
	 * Also dismisses the parent display; both fields are nulled, so repeat calls and later
	 * onScroll calls do nothing.
	 */
	public void dismiss()
	{
		if( popup != null )
		{
			popup.dismiss();
			popup = null;
		}
		if( parent != null )
		{
			parent.dismiss();
			parent = null;
		}
	}
	
	protected int minTime()
	{ return points.get( 0 ).time; }

	protected int maxTime()
	{ return points.lastElement().time; }

	/**
	 * Hides without detaching; the next onScroll in range sizes the popup again.
	 */
	public void refresh()
	{
		if ( popup != null )
		{
			popup.update( 1, 1 );
		}
	}
	public void onScroll( int tick )
	{
		if( popup != null )
		{
			// Points must be in ascending time, because both this check and the loop below assume
			// it.
			if (tick < minTime())
			{
				popup.update( 1, 1 );
			}
			else
			{
				if (points.size() > 0)
				{
					OverlayPoint first = points.get( 0 );
					int lastX = first.screenX;
					int lastY = first.screenY;
					int lastT = first.time;
					for (int i = 1; i < points.size(); i++)
					{
						OverlayPoint p = points.get( i );
						int x = p.screenX;
						int y = p.screenY;
						int t = p.time;
						// The first point later than tick closes the segment. A tick equal to or
						// past the last point's time falls through to the hide below, and so does
						// any tick when there is only one point.
						if (tick < t)
						{
							// Truncation to int moves the popup in whole pixels. With a zero slope
							// the popup holds the segment's start position.
							int dx = p.slopeX == 0 ? lastX : (int) ((tick - lastT) / p.slopeX + lastX);
							int dy = p.slopeY == 0 ? lastY : (int) ((tick - lastT) / p.slopeY + lastY);
							if (popup.updateBounds( dx, dy, parent.width, parent.height, parent.drawable ))
							{
								tracker.reportClick( "hotspot_show", hostName, "", "", "" );
							}
							return;
						}
						lastX = x;
						lastY = y;
						lastT = t;
					}
				}
				popup.update( 1, 1 );
			}
		}
	}
	
	public void addPoint( OverlayPoint point )
	{
		points.add( point );
	}

	/**
	 * show and onScroll read parent and both offsets, so this must come first.
	 */
	public void attach( AdDisplayBase parent, int x, int y )
	{
		this.parent     = parent;
		offsetX         = x;
		offsetY         = y;
	}
}
