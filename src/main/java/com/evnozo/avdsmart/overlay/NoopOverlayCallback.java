package com.evnozo.avdsmart.overlay;

import com.evnozo.avdsmart.popup.AdActionListener;
import com.evnozo.avdsmart.struct.ShareInfo;

/**
 * Default listener for plain overlays; every ad action is ignored.
 */
class NoopOverlayCallback implements AdActionListener
{
    final Overlay overlay;

    NoopOverlayCallback(Overlay overlay)
	{
        this.overlay = overlay;
    }

    @Override
    public void onPauseChanged( boolean isPause ) {}

    @Override
    public void onAction( String onclick ) {}

    @Override
    public void onClose() {}

    @Override
    public void onShare( ShareInfo s ) {}
}
