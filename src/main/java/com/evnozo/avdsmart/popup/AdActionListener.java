/*
 * Events an ad view raises: pause changes, close, an action with parameters, and share.
 */
package com.evnozo.avdsmart.popup;

import com.evnozo.avdsmart.struct.ShareInfo;

public interface AdActionListener {
    void onPauseChanged(boolean isPause);

    void onClose();

    void onAction(String params);

    void onShare(ShareInfo shareInfo);
}
