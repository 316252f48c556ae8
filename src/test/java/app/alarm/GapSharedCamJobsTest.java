package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.alert.model.CameraGroup;
import app.alert.model.CameraRecord;
import app.alert.model.OsVersionRange;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;

@RunWith(RobolectricTestRunner.class)
public class GapSharedCamJobsTest {

	/**
	 * E4: a shared camera pack in the data folder (the share-folder name is blanked, so the reader lists the data
	 * folder itself), loaded by refreshOfflineAlerts, is announced by VoiceNavigator as the car drives toward it.
	 */
	@Test
	public void sharedCameraAheadIsAnnounced() throws Exception {
		// a new process has no user cameras (an earlier test's cameras stay in the static list)
		AppSettings.recordList = new ArrayList<>();
		List<String> played;
		try {
			// 20 m/s is 72 km/h, over the camera's limit of 60.
			played = drivePastSharedCamera(OsVersionRange.ENABLE, 20f);
		} finally {
			// offlineMarkers is static and is cleared even on failure, or the shared camera would
			// reach other tests.
			AppSettings.offlineMarkers.clear();
		}
		// main voice voice_simple_share_1 under SoundPlayer's blanked resource type resolves to id 0; the limit voice is
		// the blanked prefix + "60"; then the zone player's distance calls
		int voice = played.indexOf(Heard.raw(0));
		// The voice must come strictly after the first recorded sound.
		assertTrue(played.toString(), voice > 0);
		// The limit voice must follow the main voice immediately.
		assertEquals(Heard.raw(60), played.get(voice + 1));
		assertTrue(played.indexOf(Heard.raw(R.raw.zone_dest_500)) > voice);
		assertTrue(played.indexOf(Heard.raw(R.raw.zone_dest_100)) > played.indexOf(Heard.raw(R.raw.zone_dest_300)));
		assertTrue(AppSettings.cameraAlertManager.isSecondaryTracking());
		assertFalse(AppSettings.cameraAlertManager.isPrimaryTracking());
	}

	/**
	 * E4 rules: a shared camera's voice follows the user-camera voice setting: set to speak only 3 km/h over the
	 * camera's limit (60), a drive at 54 km/h hears no voice.
	 */
	@Test
	public void sharedCameraVoiceFollowsUserVoiceSetting() throws Exception {
		AppSettings.recordList = new ArrayList<>();
		// The voice setting is static; it is saved here and put back in finally.
		int before = AppSettings.userVoiceSettings.voiceEnabled;
		List<String> played;
		try {
			// 15 m/s is 54 km/h. Under ENABLE_OVER_3 the voice needs 60 + 3 = 63 km/h, so it stays
			// silent.
			played = drivePastSharedCamera(OsVersionRange.ENABLE_OVER_3, 15f);
		} finally {
			AppSettings.offlineMarkers.clear();
			AppSettings.userVoiceSettings.voiceEnabled = before;
		}
		// The camera is still tracked; only its voice is held back.
		assertTrue(AppSettings.cameraAlertManager.isSecondaryTracking());
		assertFalse(played.toString(), played.contains(Heard.raw(0)) || played.contains(Heard.raw(60)));
	}

	private static List<String> drivePastSharedCamera(OsVersionRange userVoice, float speedMps) throws Exception {
		Heard.ttsEngine();
		Heard.listen();
		Launch.start(true);
		Heard.ttsBound();
		AppSettings.userVoiceSettings.voiceEnabled = userVoice.getCode();
		CameraRecord cam = new CameraRecord();
		cam.name = "S1";
		cam.latitude = Drive.LAT;
		cam.longitude = Drive.lngAt(1500);
		cam.type = 90;
		cam.radius = 60;
		cam.height = 1;
		CameraGroup pack = new CameraGroup();
		pack.groupName = "share_a";
		pack.groupCount = 1;
		pack.groups = new ArrayList<>();
		pack.groups.add(cam);
		// The pack file is named after its group and written straight into the data folder.
		Files.write(new File(AppSettings.baseDir, "share_a").toPath(), AppSettings.gson.toJson(pack).getBytes("UTF-8"));
		// what the start's camera load runs when reloadDb is set, and the share download when the server answers:
		// neither happens here (reloadDb is cleared in onCreate and set nowhere; the share server address is blanked)
		assertTrue(AppSettings.cameraAlertManager.refreshOfflineAlerts());
		// Exactly one marker is expected: the pack's single camera.
		assertTrue(AppSettings.offlineMarkers.toString(), AppSettings.offlineMarkers.size() == 1);

		Drive.provider(true, true);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		Launch.settle(() -> AppSettings.gpsTracker.isEnabled());
		Drive.along(Drive.FROM_LNG, Drive.lngAt(1450), Drive.LAT, 50, speedMps);
		return Heard.list();
	}
}
