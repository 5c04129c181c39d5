/*
 * Starts WebViewActivity under Robolectric with a "weburl" extra and checks through the WebView's
 * shadow that the same URL was the last one loaded.
 */
package com.BririLix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void loadsTheGivenPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("weburl", "http://www.sugam.example/AboutUs.aspx");
		// setup() runs create, start and resume, so onCreate's loadUrl has already run when get()
		// returns.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://www.sugam.example/AboutUs.aspx",
				shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
