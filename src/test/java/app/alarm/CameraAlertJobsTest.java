package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.alert.model.GpsEvent;
import app.alert.model.RouteSettings;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CameraAlertJobsTest {

	/**
	 * Keeps only types past ordinal 2 and leaves out ALARM_DIST, so per-fix updates stay out of
	 * the list. The observer stays on the shared manager for the rest of the test.
	 */
	private static List<String> events() {
		final List<String> seen = new ArrayList<>();
		AppSettings.cameraAlertManager.addObserver((o, e) -> {
			GpsEvent g = (GpsEvent) e;
			// Reordering GpsNotifyType changes which events are collected.
			if (g.type.ordinal() > 2 && g.type != GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_DIST) {
				seen.add(g.type.name());
			}
		});
		return seen;
	}

	/**
	 * E3: eastbound at 60 km/h toward the one primary camera the data loads (TW0101, limit 50; with the blanked type
	 * strings every pcam_a record is a range alert instead): within 18 m per km/h the alert starts: its voice list,
	 * the HUD's limit and distance, the zone countdown 500/300/100, then the pass.
	 */
	@Test
	public void driveRaisesPrimaryAlertAndPasses() {
		Heard.listen();
		Drive.provider(true, true);
		MainActivity a = Launch.start(true).get();
		Drive.idle(1000);
		// Registered after the start has settled, so launch events are not counted.
		List<String> seen = events();
		// 16.7 m/s is 60 km/h, so the alert range is 18 × 60 = 1080 m. This leg ends before it.
		Drive.along(121.545, 121.546, Drive.LANE, 25, 16.7f);
		assertTrue(seen.toString(), seen.isEmpty());
		// From here on, only the alert's own sounds are counted.
		Heard.sounds.clear();
		Drive.along(121.5465, 121.548, Drive.LANE, 25, 16.7f);
		assertEquals(Arrays.asList("GPS_NOTIFY_ALARM_VOICES", "GPS_NOTIFY_SPEED_LIMIT_AND_CAM_TYPE"), seen);
		assertEquals("50", GpsFixJobsTest.text(a, R.id.txtSpeedLimit));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlaySpeedLimit).getVisibility());
		assertTrue(GpsFixJobsTest.text(a, R.id.labLockCamDistance).matches("\\d+m"));
		// the voice list's three sounds: the category and type voices and the limit voice, whose names are blanked
		// (resource 0) or only the number "50"
		assertEquals(3, Heard.list().size());

		Heard.sounds.clear();
		// Carries on past the camera, through the countdown and the pass; the distance label is
		// cleared afterwards.
		Drive.along(121.549, 121.560, Drive.LANE, 25, 16.7f);
		assertEquals(Arrays.asList("zone_dest_500", "zone_dest_300", "zone_dest_100"), Heard.list());
		assertTrue(seen.contains("GPS_NOTIFY_ALARM_PASTING"));
		assertEquals("", GpsFixJobsTest.text(a, R.id.labLockCamDistance));
	}

	/**
	 * E3 rules: the heading gate (westbound the eastbound polygon edge is 180 degrees off: no alert), and a range zone
	 * (every pcam_a record, typed BRP by the blanks) is entered only at most parkingRange's 10 km/h and left with its sound.
	 */
	@Test
	public void headingGateAndZoneEnterLeave() {
		Heard.listen();
		Drive.provider(true, true);
		Launch.start(true).get();
		Drive.idle(1000);
		List<String> seen = events();
		// westbound through the primary camera's polygon, in the eastbound lane's line
		Drive.along(121.557, 121.550, Drive.LANE, 25, 16.7f);
		assertTrue(seen.isEmpty());

		// eastbound through TW0005 (121.5385-121.540) at 60 km/h: nothing
		Drive.along(121.537, 121.5395, Drive.LANE, 25, 16.7f);
		assertTrue(seen.isEmpty());
		// at 9 km/h the zone is entered; leaving it plays the leave sound
		Drive.along(121.5395, 121.5402, Drive.LANE, 5, 2.5f);
		assertEquals("GPS_ALARM_REGION_ENTER", seen.get(0));
		assertTrue(seen.contains("GPS_ALARM_REGION_LEAVE"));
	}

	/**
	 * E3 rules: the average-section patch (multi_avg_a: add TW0101, del TW0099, del TW0098) deletes a cached camera
	 * that is the last of the list and still adds its own camera, as the start's camera load runs it.
	 */
	@Test
	public void patchDeletesLastCachedCameraAndAddsItsOwn() {
		Launch.start(true);
		RouteSettings cached = new RouteSettings();
		cached.title = "TW0099";
		cached.direction = 1;
		cached.count = 4622; // newer than the camera file's 4621
		// TW0099 is the only cached entry, so the delete hits the last one in the list.
		AppUtils.saveAudioItems(new ArrayList<>(Arrays.asList(cached)));
		// Same order as the start uses: the camera file first, then the alerts.
		AppSettings.cameraAlertManager.loadCameraFile();
		AppSettings.cameraAlertManager.loadAllAlerts();
		List<String> titles = new ArrayList<>();
		for (RouteSettings r : AppSettings.cameraAlertManager.primaryAlerts) {
			titles.add(r.title);
		}
		assertEquals(Arrays.asList("TW0101"), titles);
	}
}
