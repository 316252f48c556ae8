/*
 * Launches the main activity, lets detection start, injects one GPS fix and taps the add-camera
 * button. It then checks that the record list gained one entry carrying that fix, and that the
 * stored records text contains the new entry's code.
 */
package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.alarm.Drive;
import app.alert.model.MarkerRecord;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HhUserCamJobsTest {

	/** H1: the launch starts detection; with a GPS fix, tapping btnUCamAdd adds a user camera at that position and saves the list. */
	@Test
	public void addCameraAtCurrentPosition() {
		MainActivity activity = Launch.start(true).get();
		GpsPanelView panel = activity.pagerView.firstPage;
		Drive.idle(500);
		assertTrue(AppSettings.gpsTracker.isEnabled());
		// The count is taken before the fix, so the +1 check ignores whatever records the launch
		// itself loaded.
		int before = AppSettings.recordList.size();
		Drive.fix(25.0339687, 121.5644722, 10f, 90f);

		HhScreen.tap(panel.findViewById(R.id.btnUCamAdd));

		List<MarkerRecord> list = AppSettings.recordList;
		assertEquals(before + 1, list.size());
		MarkerRecord added = list.get(list.size() - 1);
		assertEquals(25.0339687, added.latitude, 1e-9);
		assertEquals(121.5644722, added.longitude, 1e-9);
		// The fourth fix argument, 90, comes back as the heading, and the third, 10, comes back as
		// the index.
		assertEquals(90, (int) added.heading);
		assertEquals(10, added.index);
		String saved = activity.getSharedPreferences("app_common", Context.MODE_PRIVATE).getString("records", "");
		assertTrue(saved.contains(added.code));
		assertTrue(ShadowToast.showedToast(""));
	}
}
