/*
 * An AdActionListener whose pause, action, close and share callbacks all do nothing, so code given
 * it reacts to none of those ad actions.
 */
package com.evnozo.avdsmart;

import com.evnozo.avdsmart.popup.AdActionListener;
import com.evnozo.avdsmart.struct.ShareInfo;

class NoopOverlayListener implements AdActionListener
{
    final SmartSDK sdk;

    NoopOverlayListener(SmartSDK sdk)
	{
        this.sdk = sdk;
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
