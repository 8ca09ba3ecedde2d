/*
 * WebChromeClient that keeps its BackAwareWebView and overrides nothing.
 */
package com.evnozo.avdsmart.view;

import android.webkit.WebChromeClient;

class BackAwareChromeClient extends WebChromeClient
{
    final BackAwareWebView webView;

    BackAwareChromeClient(BackAwareWebView view) { webView = view; }
}
