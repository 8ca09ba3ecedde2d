/*
 * A Runnable that runs a script in an AdWebView by loading it as a javascript: URL.
 */
package com.evnozo.avdsmart.view;

class JavascriptRunner implements Runnable
{
	final AdWebView webHost;
	final String script;

	JavascriptRunner(AdWebView webHost, String script)
	{
		this.webHost = webHost; this.script = script;
	}

    public void run() { webHost.loadUrl("javascript:" + script); }
}
