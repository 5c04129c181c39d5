/*
 * Drives the MenuItem grid screen under Robolectric against a SugamService on the proxy port. The
 * tests check the grid's cell texts, the progress bar hidden after loading, item taps opening
 * WebViewActivity, and the toast or alert for a silent server, an empty reply and no network.
 * startMenu builds the activity through resume and idles the main looper once before returning it.
 */
package com.BririLix;

import static com.BririLix.StartApp.assertOpensPage;
import static com.BririLix.StartApp.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {

	@Rule
	public StartApp.Service service = new StartApp.Service();

	static MenuItem startMenu() {
		MenuItem menu = Robolectric.buildActivity(MenuItem.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	@Test
	public void gridShowsEachItem() throws Exception {
		service.start(StartApp.DATA);
		MenuItem menu = startMenu();
		String[] urlt = { "User Guide", "Download Docs", "Govt Websites" };
		assertEquals(urlt.length, menu.grid.getChildCount());
		for (int i = 0; i < urlt.length; i++)
			assertEquals(urlt[i], ((TextView) menu.grid.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
		assertEquals(View.GONE, menu.progressBar.getVisibility());
	}

	@Test
	public void tappingItemOpensItsPageCutAfterAspx() throws Exception {
		service.start(StartApp.DATA);
		MenuItem menu = startMenu();
		// performItemClick calls the grid's OnItemClickListener with the child view, its position
		// and its id.
		menu.grid.performItemClick(menu.grid.getChildAt(0), 0, 0);
		assertOpensPage("http://www.sugam.example/UserGuide.aspx", startedBy(menu));
		// a url without ".aspx" opens whole
		menu.grid.performItemClick(menu.grid.getChildAt(1), 1, 1);
		assertOpensPage("http://www.sugam.example/Downloads/Docs.pdf", startedBy(menu));
	}

	@Test
	public void silentServiceToastsNotResponding() throws Exception {
		// Takes the connection and never answers, so the call's 20 second read timeout runs out.
		try (ServerSocket silent = new ServerSocket(Integer.getInteger("http.proxyPort"))) {
			// try-with-resources closes the socket even when an assertion fails, freeing the proxy
			// port for later tests.
			MenuItem menu = startMenu();
			assertEquals("Server is not responding.Try again later", ShadowToast.getTextOfLatestToast());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void emptyReplyToastsAndCloses() throws Exception {
		// Only GetMenuItem.json, holding [], is in the temporary folder, so the menu call gets an
		// empty list.
		service.startWithEmpty("GetMenuItem");
		MenuItem menu = startMenu();
		assertEquals("No Items Found", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void noNetworkShowsAlert() throws Exception {
		StartApp.cutNetwork();
		MenuItem menu = startMenu();
		// The latest dialog must be the no-network alert, so the screen must show no other dialog
		// after it.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(alert).getTitle());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the OK click's handler, which must finish the screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}
