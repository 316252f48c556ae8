package app.alert.land.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.alarm.GpsStatusChecker;
import app.alarm.Heard;
import app.alert.model.ExtendedAlertSettings;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SbSpeedNotifyRulesTest {

	/**
	 * Builds an entry as the editor stores it. The speed goes in mode, and level picks the audio
	 * kind as the assertions below use it: 1 for a tone, 0 for TTS, and 2 for a user TTS text.
	 */
	private static ExtendedAlertSettings entry(int speed, int level, String label, boolean loop) {
		ExtendedAlertSettings s = new ExtendedAlertSettings();
		s.mode = speed;
		s.level = level;
		s.label = label;
		s.loop = loop;
		return s;
	}

	/**
	 * Hosts the editor in a shown dialog, so a test can see OK close it and see a refused speed
	 * leave it open.
	 */
	private static SpeedNotifyItemView open(Activity activity, ExtendedAlertSettings s) {
		SpeedNotifyItemView view = new SpeedNotifyItemView(activity, null);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(view);
		view.setDialog(dialog);
		dialog.show();
		view.bindSettings(0, s);
		return view;
	}

	/** S7: the entry editor shows a stored tone as stored, checks the speed it is given, and keeps its audio rules (repeat means tone, TTS means no repeat). */
	@Test
	public void entryEditorKeepsStoredToneChecksSpeedAndAudioRules() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// a stored tone entry, single or repeated, opens with its own tone and keeps it
		ExtendedAlertSettings single = entry(90, 1, "tone_notify_3", false);
		SpeedNotifyItemView view = open(activity, single);
		assertTrue(((RadioButton) view.findViewById(R.id.rdoSpNfyTone3)).isChecked());
		// Opening the editor must not rewrite a stored tone label.
		assertEquals("tone_notify_3", single.label);
		ExtendedAlertSettings repeated = entry(100, 1, "tone_notify_5", true);
		view = open(activity, repeated);
		assertTrue(((RadioButton) view.findViewById(R.id.rdoSpNfyTone5)).isChecked());
		assertEquals("tone_notify_5", repeated.label);
		assertTrue(repeated.loop);

		// a speed that is not a number is refused with a message, and the editor stays open
		ExtendedAlertSettings tts = entry(120, 0, "", false);
		view = open(activity, tts);
		((EditText) view.findViewById(R.id.edtSpeedNtyItemSpeed)).setText("12x");
		view.findViewById(R.id.btnSpNfyEditOk).performClick();
		assertEquals("I4ZmT9RQNH3XiWsqbgBVw6rkHWkIHoiX983wQAjCi1Y=", ShadowToast.getTextOfLatestToast());
		// The refused speed leaves the stored 120 untouched.
		assertEquals(120, tts.mode);
		assertTrue(view.dialog.isShowing());

		// repeat forces the tone (first tone); TTS turns repeat off; a user TTS text left empty takes the stored default
		view.findViewById(R.id.rdoSpNfyRepeatYes).performClick();
		assertEquals(1, tts.level);
		assertEquals("tone_notify_1", tts.label);
		assertTrue(tts.loop);
		view.findViewById(R.id.rdoSpNfyAudioTTS).performClick();
		assertFalse(tts.loop);
		assertEquals(0, tts.level);
		view.findViewById(R.id.rdoSpNfyTtsSpeedUser).performClick();
		assertEquals(2, tts.level);
		assertEquals("Exnh2qCPDXE=", tts.label); // AppUtils.desDecrypt hands its (hidden) argument back
		((EditText) view.findViewById(R.id.edtSpNfyTtsSpeedUser)).setText("slow down");
		((EditText) view.findViewById(R.id.edtSpeedNtyItemSpeed)).setText("125");
		view.findViewById(R.id.btnSpNfyEditOk).performClick();
		assertEquals(125, tts.mode);
		assertEquals("slow down", tts.label);
		// confirmed is set only by an accepted OK.
		assertTrue(view.confirmed);
		assertFalse(view.dialog.isShowing());
	}

	/** S7: list rows report and remove entries; the list is kept sorted by speed, and each entry speaks once when its speed band is entered, within 1..320 km/h and only while the feature is on. */
	@Test
	public void speedListRowsSortAndSpeedBands() {
		MainActivity activity = HhScreen.launchToSettings();
		HhScreen.tap(activity.pagerView.secondPage.findViewById(R.id.rlaySpdNtfy));
		Dialog list = HhScreen.latestDialog();
		list.findViewById(R.id.optSpNotfyEnable).performClick();
		Launch.settle(() -> true);
		RecyclerView rows = list.findViewById(R.id.rcySpeedNotify);
		rows.getChildAt(0).findViewById(R.id.btnSpNotfyRepeat).performClick();
		assertEquals("VFMTh80P+2HrNBfi5syjAg==", ShadowToast.getTextOfLatestToast()); // repeats
		rows.getChildAt(2).findViewById(R.id.btnSpNotfyRepeat).performClick();
		assertEquals("FXBxTWQLnVve1Z2R67wq5Ymxkz/JMpFn", ShadowToast.getTextOfLatestToast()); // once
		rows.getChildAt(1).findViewById(R.id.btnSpNotfyRemove).performClick();
		list.findViewById(R.id.btnSpNotfySettingGoBack).performClick();
		Launch.settle(() -> true);
		GpsStatusChecker checker = AppSettings.cameraAlertManager.gpsStatusChecker;
		// The bands checked below come from these speeds: 110 up to 130, 130 up to 150, and 150 up
		// to the 320 limit.
		assertEquals(List.of(110, 130, 150), SbSettingsJobsTest.speeds());

		try {
			List<String> spoken = new ArrayList<>();
			checker.onStepReached(100); // first speed: only remembered
			checker.onStepReached(131); // enters the 130 band
			checker.onStepReached(140); // same band: not again
			// 0 is below the lowest entry (110), so nothing is spoken.
			checker.onStepReached(0);
			checker.onStepReached(321); // out of range
			checker.onStepReached(319); // the last band reaches to 320
			spoken.addAll(Heard.spoken());
			assertEquals(List.of("130", "150"), spoken);
			// Dropping back to 100 leaves the bands, so the next 131 would count as entering the
			// 130 band again.
			checker.onStepReached(100);
			AppSettings.speedNotifyEnabled = false;
			checker.onStepReached(131);
			assertEquals(2, Heard.spoken().size());
			AppSettings.speedNotifyEnabled = true;
			// The 131 taken while the feature was off does not count as already heard, so the same
			// reading speaks once the feature is on.
			checker.onStepReached(131);
			assertEquals("130", Heard.lastSpoken());
			assertEquals(3, Heard.spoken().size());
		} finally {
			// Resets the static flag so later tests start with the feature off.
			AppSettings.speedNotifyEnabled = false;
		}
	}

	/** S7: a later tone's entry switched to TTS and back to tone shows the tone it then stores (the first). */
	@Test
	public void toneAgainAfterTtsShowsStoredTone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExtendedAlertSettings s = entry(90, 1, "tone_notify_4", false);
		SpeedNotifyItemView view = open(activity, s);
		view.findViewById(R.id.rdoSpNfyAudioTTS).performClick();
		view.findViewById(R.id.rdoSpNfyAudioTone).performClick();
		// Going back to tone stores the first tone, not the tone 4 that was there before TTS, and
		// the radio must follow the stored label.
		assertEquals("tone_notify_1", s.label);
		assertTrue(((RadioButton) view.findViewById(R.id.rdoSpNfyTone1)).isChecked());
	}
}
