package tw.com.alrivia.outpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.alert.land.view.CustomCamView;
import app.alert.land.view.HhScreen;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;

/** Rules and error paths that the shell jobs A9, A10 and A13 rest on. */
@RunWith(RobolectricTestRunner.class)
public class ABShellRulesTest {

	/** A9: custom output with alarm usage works the alarm stream; a saved forced level above the maximum is reset to it and saved; exit restores the remembered level. */
	@Test
	public void alarmUsageStreamForcedVolumeClampedAndRestoredOnExit() {
		AudioManager audio = (AudioManager) ABShellJobsTest.app().getSystemService(Context.AUDIO_SERVICE);
		// The stream starts at 3 so the exit can be shown to give back this level rather than the
		// forced one.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		// The forced level is saved 20 above the alarm stream's maximum, so the start has to clamp
		// it down to that maximum.
		ABShellJobsTest.savedPrefs(9, 4, true, max + 20);
		try {
			MainActivity activity = Launch.start(true).get();
			assertEquals(AudioManager.STREAM_ALARM, activity.getVolumeControlStream());
			// the maximum is the alarm stream's, taken once the usage is read
			assertEquals(max, AppSettings.forcedVolume);
			// The clamped level is also written back to the preferences, not only held in
			// AppSettings.
			assertEquals(max, ABShellJobsTest.app().getSharedPreferences("05e3EbvAfG9juVMRPsYtpQ==", 0).getInt("e67Icab/zTc16HMZJoMBdw==", -1));
			assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_ALARM));
			// Two BACK presses in a row exit; the first one only toasts.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(activity.isFinishing());
			assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		} finally {
			// Preferences and these AppSettings statics outlive the test in this JVM, and
			// Launch.reset does not touch these three fields, so they are put back here.
			ABShellJobsTest.app().getSharedPreferences("05e3EbvAfG9juVMRPsYtpQ==", 0).edit().clear().commit();
			AppSettings.audioOutputMode = 0;
			AppSettings.audioUsage = 1;
			AppSettings.forceVolumeEnabled = false;
		}
	}

	/** A10: no background without GPS detection; refused background location, battery exemption and overlay each stop the way with their message, and no floating window shows. */
	@Test
	public void backgroundRefusalsKeepTheTaskInFront() {
		ActivityController<MainActivity> controller = Launch.start(true);
		MainActivity activity = controller.get();
		ShadowActivity shadow = shadowOf(activity);
		// Each click on this button moves one step further once the step before it is allowed.
		android.view.View button = activity.pagerView.firstPage.findViewById(R.id.linTbGoBgService);
		button.performClick();
		// Without GPS detection, the first click only toasts and asks for no permission.
		Launch.settle(() -> ShadowToast.shownToastCount() > 0);
		// the message is a blanked string
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadow.getLastRequestedPermission());

		// Looper time is moved on before clicking again, and the second click reaches the
		// permission request.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		button.performClick();
		Launch.settle(() -> shadow.getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		// 10501 is the code the activity handles for this request; a denial stops the way with an
		// alert dialog.
		activity.onRequestPermissionsResult(10501, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("pkzItoS1UpCDMoPfZH3I2HYpze27kof9RJ"));
		// The queue of started activities is drained so later lookups see only what the next
		// clicks start.
		while (shadow.getNextStartedActivityForResult() != null) {
			// only the permission request itself was started
		}

		// With background location granted, the next click asks for the battery exemption (10991)
		// and then the overlay (10990).
		shadowOf(ABShellJobsTest.app()).grantPermissions(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		button.performClick();
		Launch.settle(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult battery = shadow.getNextStartedActivityForResult();
		assertFalse(AppSettings.appMinimized);
		assertEquals(10991, battery.requestCode);
		// A cancelled exemption toasts and stops; the same intent is then answered OK to go on to
		// the overlay request.
		shadow.receiveResult(battery.intent, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("YPJGh0MNvjJ9CpAvBmzvZYsM"));

		shadow.receiveResult(battery.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
		assertEquals(10990, overlay.requestCode);
		shadow.receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
		// The overlay refusal's toast shows only after looper time passes, so 600 ms are run
		// before it is read.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("smz4AlbSUVKlRpvWyiIhvFXo1bq"));
		assertFalse(shadow.isTaskMovedToBack());
		// Pausing and stopping is the moment a floating window would appear, so it is checked
		// after this.
		controller.pause().stop();
		assertTrue(ABShellJobsTest.floating(activity).isEmpty());
	}

	/** A13: a file that is no backup, the same backup a second time (codes already listed) and a cancelled pick import nothing. */
	@Test
	public void badOrRepeatedBackupImportsNothing() {
		// recordList is static, so it is emptied before the size checks.
		AppSettings.recordList.clear();
		ActivityController<MainActivity> controller = Launch.start(true);
		try {
			CustomCamView cam = HhScreen.openUserCameras(controller.get());
			cam.findViewById(R.id.btnUCamSetting).performClick();
			// Expected toast for an import that adds nothing; a non-backup and a repeated backup
			// show the same text.
			String none = "aHdeydrs3p7DO9J1EoQaUdGUmQ12Yuycd7MUfXdr0YTGU9TAQwEaNRRSxOsrNW5tdly4uw9WHTw/Gc62FUK6D6mbcBAQlXFtbhMxYKSx+d8=";
			ABShellJobsTest.importBackup(controller, "this is no backup");
			assertEquals(none, ShadowToast.getTextOfLatestToast());
			assertEquals(0, AppSettings.recordList.size());

			ABShellJobsTest.importBackup(controller, ABShellJobsTest.BACKUP);
			assertEquals(2, AppSettings.recordList.size());
			// The second import of the same backup adds nothing, since its codes are listed
			// already, and the count stays 2.
			ABShellJobsTest.importBackup(controller, ABShellJobsTest.BACKUP);
			assertEquals(none, ShadowToast.getTextOfLatestToast());
			assertEquals(2, AppSettings.recordList.size());

			// Toast count before the cancelled pick; a cancel must add no toast.
			int toasts = ShadowToast.shownToastCount();
			org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnImportsUCamBk).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
			shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
			assertEquals(toasts, ShadowToast.shownToastCount());
		} finally {
			AppSettings.recordList.clear();
		}
	}

	/** A13: a picked backup whose provider stream tells less than it holds (available()) is still read whole. */
	@Test
	public void backupIsReadToTheStreamsEnd() {
		AppSettings.recordList.clear();
		ActivityController<MainActivity> controller = Launch.start(true);
		try {
			HhScreen.openUserCameras(controller.get()).findViewById(R.id.btnUCamSetting).performClick();
			byte[] b = ABShellJobsTest.BACKUP.getBytes();
			// SequenceInputStream.available() reports only the current part, so 10 bytes at first;
			// a reader that stops at available() would get a short backup.
			ABShellJobsTest.importBackup(controller, new java.io.SequenceInputStream(
					new java.io.ByteArrayInputStream(b, 0, 10), new java.io.ByteArrayInputStream(b, 10, b.length - 10)));
			assertEquals(2, AppSettings.recordList.size());
		} finally {
			AppSettings.recordList.clear();
		}
	}
}
