/*
 * Drives the user-camera editor through the launched app, with HhScreen tapping and typing as a
 * user would and Heard capturing speech. The assertions read the shared AppSettings.recordList and
 * the "records" preference. The test adds an empty row and edits it through its text fields. It
 * then plays the row's TTS and sets its position and rotation in the map dialog. Back closes the
 * editor, and only then is the list written out.
 */
package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.alarm.Drive;
import app.alarm.Heard;
import app.alert.model.MarkerRecord;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HhCamEditJobsTest {

	/** H2: the user-camera editor: add an empty camera, edit its fields, hear its TTS, place it on the map; back saves the list. */
	@Test
	public void editUserCameraList() {
		// The TTS engine is installed before the launch, and its binding is completed after it, so
		// the later play tap reaches Heard.
		Heard.ttsEngine();
		MainActivity activity = Launch.start(true).get();
		Heard.ttsBound();
		Drive.idle(300);
		CustomCamView view = HhScreen.openUserCameras(activity);
		Dialog editor = HhScreen.latestDialog();
		assertTrue(editor.isShowing());
		// recordList is static and may already hold cameras, so the new camera is found at index
		// before, not at zero.
		int before = AppSettings.recordList.size();

		HhScreen.tap(view.findViewById(R.id.btnUCamAddEmpty));
		assertEquals(before + 1, AppSettings.recordList.size());
		MarkerRecord record = AppSettings.recordList.get(before);
		// These are the values the empty-add button gives a fresh record.
		assertEquals(101, record.level);
		assertEquals(23.97363, record.latitude, 1e-9);

		ListView list = view.findViewById(R.id.lvwCustomCam);
		View row = HhScreen.row(list, before);
		HhScreen.type(row, R.id.txtUcamAlias, "Home gate");
		HhScreen.type(row, R.id.txtSpeedLimit, "60");
		HhScreen.type(row, R.id.txtUcamTTS, "slow down");
		HhScreen.type(row, R.id.txtNote, "school");
		// Each field lands on a differently named record member: the alias on tag, the speed limit
		// on index, the TTS text on token and the note on iconUrl. The record changes as the text
		// is typed, with no save step.
		assertEquals("Home gate", record.tag);
		assertEquals(60, record.index);
		assertEquals("slow down", record.token);
		assertEquals("school", record.iconUrl);

		HhScreen.tap(row.findViewById(R.id.btnUcamTTSPlay));
		assertEquals("slow down", Heard.lastSpoken());

		HhScreen.tap(row.findViewById(R.id.btnMapVerify));
		Dialog mapDialog = HhScreen.latestDialog();
		HhScreen.tap(mapDialog.findViewById(R.id.btnMapInputCoord));
		AlertDialog coord = HhScreen.latestAlert();
		HhScreen.type(coord.findViewById(R.id.edtMapInLatit), R.id.edtMapInLatit, "24.1234567");
		HhScreen.type(coord.findViewById(R.id.edtMapInLongi), R.id.edtMapInLongi, "120.7654321");
		HhScreen.press(coord, AlertDialog.BUTTON_POSITIVE);
		((SeekBar) mapDialog.findViewById(R.id.seekBarRolateDegree)).setProgress(45);
		HhScreen.tap(mapDialog.findViewById(R.id.btnEditMapGoBack));
		assertFalse(mapDialog.isShowing());
		assertEquals(24.1234567, record.latitude, 1e-9);
		assertEquals(120.7654321, record.longitude, 1e-9);
		assertEquals(45, (int) record.distance);

		HhScreen.tap(view.findViewById(R.id.btnBack));
		assertFalse(editor.isShowing());
		// The preference holds the list as text, so a substring check on the alias and the typed
		// latitude shows the edited record was included.
		String saved = activity.getSharedPreferences("app_common", Context.MODE_PRIVATE).getString("records", "");
		assertTrue(saved.contains("Home gate"));
		assertTrue(saved.contains("24.1234567"));
	}

}
