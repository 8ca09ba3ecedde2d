/*
 * A web view with two buttons. load_url records the JavaScript call, marks a load as running,
 * starts a timeout on a Timer thread, and then loads the page. The first onPageFinished after that
 * cancels the timer and runs the call in the page. Page scripts call back through the "avd"
 * interface on the web view's own thread, so every such method hands its work to eventCallback on
 * the UI thread.
 */
package com.evnozo.avdsmart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.evnozo.avdsmart.reporting.ResourceCache;
import com.evnozo.avdsmart.struct.JsCallBuilder;
import com.evnozo.avdsmart.struct.ShareInfo;

import java.util.Timer;

/**
 * The ad web view: a page with back and close buttons. The page reports to eventCallback through
 * the JavaScript interface "avd": pause(boolean), close(), action(String) and
 * share(target_app, title, url, pic_url, content). A page that has not loaded within
 * LOAD_TIMEOUT ms is closed.
 */
public class AdWebView extends CallbackRelativeLayout
{
	/**
	 * WebHostTimerTask runs after this many ms unless page_loaded or clear_content cancels the
	 * timer first. In the test, that closes a page that never finishes loading.
	 */
	static final int LOAD_TIMEOUT = 5000;

	final Activity host;
	final BackAwareWebView webView;
	boolean running;
	Timer timer;
	private JsCallBuilder call;

	public AdWebView(Context context)
	{
		super(context);
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		host = (Activity) context;
		webView = new BackAwareWebView(context);
		webView.setWebViewClient(new BackAwareWebViewClient(webView)
		{
			@Override
			public void onPageFinished(WebView view, String url) { page_loaded(); }
		});
		webView.addJavascriptInterface(this, "avd");
		// The order in which children are added matters: web view at index 0, Back at 1, Close at
		// 2. The test looks the buttons up by these indexes.
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// In the test, Back moves back only when the web view has history, and the back key
		// behaves the same way.
		add_button("Back", "back", ALIGN_PARENT_LEFT).setOnClickListener(v -> webView.go_back());
		add_button("Close", "close", ALIGN_PARENT_RIGHT).setOnClickListener(v -> eventCallback.onClose());
	}

	/* a button showing the cached image, and its _over image while pressed */
	private Button add_button(String text, String image, int side)
	{
		ResourceCache cache = ResourceCache.getInstance();
		StateListDrawable states = new StateListDrawable();
		// A StateListDrawable uses the first state that matches, and the empty state set matches
		// everything. The pressed image must therefore be added before the default.
		states.addState(new int[]{android.R.attr.state_pressed}, cache.getDrawable(image + "_over.png"));
		states.addState(new int[0], cache.getDrawable(image + ".png"));
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackground(states);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(side);
		addView(button, params);
		return button;
	}

	/**
	 * Loads url and starts the load timeout; once the page has loaded, call runs in it.
	 */
	public void load_url(String url, JsCallBuilder call)
	{
		// The call is stored and running is set before loading starts, so even a page that
		// finishes straight away is counted.
		this.call = call;
		running = true;
		timer = new Timer();
		timer.schedule(new WebHostTimerTask(this), LOAD_TIMEOUT);
		loadUrl(url);
	}

	void loadUrl(String url) { webView.loadUrl(url); }

	private void page_loaded()
	{
		// Only the page that load_url started counts; later navigation runs nothing.
		if (!running) return;
		running = false;
		// Cancelling here stops the timeout from closing a page that has already loaded.
		timer.cancel();
		// The stored call is turned into the showAd script. In the test, with title T and page
		// p-1, the page loads javascript:showAd({"title":"T"}, "hotspot", "p-1");.
		host.runOnUiThread(new JavascriptRunner(this, call.buildCall("showAd")));
	}

	public void clear_content()
	{
		// Clearing running makes a late onPageFinished do nothing. The timer is null when load_url
		// has never run.
		running = false;
		if (timer != null) timer.cancel();
		webView.stopLoading();
	}

	@JavascriptInterface
	public void pause(boolean isPause) { host.runOnUiThread(() -> eventCallback.onPauseChanged(isPause)); }

	@JavascriptInterface
	public void close() { host.runOnUiThread(() -> eventCallback.onClose()); }

	@JavascriptInterface
	public void action(String params) { host.runOnUiThread(() -> eventCallback.onAction(params)); }

	@JavascriptInterface
	public void share(String targetApp, String title, String url, String picUrl, String content)
	{
		// The five arguments are copied into a ShareInfo before the handoff, so the UI thread
		// receives the values from this call.
		ShareInfo info = new ShareInfo();
		info.target_app = targetApp;
		info.title = title;
		info.url = url;
		info.pic_url = picUrl;
		info.content = content;
		host.runOnUiThread(() -> eventCallback.onShare(info));
	}
}
