/*
 * A RelativeLayout that keeps an AdActionListener in a protected field for subclasses to call; its
 * drawable setter has an empty body here.
 */
package com.evnozo.avdsmart.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import com.evnozo.avdsmart.popup.AdActionListener;

public class CallbackRelativeLayout extends RelativeLayout
{
    protected AdActionListener eventCallback;

    public CallbackRelativeLayout(Context context)
	{
        super(context);
    }

	public void set_event_callback(AdActionListener callback)
	{
		eventCallback = callback;
	}

	public void set_img_drawable(Drawable drawable)
	{

	}
}
