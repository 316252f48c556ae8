/*
 * Covers the branches and limits behind the A2..A7 jobs that the jobs tests take only once: the
 * permission gate's two kinds of denial, four outcomes of checkPurchases, the update button's
 * error codes and rate limit, and the exit paths. Each test starts MainActivity through
 * Launch.start, then calls callbacks such as onRequestPermissionsResult and onErrorCode directly,
 * or methods and fields through ReflectionHelpers. Results are read from Robolectric's records of
 * dialogs, toasts, media players and killed processes. rewardGranted, premiumActive and the
 * purchase file are put back in finally blocks because these statics and files outlive a test in
 * the JVM.
 */
package tw.com.alrivia.outpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;

/** The rules and error paths the app-shell jobs A2..A7 rest on. */
@RunWith(RobolectricTestRunner.class)
public class AaShellRulesTest {

	/**
	 * A2: the gate wants both permissions; a denial that may be asked again re-enables the buttons; a denial for good
	 * opens the explaining dialog whose OK exits.
	 */
	@Test
	public void permissionGateAndDenials() {
		Application app = RuntimeEnvironment.getApplication();
		// Granting READ_EXTERNAL_STORAGE without location is what puts the gate to the test at
		// start.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		MainActivity activity = Launch.start(false).get();
		ShadowLooper.idleMainLooper();
		// storage alone is not enough
		assertNotNull(activity.findViewById(R.id.view_filpper));
		assertNull(activity.pagerView);

		activity.agreeButton.performClick();
		// With rationale still to be shown for both, a result of granted and denied ({0, -1})
		// counts as a denial that may be asked again: no dialog, both buttons enabled and visible,
		// still no pager.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AaShellJobsTest.MODERN[0], true);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AaShellJobsTest.MODERN[1], true);
		activity.onRequestPermissionsResult(activity.modernPermissionCode, AaShellJobsTest.MODERN, new int[]{0, -1});
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.agreeButton.isEnabled());
		assertTrue(activity.rejectButton.isEnabled());
		assertEquals(View.VISIBLE, activity.rejectButton.getVisibility());
		assertNull(activity.pagerView);

		activity.agreeButton.performClick();
		// Rationale switched off for both and both denied is read as a denial for good, which
		// shows the explaining dialog; the activity finishes and the process is killed only after
		// its positive button.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AaShellJobsTest.MODERN[0], false);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AaShellJobsTest.MODERN[1], false);
		activity.onRequestPermissionsResult(activity.modernPermissionCode, AaShellJobsTest.MODERN, new int[]{-1, -1});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString()
				.startsWith("[Rk8EOusJdDvZlg4utfuoAA==/KPBT94BTSnPn1308mN7o8w=="));
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle runs whatever the positive button posts before the finish is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * A4: checkPurchases' branches: no record, a record of another device (deleted), this device offline (the record is
	 * trusted), this device online without a store (unpaid, record kept).
	 */
	@Test
	public void checkPurchasesBranches() {
		MainActivity activity = Launch.start(true).get();
		Application app = RuntimeEnvironment.getApplication();
		String here = AppUtils.getAndroidId(app);
		try {
			// No purchase file: the check turns a stale premiumActive of true into false.
			AppUtils.deletePurchaseFile();
			AppSettings.premiumActive = true;
			ReflectionHelpers.callInstanceMethod(activity, "checkPurchases");
			assertFalse(AppSettings.premiumActive);

			// A record saved under another Android ID (this one plus x) is treated as another
			// device's: premium goes off and loadPurchase then returns null, so the file was
			// deleted.
			AppUtils.savePurchase(AaPurchases.subscription(), here + "x", true);
			AppSettings.premiumActive = true;
			ReflectionHelpers.callInstanceMethod(activity, "checkPurchases");
			assertFalse(AppSettings.premiumActive);
			assertNull(AppUtils.loadPurchase());

			// This device and the shadow's default network, which is online: with no store,
			// premium stays false, no billingHelper is made and the record is kept.
			AppUtils.savePurchase(AaPurchases.subscription(), here, true);
			ReflectionHelpers.callInstanceMethod(activity, "checkPurchases");
			assertFalse(AppSettings.premiumActive);
			assertNull(activity.billingHelper);
			assertNotNull(AppUtils.loadPurchase());

			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network makes the check see the device as offline; the saved record
			// alone then switches premiumActive on, while premiumChecked stays false.
			shadowOf(cm).setActiveNetworkInfo(null);
			ReflectionHelpers.callInstanceMethod(activity, "checkPurchases");
			assertTrue(AppSettings.premiumActive);
			assertFalse(AppSettings.premiumChecked);
		} finally {
			// Cleared so other tests in the JVM start with no premium flag and no purchase file.
			AppSettings.premiumActive = false;
			AppUtils.deletePurchaseFile();
		}
	}

	/**
	 * A5: onErrorCode: 1 and 2 use up the reward, a negative result blocks the button for 8 s (wait toast, no
	 * request); offline the button toasts and plays no_internet.
	 */
	@Test
	public void errorCodesRateLimitAndOffline() {
		MainActivity activity = Launch.start(true).get();
		try {
			// Codes 1 and 2 each clear a granted reward and neither turns on the rate limit.
			MainActivity.rewardGranted = true;
			activity.onErrorCode(1);
			assertFalse(MainActivity.rewardGranted);
			MainActivity.rewardGranted = true;
			activity.onErrorCode(2);
			assertFalse(MainActivity.rewardGranted);
			assertFalse(activity.rateLimited);

			// A negative code, here -2, sets rateLimited; a click while it is set toasts the wait
			// message and sends no request, so statusText keeps its "before" text.
			activity.onErrorCode(-2);
			assertTrue(activity.rateLimited);
			activity.pagerView.setPage(1);
			activity.pagerView.secondPage.statusText.setText("before");
			activity.pagerView.secondPage.updateButton.performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("+A2mvP0lQmG7yXbXCLYvLeJTz7hJntMc/uUTlhIGzBflrnr8FlN9WA==", ShadowToast.getTextOfLatestToast());
			assertEquals("before", activity.pagerView.secondPage.statusText.getText().toString());
			// The block lifts 8 s after the code: at 7 s of looper time it still holds, and one
			// second more clears it.
			ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
			assertTrue(activity.rateLimited);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertFalse(activity.rateLimited);

			Application app = RuntimeEnvironment.getApplication();
			// no_internet is registered with ShadowMediaPlayer as 500 ms long so a player made for
			// it can be prepared and started; the create listener collects every player made from
			// here on.
			Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.no_internet);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
			List<ShadowMediaPlayer> players = new ArrayList<>();
			ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Offline, with no reward and rewardedAd set to null, the click gives the offline
			// toast and exactly one player, on no_internet, in state STARTED.
			shadowOf(cm).setActiveNetworkInfo(null);
			MainActivity.rewardGranted = false;
			ReflectionHelpers.setField(activity, "rewardedAd", null);
			activity.pagerView.secondPage.updateButton.performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("41ZIAGwMno2ZvMFlq2Vs0B9/LrxbJffuxn7RFhjKFAcs7nc54OffVQ==", ShadowToast.getTextOfLatestToast());
			assertEquals(1, players.size());
			assertEquals(DataSource.toDataSource(app, sound), players.get(0).getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		} finally {
			MainActivity.rewardGranted = false;
		}
	}

	/**
	 * A6: a second BACK after more than 2 s only toasts again; the power icon's dialog exits on its positive button
	 * only; the agreement page's reject button exits.
	 */
	@Test
	public void exitRules() {
		MainActivity activity = Launch.start(true).get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Sleeping 2100 ms, just past the 2 s window, makes the second BACK count as a new first
		// press: one more exit toast and no finish.
		sleep(2100); // the code measures the wall clock
		int toasts = ShadowToast.shownToastCount();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("fJSV2HVD063FQuD8QZX4nwHu9ZYMr4e+", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// The power icon's dialog: the negative button leaves the activity running; the positive
		// one finishes it and clears gpsTracker.
		activity.pagerView.firstPage.findViewById(R.id.imgPower).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());
		activity.pagerView.firstPage.findViewById(R.id.imgPower).performClick();
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertNull(AppSettings.gpsTracker);

		// Kill records are cleared so the wasKilled check below can only be met by the reject
		// button, and both permissions are denied so start(false) stays on the agreement pages.
		ShadowProcess.clearKilledProcesses();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AaShellJobsTest.MODERN);
		MainActivity first = Launch.start(false).get();
		ShadowLooper.idleMainLooper();
		first.rejectButton.performClick();
		assertTrue(first.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Real sleep for wall-clock timing; an interrupt becomes an unchecked exception so the test
	 * fails rather than running on early.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
