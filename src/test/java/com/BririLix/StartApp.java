package com.BririLix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a phone would, against the SugamService stand-in on its data folder, and prints
 * what the home screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** The stand-in listens where the JVM's http.proxyHost and http.proxyPort point. */
	static SugamService startService(File data) throws Exception {
		return new SugamService(Integer.getInteger("http.proxyPort"), data);
	}

	/** Starts the home screen and lets its loading thread finish. */
	static BririLixActivity startHome() throws InterruptedException {
		final BririLixActivity home = Robolectric.buildActivity(BririLixActivity.class).setup().get();
		idleUntil(() -> home.p == null || home.lv.getAdapter() != null);
		return home;
	}

	/** Runs the main looper until done says so, for 20 seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The alert that the screen showed, leaving out the "Loading..." dialog. */
	static AlertDialog alertOf(BririLixActivity home) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == home.p ? null : alert;
	}

	@Test
	public void start() throws Exception {
		SugamService service = startService(new File("stubs/service/data"));
		try {
			BririLixActivity home = startHome();
			ListView list = home.lv;
			System.out.println("Home screen list:");
			for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++)
				System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)
						.findViewById(R.id.textView1)).getText());
			AlertDialog alert = alertOf(home);
			if (alert != null)
				System.out.println("Alert: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
		} finally {
			service.stop();
		}
	}
}
