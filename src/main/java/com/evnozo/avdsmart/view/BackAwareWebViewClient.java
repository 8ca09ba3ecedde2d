/*
 * WebViewClient that keeps its BackAwareWebView; AdWebView extends it anonymously to react to
 * onPageFinished.
 */
package com.evnozo.avdsmart.view;

import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the web view, so its history is there for go_back.
 */
class BackAwareWebViewClient extends WebViewClient
{
    final BackAwareWebView webView;

    BackAwareWebViewClient(BackAwareWebView view) { webView = view; }
}
