package app.alarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.alert.model.RouteStep;
import app.alert.model.ServerEvent;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving jobs E4, E5, E6, E9, E10, each run from the app's launch along the drive in the data raws. */
@RunWith(RobolectricTestRunner.class)
public class EbDrivingJobsTest {

	/** A device with Google's TTS engine (zh_TW); the app launched; detection starts itself with the GPS on. */
	private static ActivityController<MainActivity> launchAndDetect() {
		// The GPS is switched on only after the launch; the 400 ms idle covers the start's own
		// detection attempt, which runs 300 ms after the pager, so it finds both providers on.
		ActivityController<MainActivity> controller = launch();
		Drive.provider(true, true);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		Launch.settle(() -> AppSettings.gpsTracker.isEnabled());
		assertTrue(AppSettings.gpsTracker.isEnabled());
		return controller;
	}

	private static ActivityController<MainActivity> launch() {
		// The engine must be installed before the launch and recording must start before it, so
		// the start's own sounds are kept. The bind is answered after the launch, once the app's
		// TextToSpeech exists.
		Heard.ttsEngine();
		Heard.listen();
		ActivityController<MainActivity> controller = Launch.start(true);
		Heard.ttsBound();
		return controller;
	}

	/**
	 * E4: heading east, the main screen's add button adds a user camera where the car is; back west and east again
	 * toward it, it is announced (its voice, then the zone player's distance calls).
	 */
	@Test
	public void userCameraAddedHeadingEastIsAnnouncedHeadingEast() {
		try {
			MainActivity activity = launchAndDetect().get();
			// 20 m/s is 72 km/h. The car ends 1500 m east of the start, where the add button drops
			// the camera.
			Drive.along(Drive.FROM_LNG, Drive.lngAt(1500), Drive.LAT, 50, 20f);
			activity.pagerView.firstPage.findViewById(R.id.btnUCamAdd).performClick();
			Drive.idle(400);
			assertEquals(1, AppSettings.recordList.size());
			// Back to the start, so the camera lies behind, then the recording is cleared so only
			// the second eastward approach is checked.
			Drive.along(Drive.lngAt(1500), Drive.FROM_LNG, Drive.LAT, 50, 20f);
			Heard.listen();
			// Stopping 50 m short of the camera at 1500 m leaves room for the 500, 300 and 100 m
			// calls but never passes it.
			Drive.along(Drive.FROM_LNG, Drive.lngAt(1450), Drive.LAT, 50, 20f);
			List<String> played = Heard.list();
			// main voice: NavigationController's resource type is blanked, so the voice resolves to id 0
			int voice = played.indexOf(Heard.raw(0));
			assertTrue(played.toString(), voice >= 0);
			assertTrue(played.indexOf(Heard.raw(R.raw.zone_dest_500)) > voice);
			assertTrue(played.indexOf(Heard.raw(R.raw.zone_dest_100)) > played.indexOf(Heard.raw(R.raw.zone_dest_300)));
			assertTrue(AppSettings.cameraAlertManager.isPrimaryTracking());
		} finally {
			// Only the stored records are removed; AppSettings.recordList still holds the camera
			// in memory.
			RuntimeEnvironment.getApplication().getSharedPreferences("app_common", 0).edit().remove("records").commit();
		}
	}

	/** E5: speed notifications switched on in the settings page's list speak the step the car speeds past. */
	@Test
	public void speedNotifySpeaksStepPassedWhileDriving() {
		MainActivity activity = launchAndDetect().get();
		try {
			activity.findViewById(R.id.rlaySpdNtfy).performClick();
			Launch.settle(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.optSpNotfyEnable).performClick();
			assertTrue(AppSettings.speedNotifyEnabled);
			dialog.dismiss();
			Launch.settle(() -> true);
			// 125 km/h, then 135 km/h: the basic list's 130 step (spoken as its number) is passed
			Drive.fix(Drive.LAT, Drive.lngAt(0), 125 / 3.6f, 90f);
			Drive.fix(Drive.LAT, Drive.lngAt(40), 125 / 3.6f, 90f);
			Drive.fix(Drive.LAT, Drive.lngAt(80), 135 / 3.6f, 90f);
			assertTrue(Heard.spoken().toString(), Heard.spoken().contains("130"));
			assertFalse(Heard.spoken().contains("120"));
			// the list's own file name is blanked: the list is kept in memory only
			assertEquals(4, AppSettings.cameraAlertManager.gpsStatusChecker.getItemCount());
			assertTrue(new File(AppSettings.baseDir).isDirectory());
		} finally {
			// The flag is static, so it is reset here or later tests in the same process would
			// hear speed steps.
			AppSettings.speedNotifyEnabled = false;
		}
	}

	/**
	 * E6: with recording on, the drive's fixes go to a Track file when detection stops at the app's exit; with the pass
	 * log on, passing the primary camera (TW0101) appends its encrypted route to the pass-log file, whose blanked name
	 * (the ciphertext, handed back by desDecrypt) stands right after the data folder's path.
	 */
	@Test
	public void gpsTrackIsWrittenWhenDetectionStops() throws Exception {
		// Both flags are set before the launch so they are in force when detection starts, and are
		// reset in finally because they are static.
		AppSettings.recordEnabled = true;
		AppSettings.passLogEnable = true;
		try {
			ActivityController<MainActivity> controller = launchAndDetect();
			Drive.along(Drive.FROM_LNG, Drive.lngAt(300), Drive.LAT, 50, 15f);
			// The second leg, on Drive.LANE at 16.7 m/s (about 60 km/h), is the one that passes
			// TW0101.
			Drive.along(121.545, 121.560, Drive.LANE, 25, 16.7f);
			// the HUD's GPS button never stops running detection (help dialog or toast): it stops at exit
			controller.pause().stop().destroy();
			assertTrue(AppSettings.gpsTracker == null);
			File[] tracks = new File(AppSettings.baseDir, "Track").listFiles();
			assertNotNull(tracks);
			assertEquals(1, tracks.length);
			assertTrue(tracks[0].getName().startsWith("TRACK_"));
			String text = new String(Files.readAllBytes(tracks[0].toPath()), "UTF-8");
			assertTrue(text, text.startsWith("@[{"));
			assertTrue(text.contains("\"latitude\":25.0376"));
			assertTrue(text.contains("\"speed\":15.0"));
			File passLog = new File(AppSettings.baseDir + "h29ci5KYG834+xbqCtTU5w==");
			assertTrue(passLog.exists());
			// The file holds AES ciphertext, read back with the app's own key.
			String route = AppUtils.aesDecrypt(new String(Files.readAllBytes(passLog.toPath()), "UTF-8"), AppSettings.aesKey);
			assertTrue(route, route.contains("TW0101"));
		} finally {
			AppSettings.recordEnabled = false;
			AppSettings.passLogEnable = false;
		}
	}

	/** E9: the Doze receiver registered at start plays the idle sounds, and is gone after exit. */
	@Test
	public void dozeReceiverPlaysIdleSoundsAndIsUnregisteredAtExit() {
		ActivityController<MainActivity> controller = launch();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent idle = new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
		// The receiver is registered by the launch alone; detection is never started here.
		assertFalse(app.getReceiversForIntent(idle).isEmpty());
		PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.POWER_SERVICE);
		// The idle state is set before each broadcast: the intent carries no extras, so the
		// receiver has to read it from PowerManager.
		shadowOf(pm).setIsDeviceIdleMode(true);
		RuntimeEnvironment.getApplication().sendBroadcast(idle);
		Launch.settle(() -> Heard.list().contains(Heard.raw(R.raw.doze_begin)));
		shadowOf(pm).setIsDeviceIdleMode(false);
		RuntimeEnvironment.getApplication().sendBroadcast(idle);
		Launch.settle(() -> Heard.list().contains(Heard.raw(R.raw.doze_stop)));
		assertTrue(Heard.list().contains(Heard.raw(R.raw.doze_begin)));
		assertTrue(Heard.list().contains(Heard.raw(R.raw.doze_stop)));
		controller.pause().stop().destroy();
		// After destroy no receiver matches the idle intent.
		assertTrue(app.getReceiversForIntent(idle).isEmpty());
	}

	/**
	 * E10: sign-in hands the account to the report socket, which takes its own error path for the blank
	 * server address; server events reach the HUD, sounds and TTS; the review bar posts its review; a
	 * recognised report runs to its answer.
	 */
	@Test
	public void realTimeReportsFromSignInToReview() throws Exception {
		MainActivity activity = launch().get();
		assertTrue(AppSettings.voiceGuide.isReady());
		activity.signInSilently();
		Launch.settle(() -> true);
		// A silent sign-in without a stored account falls back to the sign-in screen; the test
		// takes that request so it can answer it.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
		// An account built from JSON; all that matters is that one comes back with RESULT_OK.
		GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"G1\",\"tokenId\":\"TOK\",\"email\":\"driver@example.com\","
				+ "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"o1\",\"grantedScopes\":[]}");
		// The count is reset so the single toast expected below is the login error.
		ShadowToast.reset();
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
		// blank server address: the socket never opens (close code -1) and the login error is shown (its text is blanked)
		Launch.settle(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertFalse(AppSettings.voiceGuide.isConnected());

		// server events handed to the UI callback
		activity.uiCallback.onAction(ServerEvent.Detect_Lock, new String[] {"0", "police check ahead"});
		// One second lets the begin sound and the spoken text play.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(Heard.list().contains(Heard.raw(R.raw.report_begin)));
		assertEquals("police check ahead", Heard.lastSpoken());
		activity.uiCallback.onAction(ServerEvent.Detect_Locking, 350);
		Launch.settle(() -> true);
		// The distance is shown as the number followed by " m".
		assertEquals("350 m", ((TextView) activity.findViewById(R.id.labLockCamDistance)).getText().toString());
		RouteStep step = new RouteStep();
		step.tag = "other driver";
		step.address = "R1";
		activity.uiCallback.onAction(ServerEvent.Detect_UnLock, step);
		Launch.settle(() -> true);
		assertTrue(Heard.list().contains(Heard.raw(R.raw.report_pass)));
		assertEquals(step, activity.pagerView.firstPage.reviewBar.getTag());

		// review +: submitReview URL-encodes with the blanked charset name, which throws: nothing is posted or spoken
		int spoken = Heard.spoken().size();
		activity.findViewById(R.id.btnReviewPlus).performClick();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(spoken, Heard.spoken().size());

		// voice report: the recogniser's answer (801) meets the blanked keyword lists, which match any word
		AppSettings.busy = true;
		ArrayList<String> words = new ArrayList<>();
		words.add("accident ahead");
		// (the recogniser is started only once logged in, which the blank server address never allows)
		activity.onActivityResult(801, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
		assertFalse(AppSettings.busy);
		// the refusal it speaks is blanked, and AlertPlayer speaks no empty text
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(spoken, Heard.spoken().size());
	}
}
