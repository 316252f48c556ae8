package app.alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.alert.model.MarkerRecord;
import app.common.AppSettings;
import tw.com.alrivia.outpack.ui.Launch;

@RunWith(RobolectricTestRunner.class)
public class GapNavigationRulesTest {

	/**
	 * The heading goes in distance, the bearing mode in enabled and the limit in index, the fields
	 * the app reads these from.
	 */
	private static MarkerRecord cam(String code, double meters, double north, int heading, int bearMode, int limit) {
		MarkerRecord cam = new MarkerRecord();
		cam.code = code;
		cam.latitude = Drive.LAT + north;
		cam.longitude = Drive.lngAt(meters);
		cam.distance = heading;
		cam.enabled = bearMode;
		cam.index = limit;
		return cam;
	}

	/**
	 * E4 rules: NavigationController announces a user camera only when it faces the car's way (one-way, both ways via
	 * the opposite copy, or any way) and lies ahead on the road; each announced camera's limit voice (its number) plays.
	 */
	@Test
	public void userCameraGatesOnHeadingAndBearing() {
		List<MarkerRecord> saved = new ArrayList<>();
		saved.add(cam("W", 800, 0, 270, 1, 40));          // one-way, facing westbound traffic: silent
		saved.add(cam("B", 1800, 0, 270, 2, 50));         // both ways: its opposite copy faces us
		saved.add(cam("N", 2600, 0.0027, 90, 1, 70));     // our way, but 300 m north of the road: never ahead
		saved.add(cam("A", 3400, 0, 270, 0, 80));         // no heading check
		// Records are stored before the launch so the app loads them at start.
		RuntimeEnvironment.getApplication().getSharedPreferences("app_common", 0).edit()
				.putString("records", AppSettings.gson.toJson(saved)).commit();
		try {
			Heard.ttsEngine();
			Heard.listen();
			Launch.start(true);
			Heard.ttsBound();
			Drive.provider(true, true);
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
			Launch.settle(() -> AppSettings.gpsTracker.isEnabled());
			// 3500 m at 72 km/h takes the car past all four cameras, from 800 m to 3400 m.
			Drive.along(Drive.FROM_LNG, Drive.lngAt(3500), Drive.LAT, 50, 20f);
			List<String> played = Heard.list();
			assertFalse(played.toString(), played.contains(Heard.raw(40)));
			assertTrue(played.toString(), played.contains(Heard.raw(50)));
			assertFalse(played.toString(), played.contains(Heard.raw(70)));
			assertTrue(played.toString(), played.contains(Heard.raw(80)));
		} finally {
			// Both the static list and the stored copy are cleared so the four cameras don't reach
			// later tests.
			AppSettings.recordList = new ArrayList<>();
			RuntimeEnvironment.getApplication().getSharedPreferences("app_common", 0).edit().remove("records").commit();
		}
	}
}
