package com.evnozo.avdsmart.overlay;

import android.graphics.Rect;

public class OverlayPoint
{
	int x;
	Rect bounds;
	int screenX;
	int screenY;
	float slopeX;
	float slopeY;
	
	/**
	 * timeX is the time key; screen position and slopes are filled in later by Overlay.show.
	 */
	public OverlayPoint( int timeX, int x, int y, int w, int h )
	{
		this.x				= timeX;
		bounds				= new Rect( x, y, x + w, y + h );
	}
}
