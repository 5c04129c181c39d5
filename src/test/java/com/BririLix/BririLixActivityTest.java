/*
 * Drives the BririLixActivity home screen under Robolectric against a SugamService on the
 * http.proxyPort. The tests check the category rows, the alerts for no network, a lost network and
 * an empty reply, and the intents that the rows, buttons and icons start. Each test gets its
 * screen from StartApp.startHome, which idles the main looper until loading ends. startedBy
 * likewise waits for intents that are started later from handlers.
 */
package com.BririLix;

import static com.BririLix.StartApp.alertOf;
import static com.BririLix.StartApp.startHome;
import static com.BririLix.StartApp.assertOpensPage;
import static com.BririLix.StartApp.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BririLixActivityTest {

	/**
	 * The rule gives each test its own temporary folder and stops any server the test started once
	 * the test ends.
	 */
	@Rule
	public StartApp.Service service = new StartApp.Service();

	/** The alert's title and message, after checking that OK closes the screen. */
	static String closeAlert(BririLixActivity home) {
		AlertDialog alert = alertOf(home);
		// Title and message are joined with " / ", so callers compare one string such as "Error /
		// No Category Found.".
		String shown = shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button click posts the dismissal to the main looper; idling it runs the OK handler
		// before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		return shown;
	}

	@Test
	public void listsEachCategoryBesideItsButtonsAndIcons() throws Exception {
		// The expected titles and URLs in these tests must match the replies stored in
		// StartApp.DATA.
		service.start(StartApp.DATA);
		BririLixActivity home = startHome();
		ListView list = (ListView) home.findViewById(R.id.listView1);
		// populateItems lays out the adapter's rows so that getChildAt can reach them; without it
		// the ListView has no children to count.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		String[] urlt = { "News Bulletin", "Success Stories", "Important Contacts" };
		for (int i = 0; i < urlt.length; i++)
			assertEquals(urlt[i], ((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
		// The buttons and icons must show beside the list, and a successful load must raise no
		// alert.
		for (int id : new int[] { R.id.listView1, R.id.btnNewItems, R.id.btnAboutUs, R.id.btnNextPage,
				R.id.imgFB, R.id.imgYouTube, R.id.imgClean, R.id.imgDial, R.id.imgGmail })
			assertTrue(home.findViewById(id).isShown());
		assertNull(alertOf(home));
	}

	@Test
	public void emptyCategoryReplyShowsAlert() throws Exception {
		// Only GetCategary.json, holding [], exists in the temporary folder, so the category call
		// gets an empty list while any other operation gets a fault.
		service.startWithEmpty("GetCategary");
		BririLixActivity home = startHome();
		assertEquals("Error / No Category Found.", closeAlert(home));
	}

	@Test
	public void noNetworkShowsAlert() throws Exception {
		// The ConnectivityManager then reports no active network, which is what ConnectionDetector
		// reads.
		StartApp.cutNetwork();
		BririLixActivity home = startHome();
		assertEquals("No Internet Connection / You don't have internet connection.", closeAlert(home));
	}

	@Test
	public void networkLostWhileLoadingShowsAlert() throws Exception {
		// A service that cuts the network when the categories are asked for, then hangs up.
		HttpServer cutting = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("http.proxyPort")), 0);
		// The handler cuts the network and closes the exchange without a reply, so the request
		// fails while connectivity already reads as none; the screen must then show the
		// no-internet alert.
		cutting.createContext("/", exchange -> {
			StartApp.cutNetwork();
			exchange.close();
		});
		cutting.start();
		try {
			assertEquals("No Internet Connection / You don't have internet connection.", closeAlert(startHome()));
		} finally {
			// stop(0) frees the proxy port even when the assertion fails, so later tests can bind
			// it.
			cutting.stop(0);
		}
	}

	@Test
	public void unreachableServiceLeavesListEmpty() throws Exception {
		BririLixActivity home = startHome();
		// Nothing listens on the proxy port here, so the adapter is set but empty, and GetCategary
		// returns the exception's text instead of throwing.
		assertEquals(0, home.lv.getAdapter().getCount());
		assertEquals("java.net.ConnectException: Connection refused", new CallSoap().GetCategary());
	}

	@Test
	public void tappingCategoryOpensItsPage() throws Exception {
		service.start(StartApp.DATA);
		BririLixActivity home = startHome();
		shadowOf(home.lv).populateItems();
		// Row 1 is the second category, so its url must arrive in WebViewActivity as the weburl
		// extra.
		home.lv.getChildAt(1).performClick();
		assertOpensPage("http://www.sugam.example/SuccessStories.aspx", startedBy(home));
	}

	/** Clicks the view and gives the activity that it started. */
	static Intent click(BririLixActivity home, int id) throws InterruptedException {
		// The screen may start the activity from a handler after the click, which is why startedBy
		// waits.
		home.findViewById(id).performClick();
		return startedBy(home);
	}

	@Test
	public void newItemsOpensLastNewItem() throws Exception {
		service.start(StartApp.DATA);
		assertOpensPage("http://www.sugam.example/NewItems.aspx", click(startHome(), R.id.btnNewItems));
	}

	@Test
	public void aboutUsOpensAboutUsPage() throws Exception {
		service.start(StartApp.DATA);
		assertOpensPage("http://www.sugam.example/AboutUs.aspx", click(startHome(), R.id.btnAboutUs));
	}

	@Test
	public void nextPageOpensMenu() throws Exception {
		// No service is started, yet the button must still start MenuItem.
		Intent started = click(startHome(), R.id.btnNextPage);
		assertEquals(MenuItem.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void contactIconsOpenTheirPages() throws Exception {
		BririLixActivity home = startHome();
		// All icons are clicked on one screen; getNextStartedActivity consumes each intent, so
		// every call returns the intent of the click just made.
		Intent started = click(home, R.id.imgFB);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://www.facebook.com/exampleoffice", started.getDataString());
		started = click(home, R.id.imgYouTube);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://www.youtube.com/user/exampleoffice", started.getDataString());
		started = click(home, R.id.imgDial);
		assertEquals(Intent.ACTION_CALL, started.getAction());
		assertEquals("tel:5550100000", started.getDataString());
		started = click(home, R.id.imgGmail);
		// Mail goes through a chooser, so the SEND intent is read from its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		Intent email = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("office@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// With that package not installed, the icon falls back to a VIEW intent.
		started = click(home, R.id.imgClean);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.shuchitajnd.shuchitajunagadh",
				started.getDataString());
	}

	@Test
	public void cleanIconLaunchesInstalledApp() throws Exception {
		BririLixActivity home = startHome();
		ComponentName app = new ComponentName("com.shuchitajnd.shuchitajunagadh", "com.shuchitajnd.shuchitajunagadh.Main");
		// A MAIN/LAUNCHER filter for the package gives the package manager a launch intent for it,
		// so the click starts that activity itself.
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(app, launcher);
		assertEquals(app, click(home, R.id.imgClean).getComponent());
	}
}
