package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.alarm.Drive;
import app.alert.model.RouteInfo;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HhPassLogJobsTest {

	/** The recorder's file name: RouteRecorder formats desDecrypt("h29c…") (handed back unchanged) and appends it to baseDir. */
	static final String RECORD_NAME = "h29ci5KYG834+xbqCtTU5w==";

	/**
	 * A single pass. endId picks its type for the filter, and a title starting with "B" is skipped
	 * when the file is loaded.
	 */
	static RouteInfo pass(String title, int endId, double lat, double lng) {
		RouteInfo r = new RouteInfo();
		r.name = title;
		r.title = title;
		r.endId = endId;
		r.level = 60;
		r.lat = lat;
		r.lng = lng;
		RouteInfo.SegmentInfo s = new RouteInfo.SegmentInfo();
		s.kind = 75;
		s.endIndex = 50;
		r.segments.add(s);
		return r;
	}

	/** Writes passes as RouteRecorder.saveRecord does: each route AES-encrypted with aesKey, appended with "|" between. */
	static void record(RouteInfo... routes) throws Exception {
		File file = new File(AppSettings.baseDir + RECORD_NAME);
		// The file opens in append mode. flush runs before the next length check, so "|" goes only
		// between entries and never before the first.
		try (FileOutputStream out = new FileOutputStream(file, true)) {
			for (RouteInfo r : routes) {
				String text = AppUtils.aesEncrypt(AppSettings.gson.toJson(r), AppSettings.aesKey);
				out.write(((file.length() > 0 ? "|" : "") + text).getBytes("UTF-8"));
				out.flush();
			}
		}
	}

	/**
	 * H4: the first tap asks for consent; agreeing stores it and opens the pass-log map. The map lists baseDir + the blank
	 * folder name (baseDir itself) and auto-loads its newest entry as baseDir + name with no separator: nothing is read, a
	 * toast tells so, no marker. The pass-log settings toggle the three types; closing them stores the choice.
	 */
	@Test
	public void consentThenPassLogMapAndSettings() throws Exception {
		MainActivity activity = Launch.start(true).get();
		GpsPanelView panel = activity.pagerView.firstPage;
		Drive.idle(300);
		// The passes are written before the map opens so the file exists when the folder is
		// listed.
		record(pass("P1", 1, 25.03, 121.56), pass("P2", 2, 24.9, 121.2));
		try {
			HhScreen.tap(panel.findViewById(R.id.btnLunchPassLog));
			AlertDialog consent = HhScreen.latestAlert();
			assertTrue(consent.isShowing());
			HhScreen.press(consent, AlertDialog.BUTTON_POSITIVE);
			assertTrue(AppSettings.passLogAgreed);
			assertTrue(activity.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("", false));

			Dialog mapDialog = HhScreen.latestDialog();
			PassLogMapView map = (PassLogMapView) ((ViewGroup) mapDialog.findViewById(android.R.id.content)).getChildAt(0);
			assertTrue(mapDialog.isShowing());
			assertTrue(map.fileNames.contains("PassLog"));
			// The recorder's file is not listed as an entry, while "PassLog" is.
			assertFalse(map.fileNames.contains(RECORD_NAME));
			ShadowToast.reset();
			Drive.idle(1500);
			assertEquals(0, HhCctvJobsTest.markers(map.googleMap).size());
			assertTrue(ShadowToast.showedToast(""));

			HhScreen.tap(map.findViewById(R.id.btnPassLogSetting));
			Dialog settings = HhScreen.latestDialog();
			HhScreen.tap(settings.findViewById(R.id.chkPasslogEnableMov));
			// A single tap on the checkbox turns passLogMov off. The finally block sets it back to
			// true.
			assertFalse(AppSettings.passLogMov);
			HhScreen.tap(settings.findViewById(R.id.btnPassLogSettingGoBack));
			assertFalse(settings.isShowing());
		} finally {
			AppSettings.passLogAgreed = false;
			AppSettings.passLogMov = true;
		}
	}

	/** H4 rules: loading the recorder's file draws one marker per pass of an enabled type; "B" titles are skipped. */
	@Test
	public void loadedPassesFollowTypeFilter() throws Exception {
		MainActivity activity = Launch.start(true).get();
		Drive.idle(300);
		record(pass("P1", 1, 25.03, 121.56), pass("P2", 2, 24.9, 121.2), pass("P3", 4, 24.5, 121.0), pass("B4", 1, 24.0, 120.6));
		AppSettings.passLogAgreed = true;
		try {
			HhScreen.tap(activity.pagerView.firstPage.findViewById(R.id.btnLunchPassLog));
			Dialog mapDialog = HhScreen.latestDialog();
			PassLogMapView map = (PassLogMapView) ((ViewGroup) mapDialog.findViewById(android.R.id.content)).getChildAt(0);
			Drive.idle(1500);

			// loadFile is called straight with the recorder's name. Four passes were written, and
			// B4 is skipped, so three markers show.
			PassLogMapView.loadFile(map, RECORD_NAME);
			assertEquals(3, HhCctvJobsTest.markers(map.googleMap).size());
			AppSettings.passLogMov = false;
			AppSettings.passLogUsr = false;
			PassLogMapView.loadFile(map, RECORD_NAME);
			// With two types off, only P1 (endId 1, at 25.03) is left.
			assertEquals(1, HhCctvJobsTest.markers(map.googleMap).size());
			assertEquals(25.03, HhCctvJobsTest.markers(map.googleMap).get(0).getPosition().latitude, 1e-9);
		} finally {
			// These statics are shared, so they are put back to the values the other tests expect.
			AppSettings.passLogAgreed = false;
			AppSettings.passLogMov = true;
			AppSettings.passLogUsr = true;
		}
	}
}
