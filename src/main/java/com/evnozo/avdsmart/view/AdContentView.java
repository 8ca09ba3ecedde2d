/*
 * One ImageView that stretches its drawable to exactly the size it was given (FIT_XY). The ad's
 * title becomes the content description, and set_img_drawable swaps the picture in once it
 * arrives.
 */
package com.evnozo.avdsmart.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evnozo.avdsmart.popup.AdData;

/**
 * A template ad's view: its image at the given size (-1 fills the popup).
 */
public class AdContentView extends CallbackRelativeLayout
{
    private final ImageView image;

    public AdContentView(Context context, int width, int height, AdData ad)
    {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setContentDescription(ad.title);
        // A width or height of -1 equals MATCH_PARENT and fills the popup.
        addView(image, new LayoutParams(width, height));
    }

    @Override
    public void set_img_drawable(Drawable drawable)
    {
        image.setImageDrawable(drawable);
    }
}
