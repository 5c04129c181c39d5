package com.BririLix;

import static com.BririLix.StartApp.alertOf;
import static com.BririLix.StartApp.startHome;
import static com.BririLix.StartApp.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BririLixActivityTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	SugamService service;

	@After
	public void stopService() {
		if (service != null)
			service.stop();
	}

	/** The alert's title and message, after checking that OK closes the screen. */
	static String closeAlert(BririLixActivity home) {
		AlertDialog alert = alertOf(home);
		String shown = shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		return shown;
	}

	@Test
	public void listsEachCategoryBesideItsButtonsAndIcons() throws Exception {
		service = startService(new File("stubs/service/data"));
		BririLixActivity home = startHome();
		ListView list = (ListView) home.findViewById(R.id.listView1);
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		String[] urlt = { "News Bulletin", "Success Stories", "Important Contacts" };
		for (int i = 0; i < urlt.length; i++)
			assertEquals(urlt[i], ((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
		for (int id : new int[] { R.id.listView1, R.id.btnNewItems, R.id.btnAboutUs, R.id.btnNextPage,
				R.id.imgFB, R.id.imgYouTube, R.id.imgClean, R.id.imgDial, R.id.imgGmail })
			assertTrue(home.findViewById(id).isShown());
		assertNull(alertOf(home));
	}

	@Test
	public void emptyCategoryReplyShowsAlert() throws Exception {
		Files.write(data.newFile("GetCategary.json").toPath(), "[]".getBytes("UTF-8"));
		service = startService(data.getRoot());
		BririLixActivity home = startHome();
		assertEquals("Error / No Category Found.", closeAlert(home));
	}

	@Test
	public void noNetworkShowsAlert() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		BririLixActivity home = startHome();
		assertEquals("No Internet Connection / You don't have internet connection.", closeAlert(home));
	}

	@Test
	public void unreachableServiceLeavesListEmpty() throws Exception {
		BririLixActivity home = startHome();
		assertEquals(0, home.lv.getAdapter().getCount());
		assertEquals("java.net.ConnectException: Connection refused", new CallSoap().GetCategary());
	}
}
