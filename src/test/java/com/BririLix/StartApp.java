package com.BririLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a phone would, against the SugamService stand-in on its data folder, and prints
 * what the home screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Relative to the working directory, so tests must run from the folder that holds stubs.
	 */
	static final File DATA = new File("stubs/service/data");

	/** A test's data folder and the stand-in that it starts; the stand-in stops after the test. */
	static class Service extends TemporaryFolder {
		SugamService running;

		/** The stand-in listens where the JVM's http.proxyHost and http.proxyPort point. */
		void start(File data) throws Exception {
			// An unset http.proxyPort gives null here, and unboxing it throws
			// NullPointerException.
			running = new SugamService(Integer.getInteger("http.proxyPort"), data);
		}

		/** Starts the stand-in on a folder where the operation's reply is []. */
		void startWithEmpty(String operation) throws Exception {
			// newFile throws if the file already exists, so call this once per test.
			Files.write(newFile(operation + ".json").toPath(), "[]".getBytes("UTF-8"));
			start(getRoot());
		}

		@Override
		protected void after() {
			// Null when the test started no service.
			if (running != null)
				running.stop();
			// The server stops first, then the folder it reads from is deleted.
			super.after();
		}
	}

	/** Checks that the screen was asked to show the page in WebViewActivity. */
	static void assertOpensPage(String url, Intent started) {
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(url, started.getStringExtra("weburl"));
	}

	/** Makes the ConnectivityManager report no network. */
	static void cutNetwork() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Starts the home screen and lets its loading thread finish. */
	static BririLixActivity startHome() throws InterruptedException {
		final BririLixActivity home = Robolectric.buildActivity(BririLixActivity.class).setup().get();
		// Waits until p is null or lv has an adapter; if neither happens within 20 seconds, it
		// just returns.
		idleUntil(() -> home.p == null || home.lv.getAdapter() != null);
		return home;
	}

	/** Runs the main looper until done says so, for 20 seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 50 ms make the 20 second limit; running out is not an error.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs whatever was posted after the last check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity that the screen started, waited for since handlers start it from a thread. */
	static Intent startedBy(Activity screen) throws InterruptedException {
		// peek leaves the intent queued, so the get below takes the same one.
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertNotNull("no activity started", started);
		return started;
	}

	/** The alert that the screen showed, leaving out the "Loading..." dialog. */
	static AlertDialog alertOf(BririLixActivity home) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == home.p ? null : alert;
	}

	@Rule
	public Service service = new Service();

	@Test
	public void start() throws Exception {
		service.start(DATA);
		BririLixActivity home = startHome();
		ListView list = home.lv;
		System.out.println("Home screen list:");
		// The adapter null check lets this print an empty list when none was set.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++)
			System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.textView1)).getText());
		AlertDialog alert = alertOf(home);
		if (alert != null)
			System.out.println("Alert: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
	}
}
