/*
 * A PopupWindow around a CallbackRelativeLayout that is hidden by shrinking it to 1x1 rather than
 * dismissing it. updateBounds moves and resizes it and reports the hidden-to-visible change, so
 * callers can log a show event once per appearance.
 */
package com.evnozo.avdsmart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.evnozo.avdsmart.view.CallbackRelativeLayout;

public class BubblePopup extends PopupWindow
{
		private CallbackRelativeLayout contentView;
		
		public BubblePopup( Context context, CallbackRelativeLayout rootView )
		{
				super( context );
				contentView = rootView;
				setContentView( contentView );
				setOutsideTouchable( true );
				setBackgroundDrawable( null );
				setAnimationStyle( 0 );
		}
		
		/* returns true when the popup goes from hidden to a visible size */
		public boolean updateBounds( int x, int y, int w, int h, Drawable d )
		{
				if( d != null ) contentView.set_img_drawable( d );
				int ow = getWidth();
				int oh = getHeight();
				super.update( x, y, w, h );
				// A size of 1 or less counts as hidden: previous 1x1 and new 200x100 returns true,
				// while 200x100 to 210x100 returns false.
				return (ow <= 1 || oh <= 1) && (w > 1 && h > 1);
		}
		
		public boolean hasSize()
		{ return (getWidth() > 1 && getHeight() > 1); }
}
