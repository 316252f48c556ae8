package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Date;

import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StayTimeJobsTest {

	/**
	 * E8: with the long-stay reminder on, the car stands still; each 5-minute GPS timer tick shows the minutes
	 * stood; at 30 minutes it plays gps_stay_to_long and opens the dialog, whose third button mutes it.
	 */
	@Test
	public void standingThirtyMinutesRemindsWithDialog() {
		// The flag is static, so it is saved and restored, and later tests see it as it was.
		boolean enabled = AppSettings.stayCheckEnabled;
		try {
			Heard.listen();
			Drive.provider(true, true);
			MainActivity a = Launch.start(true).get();
			AppSettings.stayCheckEnabled = true;
			Drive.idle(1000);
			Drive.fix(Drive.LANE, Drive.FROM_LNG, 0f, 90f);
			Object hud = a.pagerView.firstPage;
			// The zero-speed fix sets stillSince. Moving it back in time makes the next tick count
			// the minutes without waiting for them.
			Date since = ReflectionHelpers.getField(hud, "stillSince");
			assertTrue(since != null);
			// This drops the sounds from the launch and the first fix, so only the reminder's
			// sound is checked.
			Heard.sounds.clear();

			// the tracker's timer ticks (it runs every 5 minutes) after 12 minutes standing
			ReflectionHelpers.setField(hud, "stillSince", new Date(since.getTime() - 12 * 60000L));
			tick();
			assertTrue(((TextView) a.findViewById(R.id.txtStatus)).getText().toString().endsWith("12m"));
			assertTrue(Heard.list().isEmpty());

			ReflectionHelpers.setField(hud, "stillSince", new Date(since.getTime() - 31 * 60000L));
			tick();
			assertEquals(Arrays.asList("gps_stay_to_long"), Heard.list());
			// Once the reminder fires, the count starts again, so the status ends in 0m.
			assertTrue(((TextView) a.findViewById(R.id.txtStatus)).getText().toString().endsWith("0m"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			Launch.settle(() -> true);
			assertFalse((Boolean) ReflectionHelpers.getField(hud, "stayAlertEnabled"));

			// muted: another 30 minutes only resets the count
			Heard.sounds.clear();
			// This is based on the current time and not on since, because the reminder reset
			// stillSince.
			ReflectionHelpers.setField(hud, "stillSince", new Date(System.currentTimeMillis() - 31 * 60000L));
			tick();
			assertTrue(Heard.list().isEmpty());
		} finally {
			AppSettings.stayCheckEnabled = enabled;
		}
	}

	/**
	 * Runs one pass of the tracker's poll at once instead of waiting 5 minutes. settle lets the UI
	 * work it posts run.
	 */
	private static void tick() {
		AppSettings.gpsTracker.new PollTask().run();
		Launch.settle(() -> true);
	}
}
