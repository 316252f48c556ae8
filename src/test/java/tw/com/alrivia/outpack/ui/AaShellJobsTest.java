/*
 * Drives MainActivity through the shell jobs in a Robolectric JVM, each test starting from
 * Launch.start, which resets the AppSettings statics, grants or withholds permissions, binds
 * Srv_Main3 and runs setup until the pager appears. The tests then act through views, key events,
 * permission results and the main looper. They assert on AppSettings statics, shared preferences,
 * files under the external files directory, stream volumes, and Robolectric's records of toasts,
 * alarms and killed processes. MODERN is also read by AaShellRulesTest, and the one test that sets
 * the static rewardGranted clears it in a finally block so later tests start without a reward.
 */
package tw.com.alrivia.outpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import app.alert.land.view.HhScreen;
import app.alert.land.view.OtherSettingView;
import app.alert.model.ItemCode;
import app.alert.model.LockMode;
import app.alert.model.RangeAlert;
import app.alert.model.SoundSource;
import app.alert.model.VoiceSettings;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;

/** The app-shell jobs A2..A7, each run from the start as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class AaShellJobsTest {

	/**
	 * The pair the agree button asks for, in this order: A2 compares the requested array to it as
	 * a list, so reordering either side fails the check.
	 */
	static final String[] MODERN = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION};

	/** A2: first run without permissions: 4 agreement pages, agree, Android grants both, the main pager opens. */
	@Test
	public void agreementThenGrantOpensMainPager() {
		// start(false) grants nothing, so setup stops at the agreement flipper and pagerView stays
		// null; the idle lets posted work run before that is checked.
		MainActivity activity = Launch.start(false).get();
		ShadowLooper.idleMainLooper();
		assertNull(activity.pagerView);
		ViewFlipper flipper = activity.findViewById(R.id.view_filpper);
		assertEquals(4, flipper.getChildCount());
		// Displayed-child indexes run 0 to 3 over the four pages, so three Next clicks land on
		// index 3 and Previous on page four goes back to 2.
		activity.findViewById(R.id.btnP1Next).performClick();
		activity.findViewById(R.id.btnP2Next).performClick();
		activity.findViewById(R.id.btnP3Next).performClick();
		assertEquals(3, flipper.getDisplayedChild());
		activity.findViewById(R.id.btnP4Previous).performClick();
		assertEquals(2, flipper.getDisplayedChild());
		// Only non-empty, distinct labels are required here; their wording is not tested.
		String agree = activity.agreeButton.getText().toString(), reject = activity.rejectButton.getText().toString();
		assertFalse(agree.isEmpty() || reject.isEmpty());
		assertNotEquals(agree, reject);

		// Agreeing sends one request under modernPermissionCode and leaves both buttons disabled
		// until the result arrives; the rules test shows a denial that may be asked again turns
		// them back on.
		activity.agreeButton.performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(activity.modernPermissionCode, request.requestCode);
		assertEquals(java.util.Arrays.asList(MODERN), java.util.Arrays.asList(request.requestedPermissions));
		assertFalse(activity.agreeButton.isEnabled());
		assertFalse(activity.rejectButton.isEnabled());

		// The grant is made in the shadow application as well as reported in the results array, so
		// checks made through the package manager after the callback also see both permissions as
		// held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MODERN);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
		// settle runs the looper and waits up to 20 s of real time, since the pager is built after
		// the result is handled; once built it shows page 0 and a PassLog directory exists under
		// baseDir.
		Launch.settle(() -> activity.pagerView != null);
		assertNotNull(activity.pagerView);
		assertEquals(0, activity.pagerView.getCurrentPage());
		assertTrue(new File(AppSettings.baseDir, "PassLog").isDirectory());
	}

	/** A3: saved preferences and config files are restored into AppSettings at start. */
	@Test
	public void savedSettingsAndConfigFilesRestoredAtStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("05e3EbvAfG9juVMRPsYtpQ==", Context.MODE_PRIVATE);
		prefs.edit().putInt("L9vzKeRuPh+5sP14Rc/xyw==", 1) // drive mode 1: ring stream
				.putString("82VoiF0OoyEJqzScE9cAAQ==", "circle_tone_02_m") // old circle tone name
				.commit();
		// Config files are planted in the external files directory before launch as JSON from the
		// same AppSettings.gson, named RangeBRP.txt and SudFixed2.txt.
		String dir = app.getExternalFilesDir(null).getAbsolutePath();
		// repeatInterval 9 and enabled false are the values later read back from
		// AppSettings.parkingRange, which shows the file was loaded.
		RangeAlert parking = new RangeAlert(ItemCode.BRP);
		parking.repeatInterval = 9;
		parking.enabled = false;
		write(dir + "/RangeBRP.txt", AppSettings.gson.toJson(parking));
		// The fixed-camera voice points at an external file, gone.amr, that is never created,
		// which is what drives the fallback checked below.
		VoiceSettings fixed = new VoiceSettings(LockMode.FIX);
		fixed.styleCode = SoundSource.EXTERNAL.getCode();
		fixed.voiceFile = "gone.amr";
		write(dir + "/SudFixed2.txt", AppSettings.gson.toJson(fixed));

		// Start-up maps drive mode 1 to STREAM_RING as the volume stream and rewrites the old tone
		// name, e.g. circle_tone_02_m becomes circle_tone_02, both in AppSettings and back in
		// preferences.
		MainActivity activity = Launch.start(true).get();
		assertEquals(AudioManager.STREAM_RING, activity.getVolumeControlStream());
		assertEquals(1, AppSettings.audioOutputMode);
		assertEquals("circle_tone_02", AppSettings.circleToneName);
		assertEquals("circle_tone_02", prefs.getString("82VoiF0OoyEJqzScE9cAAQ==", ""));
		assertEquals(9, AppSettings.parkingRange.repeatInterval);
		assertFalse(AppSettings.parkingRange.enabled);
		// the fixed-camera voice file is gone: the built-in voice is taken and the file saved again
		assertEquals(SoundSource.BUILTIN.getCode(), AppSettings.fixedVoiceSettings.styleCode);
		assertEquals("voice_fix_1", AppSettings.fixedVoiceSettings.voiceFile);
		assertTrue(AppUtils.readTextFile(dir + "/SudFixed2.txt").contains("voice_fix_1"));
	}

	/** A4: a recorded subscription on this device, online, but no store: the check answers unpaid, the banner stays. */
	@Test
	public void subscriptionCheckWithoutStoreAnswersUnpaid() {
		Application app = RuntimeEnvironment.getApplication();
		// The subscription is saved under this device's Android ID before launch; premiumActive is
		// cleared so any true value after launch could only come from the start-up check.
		AppSettings.baseDir = app.getExternalFilesDir(null).getAbsolutePath();
		AppUtils.savePurchase(AaPurchases.subscription(), AppUtils.getAndroidId(app), true);
		AppSettings.premiumActive = false;

		MainActivity activity = Launch.start(true).get();
		// With no store reachable the check leaves both premium flags false and creates no
		// billingHelper, yet keeps the saved record; the first page's ad view stays visible.
		assertFalse(AppSettings.premiumActive);
		assertFalse(AppSettings.premiumChecked);
		assertNull(activity.billingHelper);
		assertNotNull(AppUtils.loadPurchase());
		assertEquals(View.VISIBLE, activity.pagerView.firstPage.findViewById(R.id.adView).getVisibility());
	}

	/** A5: settings page, update button: rewarded ad, then the request to the blank address fails (-4) and the wait starts. */
	@Test
	public void updateButtonShowsAdThenRequestFailsOnBlankAddress() {
		MainActivity activity = Launch.start(true).get();
		try {
			// Page 1 is the settings page that holds updateButton and statusText.
			activity.pagerView.setPage(1);
			activity.pagerView.secondPage.updateButton.performClick();
			Launch.settle(() -> MainActivity.rewardGranted);
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); // the request starts 250 ms after the ad closes
			// The failed request answers -4, shown in both toast and status text as the code
			// followed by a space and comma; rateLimited turns on while the button stays enabled,
			// so the block is kept by the flag, not by disabling the view.
			Launch.settle(() -> activity.rateLimited);
			assertTrue(MainActivity.rewardGranted);
			assertTrue(activity.rateLimited);
			assertEquals("-4 ,", ShadowToast.getTextOfLatestToast());
			assertEquals("-4 ,", activity.pagerView.secondPage.statusText.getText().toString());
			assertTrue(activity.pagerView.secondPage.updateButton.isEnabled());
		} finally {
			MainActivity.rewardGranted = false;
		}
	}

	/** A6: BACK twice on the main page exits, releases GPS, TTS, service, and gives back the volume found at start. */
	@Test
	public void doubleBackOnMainPageExits() {
		Application app = RuntimeEnvironment.getApplication();
		// Auto volume is switched on through preferences so start-up records the music volume
		// found at launch, 3; raising it to 12 afterwards tests that exit gives back the launch
		// value.
		app.getSharedPreferences("05e3EbvAfG9juVMRPsYtpQ==", Context.MODE_PRIVATE).edit()
				.putBoolean("e67Icab/zTczZJ8TaEby9VlWNttzEwV7", true).commit(); // auto volume on
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		MainActivity activity = Launch.start(true).get();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		// The service is read from the private boundService field by reflection so its stopSelf
		// can be checked after exit.
		Srv_Main3 service = org.robolectric.util.ReflectionHelpers.getField(activity, "boundService");
		// The first BACK only shows the exit toast; the second, within the 2 s window the rules
		// test checks, finishes the activity, kills the process, sets exitFlag, nulls the GPS,
		// player, voice and doze statics and stops the service.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("fJSV2HVD063FQuD8QZX4nwHu9ZYMr4e+", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(AppSettings.exitFlag);
		assertNull(AppSettings.gpsTracker);
		assertNull(AppSettings.alertPlayer);
		assertNull(AppSettings.voiceGuide);
		assertNull(AppSettings.dozeReceiver);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** A7: the other-settings dialog dismissed with `reserved` restarts the app by an alarm 0.5 s on. */
	@Test
	public void otherSettingsDismissedReservedRestarts() {
		MainActivity activity = Launch.start(true).get();
		activity.pagerView.setPage(1);
		// rlayOtherSetting on the settings page opens a Dialog, and the OtherSettingView is then
		// found inside that dialog's decor view.
		activity.pagerView.secondPage.findViewById(R.id.rlayOtherSetting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		OtherSettingView setting = HhScreen.find(dialog.getWindow().getDecorView(), OtherSettingView.class);
		// nothing in the code sets `reserved`: the test sets it, as a caller would
		setting.reserved = true;
		// The back button dismisses the dialog; with reserved set, that dismissal schedules the
		// restart and finishes the activity.
		setting.findViewById(R.id.btnOtherSettingBack).performClick();
		Launch.settle(() -> activity.isFinishing());

		// The next scheduled alarm must be an RTC one whose PendingIntent targets MainActivity;
		// the process is then killed and gpsTracker cleared as on a normal exit.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(MainActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertNull(AppSettings.gpsTracker);
	}

	/**
	 * Writes text to path in the platform default charset, replacing any existing file; used to
	 * plant config files before launch.
	 */
	public static void write(String path, String text) throws Exception {
		try (FileWriter out = new FileWriter(path)) {
			out.write(text);
		}
	}
}
