package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.alarm.Heard;
import app.alert.model.ItemCode;
import app.alert.model.PromptStyle;
import app.alert.model.SoundSource;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SaSettingsJobsTest {

	@Before
	public void sounds() {
		Heard.listen();
	}

	/** S1: the settings page rows, tapped in turn on the running app; each changes its setting and applies it. */
	@Test
	public void settingsRowsStoreAndApply() throws Exception {
		Map<Field, Object> saved = HhScreen.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = HhScreen.openSettings(activity);
			AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

			// app version: the manifest's versionName
			CharSequence version = AppUtils.getVersionLabel(activity);
			assertEquals(version == null ? "" : version.toString(), ((TextView) page.findViewById(R.id.labAppVersion)).getText().toString());
			// app volume: -5, stored at once (prefs file and key are blanked: both "")
			int appVolume = AppSettings.appVolume;
			HhScreen.tap(page.findViewById(R.id.btnAppVolumeDec));
			assertEquals(appVolume - 5, AppSettings.appVolume);
			assertEquals(appVolume - 5, activity.getSharedPreferences("", 0).getInt("", -1));
			assertTrue(Heard.list().contains("sud_click_1"));
			// ad volume dialog: 0 is taken as 2
			HhScreen.tap(page.findViewById(R.id.txtSetAdVolume));
			((SeekBar) HhScreen.latestAlert().findViewById(R.id.sebAdVolume)).setProgress(0);
			HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(2, AppSettings.adVolume);
			// HUD on: goes back to the main page; brightness down to 0.9 is applied to the window
			HhScreen.tap(page.findViewById(R.id.optHudOnOff));
			assertTrue(AppSettings.hudEnabled);
			assertEquals(0, activity.pagerView.getCurrentPage());
			HhScreen.openSettings(activity);
			HhScreen.tap(page.findViewById(R.id.btnHudLightDec));
			assertEquals(0.9f, AppSettings.hudBrightness, 0.001f);
			assertEquals(0.9f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
			// drive mode
			HhScreen.tap(page.findViewById(R.id.rlayDriveMode));
			((RadioButton) HhScreen.latestAlert().findViewById(R.id.rdoDriveModeMotorcycle)).setChecked(true);
			HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(2, AppSettings.driveMode);
			// output device: no cast route and no headset, so the text is emptied
			HhScreen.tap(page.findViewById(R.id.btnRefreshAudioDeviceInfo));
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertEquals("", ((TextView) page.findViewById(R.id.txtOutputDevice)).getText().toString());
			// device volume +1
			int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			HhScreen.tap(page.findViewById(R.id.btnDeviceVolumeInc));
			assertEquals(music + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// forced volume on, then one step down: the stream follows
			HhScreen.tap(page.findViewById(R.id.toggleForceVolume));
			assertTrue(AppSettings.forceVolumeEnabled);
			int forced = AppSettings.forcedVolume;
			HhScreen.tap(page.findViewById(R.id.btnForceVolumeDec));
			assertEquals(forced - 1, AppSettings.forcedVolume);
			assertEquals(forced - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// audio output stream: ring tone
			HhScreen.tap(page.findViewById(R.id.rlayAudioOutput));
			((RadioButton) HhScreen.latestAlert().findViewById(R.id.rdoAudioOutRingTone)).setChecked(true);
			Launch.settle(() -> true);
			assertEquals(1, AppSettings.audioOutputMode);
			assertEquals(AudioManager.STREAM_RING, activity.getVolumeControlStream());
			assertTrue(Heard.list().contains("tone_113"));
			HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_POSITIVE);
			// voice pack 2 (radio tag), with the demo voice
			HhScreen.tap(page.findViewById(R.id.rlayVoiceRes));
			((RadioButton) HhScreen.latestAlert().findViewById(R.id.rdoVoiceRes02)).setChecked(true);
			HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(2, AppSettings.voiceResource);
			assertTrue(Heard.list().contains("sys_demo_voice"));
			// duck mode: pause
			((RadioButton) page.findViewById(R.id.rdoDuckModePause)).setChecked(true);
			assertEquals(2, AppSettings.duckMode);
			// alert distance +1 step
			int factor = AppSettings.alertRangeFactor;
			HhScreen.tap(page.findViewById(R.id.btnAlertDistAdjustInc));
			assertEquals(factor + 1, AppSettings.alertRangeFactor);
			assertEquals("標準值x" + (factor + 1) / 10.0f + "倍", ((TextView) page.findViewById(R.id.txtAlertDistAdjust)).getText().toString());
			// float size large
			((RadioButton) page.findViewById(R.id.rdoFloatSizeL)).setChecked(true);
			assertEquals(3, AppSettings.floatSize);
			// speed offset: percent, +2
			HhScreen.tap(page.findViewById(R.id.rlaySpeedOffsetAdjust));
			((RadioButton) HhScreen.latestAlert().findViewById(R.id.rdpSpeedOffsetPercent)).setChecked(true);
			int offset = AppSettings.speedOffset;
			HhScreen.latestAlert().findViewById(R.id.btnSpeedOffsetInc).performClick();
			HhScreen.latestAlert().findViewById(R.id.btnSpeedOffsetInc).performClick();
			HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(1, AppSettings.speedOffsetUnit);
			assertEquals(offset + 2, AppSettings.speedOffset);
			// rate app and a support link
			shadowOf(activity.getApplication()).clearNextStartedActivities();
			HhScreen.tap(page.findViewById(R.id.btnRankApp));
			Intent rate = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
			HhScreen.tap(page.findViewById(R.id.labSupport));
			assertEquals("http://www.app-support.example/support", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
			// all keys of persistSettings are blanked: the one key "" ends with its last value (autoStartEnabled)
			assertEquals(AppSettings.autoStartEnabled, activity.getSharedPreferences("", 0).getAll().get(""));
		} finally {
			HhScreen.restore(saved);
		}
	}

	/** S2: fixed-camera voice settings: speed-limit style with its preview, the alert voice from AudioSettingView; status and preview on the page. */
	@Test
	public void cameraVoiceSettingsChangeAndPreview() throws Exception {
		Map<Field, Object> saved = HhScreen.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = HhScreen.openSettings(activity);
			HhScreen.tap(page.findViewById(R.id.btnFixCamVoiceMode));
			Dialog settingsDialog = HhScreen.latestDialog();
			// speed-limit announcement: simple, previewed
			HhScreen.tap(settingsDialog.getWindow().getDecorView().findViewById(R.id.linerLimitAlertSound));
			shadowOf(HhScreen.latestAlert()).clickOnItem(1);
			Launch.settle(() -> true);
			assertEquals(PromptStyle.SIMPLE.getCode(), AppSettings.fixedVoiceSettings.modeCode);
			assertTrue(Heard.list().contains("limit_simple_80"));
			// alert sound: the simple fixed voice row of AudioSettingView (row 2), previewed
			HhScreen.tap(settingsDialog.getWindow().getDecorView().findViewById(R.id.linerMainAlertSound));
			Dialog soundDialog = HhScreen.latestDialog();
			assertNotSame(settingsDialog, soundDialog);
			RecyclerView list = HhScreen.list(soundDialog);
			list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linerSetAudItem).performClick();
			Launch.settle(() -> true);
			assertTrue(Heard.list().contains("voice_simple_fix_1"));
			soundDialog.dismiss();
			Launch.settle(() -> true);
			assertEquals("voice_simple_fix_1", AppSettings.fixedVoiceSettings.voiceFile);
			assertEquals(SoundSource.BUILTIN.getCode(), AppSettings.fixedVoiceSettings.styleCode);
			// close: the page's status is refreshed; the save path's file name is blanked, so no Sud file is written
			settingsDialog.dismiss();
			Launch.settle(() -> true);
			assertFalse(new File(AppSettings.baseDir, "SudFixed2.txt").exists());
			// preview button: SoundPlayer runs the list the settings give
			Heard.sounds.clear();
			HhScreen.tap(page.findViewById(R.id.btnFixCamVoicePreview));
			assertFalse(Heard.list().isEmpty());
		} finally {
			HhScreen.restore(saved);
		}
	}

	/** S3: circle/zone alert settings: a tone chosen and previewed, then the test playback runs its steps. */
	@Test
	public void circleAlertToneAndTestPlayback() throws Exception {
		Map<Field, Object> saved = HhScreen.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = HhScreen.openSettings(activity);
			HhScreen.tap(page.findViewById(R.id.rlayCircleAlert));
			Dialog dialog = HhScreen.latestDialog();
			((RadioButton) dialog.findViewById(R.id.optCircleDlg_4)).setChecked(true);
			Launch.settle(() -> true);
			assertEquals("circle_tone_04", AppSettings.circleToneName);
			assertTrue(Heard.list().contains("circle_tone_04"));
			assertTrue(AppSettings.zoneVoiceEnabled);
			HhScreen.tap(dialog.getWindow().getDecorView().findViewById(R.id.btnCircleAlertTestPlay));
			for (int i = 0; i < 30; i++) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
			assertTrue(Heard.list().contains("zone_dest_500"));
			assertTrue(Heard.list().contains("zone_dest_300"));
			assertTrue(Heard.list().contains("zone_dest_100"));
			assertTrue(Heard.list().contains("voice_pass_1"));
			assertTrue(dialog.findViewById(R.id.btnCircleAlertTestPlay).isEnabled());
			dialog.dismiss();
			Launch.settle(() -> true);
			assertEquals(AppSettings.circleVolume / 10.0f, AppSettings.cameraAlertManager.tonePlayer.volume, 0.001f);
		} finally {
			HhScreen.restore(saved);
		}
	}

	/** S4: land alerts: BLC switched on, its checklist lists the land records, and LandBLC.txt holds the change. */
	@Test
	public void landAlertSettingsSavedToLandBlc() throws Exception {
		MainActivity activity = Launch.start(true).get();
		SideMenuView page = HhScreen.openSettings(activity);
		File file = new File(AppSettings.baseDir, "LandBLC.txt");
		file.delete();
		HhScreen.tap(page.findViewById(R.id.btnLndCamVoiceMode));
		Dialog dialog = HhScreen.latestDialog();
		boolean before = AppSettings.landPromptBlc.enabled;
		HhScreen.tap(dialog.getWindow().getDecorView().findViewById(R.id.optLandAlertEnableBLC));
		assertEquals(!before, AppSettings.landPromptBlc.enabled);
		HhScreen.tap(dialog.getWindow().getDecorView().findViewById(R.id.btnChkLstTitleBLC));
		Dialog checklist = HhScreen.latestDialog();
		assertNotSame(dialog, checklist);
		assertTrue(HhScreen.list(checklist).getAdapter().getItemCount() > 0);
		checklist.dismiss();
		dialog.dismiss();
		Launch.settle(() -> true);
		assertTrue(file.exists());
		assertEquals(!before, AppUtils.loadVoicePrompt(file.getPath(), ItemCode.BLC).enabled);
	}

	/** S5: range alerts: BRP repeat warning off and RangeBRP.txt holds it. */
	@Test
	public void rangeAlertSettingsSavedToRangeBrp() throws Exception {
		MainActivity activity = Launch.start(true).get();
		SideMenuView page = HhScreen.openSettings(activity);
		File file = new File(AppSettings.baseDir, "RangeBRP.txt");
		file.delete();
		HhScreen.tap(page.findViewById(R.id.btnRgnCamVoiceMode));
		Dialog dialog = HhScreen.latestDialog();
		int before = AppSettings.parkingRange.repeatInterval;
		HhScreen.tap(dialog.getWindow().getDecorView().findViewById(R.id.optRangeRepetEnableBRP));
		assertEquals(before > 0 ? 0 : 6, AppSettings.parkingRange.repeatInterval);
		dialog.dismiss();
		Launch.settle(() -> true);
		assertEquals(before > 0 ? 0 : 6, AppUtils.loadRangeAlert(file.getPath(), ItemCode.BRP).repeatInterval);
	}

	/** S6: app to launch with background mode: mode "all", no app; the apps whose (blanked) package is not installed are greyed out. */
	@Test
	public void launchAppSelection() throws Exception {
		Map<Field, Object> saved = HhScreen.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = HhScreen.openSettings(activity);
			HhScreen.tap(page.findViewById(R.id.rlayInitBgWithMap));
			Dialog dialog = HhScreen.latestDialog();
			((RadioButton) dialog.findViewById(R.id.rdoLaunchAppModeAll)).setChecked(true);
			assertEquals(1, AppSettings.launchAppMode);
			assertFalse(dialog.findViewById(R.id.linerSelLaunchGMap).isEnabled());
			HhScreen.tap(dialog.getWindow().getDecorView().findViewById(R.id.linerSelLaunchDisable));
			assertEquals("", AppSettings.launchAppPackage);
			assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.chkSelLaunchDisable)).isChecked());
			HhScreen.tap(dialog.getWindow().getDecorView().findViewById(R.id.btnSelLaunchDlgExit));
			assertFalse(dialog.isShowing());
			assertEquals("H4ec5jmbUM7RUfRkYi2mJXyqk+q7ozd/", ((TextView) page.findViewById(R.id.txtBgLaunchAppTitle)).getText().toString());
		} finally {
			HhScreen.restore(saved);
		}
	}
}
