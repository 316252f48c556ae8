package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GpsDetectionJobsTest {

	/** E1: with the GPS off the start asks for it; once on, the HUD's GPS button starts detection: start sound, GPS icon on. */
	@Test
	public void hudGpsButtonStartsDetection() {
		Application app = RuntimeEnvironment.getApplication();
		Heard.listen();
		// Both providers are off before the launch, so the start asks for the GPS.
		Drive.provider(false, false);
		MainActivity activity = Launch.start(true).get();
		Drive.fix(Drive.LANE, Drive.FROM_LNG, 0f, 90f); // the start's own attempt, 300 ms after the pager
		assertFalse(AppSettings.gpsTracker.isEnabled());
		assertEquals(Arrays.asList("please_enable_gps"), Heard.list());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		Drive.provider(true, true);
		// The list is cleared so the comparison below sees only what the button produces.
		Heard.sounds.clear();
		activity.findViewById(R.id.linTbGpsStart).performClick();
		Launch.settle(() -> AppSettings.gpsTracker.isEnabled());
		assertTrue(AppSettings.gpsTracker.isEnabled());
		assertEquals(Arrays.asList("detect_start"), Heard.list());
		ImageView icon = activity.findViewById(R.id.imgTbGpsStart);
		assertEquals(R.drawable.gps_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// pressed again before a fix: the GPS help dialog
		activity.findViewById(R.id.linTbGpsStart).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	/** E1 rules: start's codes as toggleDetection takes them: -2 network only, -3 permission missing, 1 started. */
	@Test
	public void toggleDetectionStatusCodes() {
		Application app = RuntimeEnvironment.getApplication();
		Heard.listen();
		// GPS off but network on is the case that yields -2.
		Drive.provider(false, true);
		MainActivity activity = Launch.start(true).get();
		Drive.fix(Drive.LANE, Drive.FROM_LNG, 0f, 90f);
		// -2: network location only: its own sound, a toast (its text is blanked) and the location settings
		assertFalse(AppSettings.gpsTracker.isEnabled());
		assertEquals(Arrays.asList("please_enable_gps_not_net"), Heard.list());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("", ShadowToast.getTextOfLatestToast());
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// Opening the location settings sets externalLaunch.
		assertTrue(AppSettings.externalLaunch);

		// -3: GPS on but fine location taken back: the permission is asked with request code 10200, no sound
		Drive.provider(true, true);
		// The permission is taken away after the launch, as if revoked while the app runs.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Heard.sounds.clear();
		activity.findViewById(R.id.linTbGpsStart).performClick();
		Launch.settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
		assertEquals(10200, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertFalse(AppSettings.gpsTracker.isEnabled());
		assertTrue(Heard.list().isEmpty());

		// 1: granted: started, and the GPS is asked for every update
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		activity.findViewById(R.id.linTbGpsStart).performClick();
		Launch.settle(() -> AppSettings.gpsTracker.isEnabled());
		assertTrue(AppSettings.gpsTracker.isEnabled());
		assertEquals(Arrays.asList("detect_start"), Heard.list());
	}
}
