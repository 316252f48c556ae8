package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.alarm.Drive;
import app.alarm.Heard;
import app.alert.model.MarkerRecord;
import app.alert.model.SearchPage;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HhScreenRulesTest {

	/** H1 gates: a licence in the DISABLE state shows the notice instead; without a fix nothing is added. */
	@Test
	public void addCameraGates() {
		MainActivity activity = Launch.start(true).get();
		GpsPanelView panel = activity.pagerView.firstPage;
		Drive.idle(300);
		int before = AppSettings.recordList.size();
		// With no fix yet, the tap adds nothing and only shows a toast.
		HhScreen.tap(panel.findViewById(R.id.btnUCamAdd));
		assertEquals(before, AppSettings.recordList.size());
		assertTrue(ShadowToast.showedToast(""));

		Drive.fix(25.0, 121.5, 0f, 0f);
		// AppSettings.timer is shared, so its returnCode is saved and restored after the licence
		// state is forced.
		int saved = AppSettings.timer.returnCode;
		AppSettings.timer.returnCode = 1;
		try {
			HhScreen.tap(panel.findViewById(R.id.btnUCamAdd));
			assertTrue(HhScreen.latestAlert().isShowing());
			assertEquals(before, AppSettings.recordList.size());
		} finally {
			AppSettings.timer.returnCode = saved;
		}
	}

	/**
	 * H2 input checks and paths: an empty speed keeps the last number; a blank TTS text is not spoken; sharing a camera
	 * without a photo or saved e-mail asks Google sign-in (the silent sign-in fails, the sign-in screen is started);
	 * delete asks first and then removes the camera.
	 */
	@Test
	public void cameraEditorChecksUploadAndDelete() {
		Heard.ttsEngine();
		MainActivity activity = Launch.start(true).get();
		Heard.ttsBound();
		Drive.idle(300);
		CustomCamView view = HhScreen.openUserCameras(activity);
		HhScreen.tap(view.findViewById(R.id.btnUCamAddEmpty));
		// The new camera is appended last, so its position is size - 1.
		int pos = AppSettings.recordList.size() - 1;
		MarkerRecord record = AppSettings.recordList.get(pos);
		ListView list = view.findViewById(R.id.lvwCustomCam);
		View row = HhScreen.row(list, pos);

		HhScreen.type(row, R.id.txtSpeedLimit, "70");
		// Clearing the speed field keeps the last number, 70, instead of setting 0.
		HhScreen.type(row, R.id.txtSpeedLimit, "");
		assertEquals(70, record.index);
		// Spaces alone count as blank text, so the play button speaks nothing.
		HhScreen.type(row, R.id.txtUcamTTS, "   ");
		HhScreen.tap(row.findViewById(R.id.btnUcamTTSPlay));
		assertEquals(null, Heard.lastSpoken());

		HhScreen.tap(row.findViewById(R.id.btnUploadShare));
		HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_NEGATIVE);
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// This is the same action as GoogleSignInClient.ACTION_SIGN_IN, written out as a literal.
		assertEquals("com.google.android.gms.auth.api.signin.SIGN_IN", signIn.getAction());

		HhScreen.tap(row.findViewById(R.id.btnDoDelete));
		// The positive button confirms the delete.
		HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(AppSettings.recordList.contains(record));
	}

	/**
	 * H3 filters: freeway 3 shows its one camera; "all freeways" (as written, index 1) shows the index-1 camera; the road
	 * menu lists the blanked region codes, whose one empty code matches no road camera.
	 */
	@Test
	public void cctvFilters() {
		MainActivity activity = Launch.start(true).get();
		Drive.idle(300);
		RealTimeTrafficView view = HhCctvJobsTest.openCctvMap(activity.pagerView.firstPage);

		HhScreen.tap(view.findViewById(R.id.btnFreeway3));
		Drive.idle(1000);
		List<Marker> shown = HhCctvJobsTest.markers(view.googleMap);
		assertEquals(1, shown.size());
		assertEquals(24.8, shown.get(0).getPosition().latitude, 1e-6);

		HhScreen.tap(view.findViewById(R.id.btnHighWay));
		Drive.idle(1000);
		shown = HhCctvJobsTest.markers(view.googleMap);
		assertEquals(1, shown.size());
		// "All freeways" is handled as index 1, so it shows the one index-1 camera, at 24.0.
		assertEquals(24.0, shown.get(0).getPosition().latitude, 1e-6);

		HhScreen.tap(view.findViewById(R.id.btnComonWay));
		AlertDialog roads = HhScreen.latestAlert();
		// The road menu has one item, an empty code, and choosing it leaves no marker.
		assertEquals(1, roads.getListView().getCount());
		shadowOf(roads).clickOnItem(0);
		Drive.idle(1000);
		assertEquals(0, HhCctvJobsTest.markers(view.googleMap).size());
	}

	/** H2, H3: a map button tapped before its map is ready (map type, a freeway) does not crash; the map then loads as usual. */
	@Test
	public void mapButtonsBeforeTheMapIsReady() {
		MainActivity activity = Launch.start(true).get();
		MapLocationView location = new MapLocationView(activity, null);
		// No dialog is shown, so the map is not ready when its type button is pressed.
		location.setupMap(new Dialog(activity), 24.1, 120.7, 0, "");
		location.findViewById(R.id.btnMapTypeChange).performClick();
		AppSettings.cctvPage = new SearchPage();
		RealTimeTrafficView cctv = new RealTimeTrafficView(activity, null);
		cctv.setDialog(new Dialog(activity));
		// Freeway 1 is pressed before the map is ready. After loading, it still shows the same two
		// markers as the clustering test.
		cctv.findViewById(R.id.btnFreeway1).performClick();
		Drive.idle(1500);
		assertEquals(2, HhCctvJobsTest.markers(cctv.googleMap).size());
	}

	/** A recorder that fails as a device's does: start without the microphone, stop right after start. */
	@Implements(MediaRecorder.class)
	public static class FailingRecorder extends ShadowMediaRecorder {
		/**
		 * Static so the test can switch it while the recorder is in use. The finally block resets
		 * it so later starts work.
		 */
		static boolean failStart;

		@Implementation
		protected void start() {
			if (failStart) {
				throw new IllegalStateException("no microphone");
			}
		}

		@Implementation
		protected void stop() {
			// stop always throws, so even the first recording's stop fails.
			throw new RuntimeException("stop failed");
		}
	}

	/** E10 voice report: a recording stopped at once (stop fails) or failing to start frees its recorder and is not recording. */
	@Test
	@Config(shadows = FailingRecorder.class)
	public void failedRecordingFreesItsRecorder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecordingView view = new RecordingView(activity, null);
		view.setDialog(new Dialog(activity));
		view.startRecording();
		// Stop comes right after start and hits the failing stop. The recorder must still be
		// freed.
		view.findViewById(R.id.relaRecStop).performClick();
		assertFalse(view.isRecording());
		// The second attempt fails already at start.
		FailingRecorder.failStart = true;
		try {
			view.startRecording();
			assertFalse(view.isRecording());
		} finally {
			FailingRecorder.failStart = false;
		}
	}
}
