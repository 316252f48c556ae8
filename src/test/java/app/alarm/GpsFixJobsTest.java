/*
 * Robolectric tests feed simulated GPS fixes through Drive to a launched MainActivity and check
 * the HUD: the speed label, the speed ring's progress, the signal bars, the GPS icon and the sound
 * names Heard records. The offset test changes static AppSettings speed-offset fields, which later
 * tests in the same process would see, and restores them in a finally block.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GpsFixJobsTest {

	/**
	 * Reads a TextView's current text by id, so HUD checks compare plain strings.
	 */
	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** E2: a fix at 60 km/h reaches the HUD: speed text, speed ring, GPS signal bars; the provider going off and on is heard. */
	@Test
	public void fixReachesHud() {
		Heard.listen();
		Drive.provider(true, true);
		MainActivity a = Launch.start(true).get();
		Drive.idle(1000);
		Drive.fix(Drive.LANE, Drive.FROM_LNG, 16.7f, 90f);

		// 16.7 m/s times 3.6 is 60.12 km/h, shown as "60".
		assertEquals("60", text(a, R.id.labSpeed));
		Object ring = a.findViewById(R.id.objRing);
		// The ring's progress field is read by reflection; its expected value is 60.12 / 200.
		assertEquals(60.12f / 200f, (float) ReflectionHelpers.getField(ring, "progress"), 0.001f);
		// eight satellites at 35 dB-Hz: the five strongest fill the five bars
		assertEquals(35, ((ProgressBar) a.findViewById(R.id.pgBarSignal1)).getProgress());
		assertEquals(35, ((ProgressBar) a.findViewById(R.id.pgBarSignal5)).getProgress());
		assertTrue(AppSettings.gpsTracker.isFixed());

		// Cleared so the list holds only the provider-change sounds that follow.
		Heard.sounds.clear();
		Drive.provider(false, false);
		assertEquals(Arrays.asList("gps_provider_disable"), Heard.list());
		assertEquals("-", text(a, R.id.labSpeed));
		assertEquals(R.drawable.gps_invalid, shadowOf(((ImageView) a.findViewById(R.id.imgTbGpsStart)).getDrawable()).getCreatedFromResId());
		Drive.provider(true, true);
		// The list is not cleared between the two changes, so both sounds appear, in order.
		assertEquals(Arrays.asList("gps_provider_disable", "gps_provider_enable"), Heard.list());
		assertEquals(R.drawable.gps_enable, shadowOf(((ImageView) a.findViewById(R.id.imgTbGpsStart)).getDrawable()).getCreatedFromResId());
	}

	/** E2 rules: the speed offset (mode 0 adds km/h, mode 1 adds percent); a standing fix shows 0 and no offset. */
	@Test
	public void speedOffsetModesAndStandingFix() {
		Drive.provider(true, true);
		MainActivity a = Launch.start(true).get();
		Drive.idle(1000);
		// Saved before changing, because these static settings outlive this test.
		int offset = AppSettings.speedOffset;
		int unit = AppSettings.speedOffsetUnit;
		try {
			AppSettings.speedOffset = 5;
			AppSettings.speedOffsetUnit = 0;
			Drive.fix(Drive.LANE, Drive.FROM_LNG, 16.7f, 90f);
			// Mode 0 adds 5 km/h: 60 becomes 65.
			assertEquals("65", text(a, R.id.labSpeed));
			AppSettings.speedOffsetUnit = 1;
			Drive.fix(Drive.LANE, Drive.lngAt(17), 16.7f, 90f);
			// Mode 1 adds 5 percent: 5 percent of 60 is 3, giving 63.
			assertEquals("63", text(a, R.id.labSpeed));
			// A standing fix shows 0, with no offset added in either mode.
			Drive.fix(Drive.LANE, Drive.lngAt(17), 0f, 90f);
			assertEquals("0", text(a, R.id.labSpeed));
		} finally {
			AppSettings.speedOffset = offset;
			AppSettings.speedOffsetUnit = unit;
		}
	}
}
