package com.evnozo.avdsmart.overlay;

import android.graphics.Rect;

public class OverlayPoint
{
	int time;
	Rect bounds;
	int screenX;
	int screenY;
	float slopeX;
	float slopeY;
	
	/**
	 * time is the key; screen position and slopes are filled in later by Overlay.show.
	 */
	public OverlayPoint( int time, int x, int y, int w, int h )
	{
		this.time			= time;
		bounds				= new Rect( x, y, x + w, y + h );
	}
}
