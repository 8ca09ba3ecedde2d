/*
 * A WebView with JavaScript, DOM storage and overview-mode loading turned on, wired to chrome and
 * view clients that get this view, which uses the Back key to step through its page history.
 */
package com.evnozo.avdsmart.view;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BackAwareWebView extends WebView
{
    public BackAwareWebView(Context context)
	{
        super(context);
        WebSettings settings = this.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.setWebChromeClient(new BackAwareChromeClient(this));
        this.setWebViewClient(new BackAwareWebViewClient(this));
    }

    public boolean go_back()
	{
        if (this.canGoBack()) { this.goBack(); return true; }
        else { return false; }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // Back is consumed only when a history step actually happened; with no history left, the
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && go_back()) { return true; }
        return super.onKeyDown(keyCode, event);
    }
}
