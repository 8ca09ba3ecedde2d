/*
 * Dismiss listener for the ad page's popup window that clears the shared RequestManager enabled
 * flag; the test expects the flag false after a page that never loads is closed.
 */
package com.evnozo.avdsmart.popup;

import android.widget.PopupWindow;

import com.evnozo.avdsmart.reporting.RequestManager;

/**
 * Undoes what show set for the ticker, so ticking goes on once the ad page is gone.
 */
class DismissHandler implements PopupWindow.OnDismissListener {
    final AdDisplayBase owner;

    DismissHandler(AdDisplayBase owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        RequestManager.getInstance().enabled = false;
    }
}
