/*
 * Inflates the webview layout and loads the starting Intent's "weburl" extra into its WebView
 * once, in onCreate.
 */
package com.BririLix;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page named by the "weburl" extra.
 */
public class WebViewActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}
}
