/*
 * Shows a web page whose URL comes from the launching intent's action string, in a WebView with
 * JavaScript on, file access off and zoom controls enabled; links clicked in the page load in the
 * same view.
 */
package com.norvivel.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity{
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_acty_ne);
		initView();
	}

	protected void initView() {
		String url = getIntent().getAction();
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);

		settings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new webViewClient());
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
}
