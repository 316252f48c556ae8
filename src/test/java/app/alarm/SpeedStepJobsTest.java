package app.alarm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.common.AppSettings;
import tw.com.alrivia.outpack.ui.Launch;

@RunWith(RobolectricTestRunner.class)
public class SpeedStepJobsTest {

	/**
	 * E7: with the speed notices on (speedNotifyEnabled, the one flag the engine and GpsStatusChecker read) and the
	 * basic preset, speeding up through 130 km/h speaks "130"; the 110/120 steps play a raw sound whose name is blanked.
	 */
	@Test
	public void speedStepSpeaksOnEnteringItsBand() {
		// The flag is static and outlives this test, so it is saved here and put back in the
		// finally block.
		boolean enabled = AppSettings.speedNotifyEnabled;
		try {
			Heard.ttsEngine();
			Drive.provider(true, true);
			Launch.start(true).get();
			Heard.ttsBound();
			Drive.idle(1000);
			AppSettings.speedNotifyEnabled = true;
			AppSettings.cameraAlertManager.gpsStatusChecker.buildBasicSequence();
			// Speeds are given in km/h and divided by 3.6 to get metres per second, so 100 / 3.6
			// is about 27.8 m/s.
			Drive.fix(Drive.LANE, Drive.lngAt(0), 100 / 3.6f, 90f);
			Drive.fix(Drive.LANE, Drive.lngAt(35), 125 / 3.6f, 90f);
			Drive.fix(Drive.LANE, Drive.lngAt(72), 135 / 3.6f, 90f);
			// 136 km/h stays in the band entered at 135, so it does not speak "130" a second time.
			Drive.fix(Drive.LANE, Drive.lngAt(110), 136 / 3.6f, 90f);
			assertEquals(Arrays.asList("130"), Heard.spoken());

			// the notices off: nothing more is said
			AppSettings.speedNotifyEnabled = false;
			// The dip to 100 and the climb back to 135 re-enter the band, but with the flag off
			// the list stays as it was.
			Drive.fix(Drive.LANE, Drive.lngAt(140), 100 / 3.6f, 90f);
			Drive.fix(Drive.LANE, Drive.lngAt(180), 135 / 3.6f, 90f);
			assertEquals(Arrays.asList("130"), Heard.spoken());
		} finally {
			AppSettings.speedNotifyEnabled = enabled;
		}
	}
}
