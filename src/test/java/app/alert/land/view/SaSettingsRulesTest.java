/*
 * Three checks on settings storage and limits. One writes JSON files into the app's external files
 * directory before launch, then compares them with what the start loads into AppSettings,
 * including a malformed file and a user sound that points at a missing file. One presses the
 * settings page's plus and minus buttons past their ends and checks the clamped values, with a
 * snapshot of the AppSettings fields restored afterwards. One drives AlertSoundSettingView on its
 * own in a bare activity and checks the option codes it writes into the bound TonePreferences.
 */
package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import app.alert.model.ItemCode;
import app.alert.model.LockMode;
import app.alert.model.OsVersionRange;
import app.alert.model.RangeAlert;
import app.alert.model.SoundSource;
import app.alert.model.TonePreferences;
import app.alert.model.VoicePrompt;
import app.alert.model.VoiceSettings;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.AaShellJobsTest;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SaSettingsRulesTest {

	/** S2, S4, S5: the Sud*, LandBL* and RangeBR* files written by the settings are what the start loads; a broken file gives the defaults, a lost user sound falls back to the built-in one and is saved so. */
	@Test
	public void configFilesLoadAtStart() throws Exception {
		// The files must sit in this directory and exist before Launch.start, which reads them;
		// mkdirs makes sure the writes have a parent directory to land in.
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		dir.mkdirs();
		Gson gson = new Gson();
		VoiceSettings fixed = new VoiceSettings(LockMode.FIX);
		fixed.voiceEnabled = 1;
		fixed.modeCode = 2;
		AaShellJobsTest.write(new File(dir, "SudFixed2.txt").getPath(), gson.toJson(fixed));
		VoiceSettings user = new VoiceSettings(LockMode.USER);
		user.styleCode = SoundSource.EXTERNAL.getCode();
		// This user sound has no file behind it, so the start replaces it with the built-in
		// default and rewrites SudUser2.txt, as the reload at the end checks.
		user.voiceFile = "gone.mp3";
		AaShellJobsTest.write(new File(dir, "SudUser2.txt").getPath(), gson.toJson(user));
		VoicePrompt blr = new VoicePrompt(ItemCode.BLR);
		blr.enabled = true;
		blr.tags.addAll(Arrays.asList("A1", "B2"));
		AaShellJobsTest.write(new File(dir, "LandBLR.txt").getPath(), gson.toJson(blr));
		RangeAlert brw = new RangeAlert(ItemCode.BRW);
		brw.repeatInterval = 9;
		AaShellJobsTest.write(new File(dir, "RangeBRW.txt").getPath(), gson.toJson(brw));
		// Malformed JSON for BRD means dangerRange must end up equal to a freshly built
		// RangeAlert(BRD) instead of failing the start.
		AaShellJobsTest.write(new File(dir, "RangeBRD.txt").getPath(), "{not json");

		Launch.start(true);
		assertEquals(1, AppSettings.fixedVoiceSettings.voiceEnabled);
		assertEquals(2, AppSettings.fixedVoiceSettings.modeCode);
		VoiceSettings userDefaults = new VoiceSettings(LockMode.USER);
		assertEquals(SoundSource.BUILTIN.getCode(), AppSettings.userVoiceSettings.styleCode);
		assertEquals(userDefaults.voiceFile, AppSettings.userVoiceSettings.voiceFile);
		assertEquals(userDefaults.voiceFile, AppUtils.loadVoiceSetting(new File(dir, "SudUser2.txt").getPath(), LockMode.USER).voiceFile);
		assertTrue(AppSettings.landPromptBlr.enabled);
		assertEquals(Arrays.asList("A1", "B2"), AppSettings.landPromptBlr.tags);
		assertEquals(9, AppSettings.warningRange.repeatInterval);
		assertEquals(new RangeAlert(ItemCode.BRD).repeatInterval, AppSettings.dangerRange.repeatInterval);
		assertEquals(new RangeAlert(ItemCode.BRD).leaveSound, AppSettings.dangerRange.leaveSound);
	}

	/** S1: the settings page's input limits: alert distance 0.7..1.3, speed offset -20..+20, app volume 0..100. */
	@Test
	public void settingsPageLimits() throws Exception {
		Map<Field, Object> saved = HhScreen.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = HhScreen.openSettings(activity);
			// The factor is in tenths, so 0.7..1.3 shows as 7..13; from the cap of 13, eight steps
			// down would reach 5, so stopping at 7 shows the floor holds.
			for (int i = 0; i < 8; i++) {
				page.findViewById(R.id.btnAlertDistAdjustInc).performClick();
			}
			assertEquals(13, AppSettings.alertRangeFactor);
			for (int i = 0; i < 8; i++) {
				page.findViewById(R.id.btnAlertDistAdjustDec).performClick();
			}
			assertEquals(7, AppSettings.alertRangeFactor);
			// Volume moves by 5 per press, so 22 presses cover 110 and must stop at 100.
			for (int i = 0; i < 22; i++) {
				page.findViewById(R.id.btnAppVolumeInc).performClick();
			}
			assertEquals(100, AppSettings.appVolume);
			HhScreen.tap(page.findViewById(R.id.rlaySpeedOffsetAdjust));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Each press moves the offset by 1, and 45 presses exceed the 40-step span, so both
			// ends are hit; counting down from 20 would otherwise reach -25.
			for (int i = 0; i < 45; i++) {
				dialog.findViewById(R.id.btnSpeedOffsetInc).performClick();
			}
			assertEquals(20, AppSettings.speedOffset);
			for (int i = 0; i < 45; i++) {
				dialog.findViewById(R.id.btnSpeedOffsetDec).performClick();
			}
			assertEquals(-20, AppSettings.speedOffset);
		} finally {
			HhScreen.restore(saved);
		}
	}

	/** S2's older twin (AlertSoundSettingView): the option picked in each enable dialog stores that option's code. */
	@Test
	public void alertSoundEnableOptionsStoreTheirCodes() {
		// A plain Activity is enough here, because the view needs only a context and the
		// TonePreferences it is bound to.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertSoundSettingView view = new AlertSoundSettingView(activity, null);
		TonePreferences prefs = new TonePreferences();
		view.bindSettings(prefs, "");
		view.findViewById(R.id.btnChangeAlertEnable).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // before 8
		view.findViewById(R.id.btnSetOverSpeedEnable).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11); // over 3
		// The picks land in the same prefs object passed to bindSettings, so the view writes
		// straight into it.
		assertEquals(OsVersionRange.ENABLE_BEFORE_8.getCode(), prefs.voiceEnabled);
		assertEquals(OsVersionRange.ENABLE_OVER_3.getCode(), prefs.toneEnabled);
	}
}
