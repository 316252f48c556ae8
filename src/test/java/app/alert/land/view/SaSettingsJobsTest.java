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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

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
		SaSupport.recordSounds();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.settle(() -> true);
	}

	/** S1: the settings page rows, tapped in turn on the running app; each changes its setting and applies it. */
	@Test
	public void settingsRowsStoreAndApply() throws Exception {
		Map<Field, Object> saved = SaSupport.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = SaSupport.openSettings(activity);
			AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

			// app version: the manifest's versionName
			CharSequence version = AppUtils.getVersionLabel(activity);
			assertEquals(version == null ? "" : version.toString(), ((TextView) page.findViewById(R.id.labAppVersion)).getText().toString());
			// app volume: -5, stored at once (prefs file and key are blanked: both "")
			int appVolume = AppSettings.appVolume;
			SaSupport.tap(page, R.id.btnAppVolumeDec);
			assertEquals(appVolume - 5, AppSettings.appVolume);
			assertEquals(appVolume - 5, activity.getSharedPreferences("", 0).getInt("", -1));
			assertTrue(SaSupport.playedRaw("sud_click_1"));
			// ad volume dialog: 0 is taken as 2
			SaSupport.tap(page, R.id.txtSetAdVolume);
			((SeekBar) alert().findViewById(R.id.sebAdVolume)).setProgress(0);
			ok(alert());
			assertEquals(2, AppSettings.adVolume);
			// HUD on: goes back to the main page; brightness down to 0.9 is applied to the window
			SaSupport.tap(page, R.id.optHudOnOff);
			assertTrue(AppSettings.hudEnabled);
			assertEquals(0, activity.pagerView.getCurrentPage());
			SaSupport.openSettings(activity);
			SaSupport.tap(page, R.id.btnHudLightDec);
			assertEquals(0.9f, AppSettings.hudBrightness, 0.001f);
			assertEquals(0.9f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
			// drive mode
			SaSupport.tap(page, R.id.rlayDriveMode);
			((RadioButton) alert().findViewById(R.id.rdoDriveModeMotorcycle)).setChecked(true);
			ok(alert());
			assertEquals(2, AppSettings.driveMode);
			// output device: no cast route and no headset, so the text is emptied
			SaSupport.tap(page, R.id.btnRefreshAudioDeviceInfo);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertEquals("", ((TextView) page.findViewById(R.id.txtOutputDevice)).getText().toString());
			// device volume +1
			int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			SaSupport.tap(page, R.id.btnDeviceVolumeInc);
			assertEquals(music + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// forced volume on, then one step down: the stream follows
			SaSupport.tap(page, R.id.toggleForceVolume);
			assertTrue(AppSettings.forceVolumeEnabled);
			int forced = AppSettings.forcedVolume;
			SaSupport.tap(page, R.id.btnForceVolumeDec);
			assertEquals(forced - 1, AppSettings.forcedVolume);
			assertEquals(forced - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// audio output stream: ring tone
			SaSupport.tap(page, R.id.rlayAudioOutput);
			((RadioButton) alert().findViewById(R.id.rdoAudioOutRingTone)).setChecked(true);
			Launch.settle(() -> true);
			assertEquals(1, AppSettings.audioOutputMode);
			assertEquals(AudioManager.STREAM_RING, activity.getVolumeControlStream());
			assertTrue(SaSupport.playedRaw("tone_113"));
			ok(alert());
			// voice pack 2 (radio tag), with the demo voice
			SaSupport.tap(page, R.id.rlayVoiceRes);
			((RadioButton) alert().findViewById(R.id.rdoVoiceRes02)).setChecked(true);
			ok(alert());
			assertEquals(2, AppSettings.voiceResource);
			assertTrue(SaSupport.playedRaw("sys_demo_voice"));
			// duck mode: pause
			((RadioButton) page.findViewById(R.id.rdoDuckModePause)).setChecked(true);
			assertEquals(2, AppSettings.duckMode);
			// alert distance +1 step
			int factor = AppSettings.alertRangeFactor;
			SaSupport.tap(page, R.id.btnAlertDistAdjustInc);
			assertEquals(factor + 1, AppSettings.alertRangeFactor);
			assertEquals("標準值x" + (factor + 1) / 10.0f + "倍", ((TextView) page.findViewById(R.id.txtAlertDistAdjust)).getText().toString());
			// float size large
			((RadioButton) page.findViewById(R.id.rdoFloatSizeL)).setChecked(true);
			assertEquals(3, AppSettings.floatSize);
			// speed offset: percent, +2
			SaSupport.tap(page, R.id.rlaySpeedOffsetAdjust);
			((RadioButton) alert().findViewById(R.id.rdpSpeedOffsetPercent)).setChecked(true);
			int offset = AppSettings.speedOffset;
			alert().findViewById(R.id.btnSpeedOffsetInc).performClick();
			alert().findViewById(R.id.btnSpeedOffsetInc).performClick();
			ok(alert());
			assertEquals(1, AppSettings.speedOffsetUnit);
			assertEquals(offset + 2, AppSettings.speedOffset);
			// rate app and a support link
			shadowOf(activity.getApplication()).clearNextStartedActivities();
			SaSupport.tap(page, R.id.btnRankApp);
			Intent rate = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
			SaSupport.tap(page, R.id.labSupport);
			assertEquals("http://www.app-support.example/support", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
			// all keys of persistSettings are blanked: the one key "" ends with its last value (autoStartEnabled)
			assertEquals(AppSettings.autoStartEnabled, activity.getSharedPreferences("", 0).getAll().get(""));
		} finally {
			SaSupport.restore(saved);
		}
	}

	/** S2: fixed-camera voice settings: speed-limit style with its preview, the alert voice from AudioSettingView; status and preview on the page. */
	@Test
	public void cameraVoiceSettingsChangeAndPreview() throws Exception {
		Map<Field, Object> saved = SaSupport.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = SaSupport.openSettings(activity);
			SaSupport.tap(page, R.id.btnFixCamVoiceMode);
			Dialog settingsDialog = SaSupport.latestDialog();
			// speed-limit announcement: simple, previewed
			SaSupport.tap(settingsDialog.getWindow().getDecorView(), R.id.linerLimitAlertSound);
			shadowOf(alert()).clickOnItem(1);
			Launch.settle(() -> true);
			assertEquals(PromptStyle.SIMPLE.getCode(), AppSettings.fixedVoiceSettings.modeCode);
			assertTrue(SaSupport.playedRaw("limit_simple_80"));
			// alert sound: the simple fixed voice row of AudioSettingView (row 2), previewed
			SaSupport.tap(settingsDialog.getWindow().getDecorView(), R.id.linerMainAlertSound);
			Dialog soundDialog = SaSupport.latestDialog();
			assertNotSame(settingsDialog, soundDialog);
			RecyclerView list = SaSupport.list(soundDialog);
			list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linerSetAudItem).performClick();
			Launch.settle(() -> true);
			assertTrue(SaSupport.playedRaw("voice_simple_fix_1"));
			soundDialog.dismiss();
			Launch.settle(() -> true);
			assertEquals("voice_simple_fix_1", AppSettings.fixedVoiceSettings.voiceFile);
			assertEquals(SoundSource.BUILTIN.getCode(), AppSettings.fixedVoiceSettings.styleCode);
			// close: the page's status is refreshed; the save path's file name is blanked, so no Sud file is written
			settingsDialog.dismiss();
			Launch.settle(() -> true);
			assertFalse(new File(AppSettings.baseDir, "SudFixed2.txt").exists());
			// preview button: SoundPlayer runs the list the settings give
			SaSupport.played.clear();
			SaSupport.tap(page, R.id.btnFixCamVoicePreview);
			assertFalse(SaSupport.played.isEmpty());
		} finally {
			SaSupport.restore(saved);
		}
	}

	/** S3: circle/zone alert settings: a tone chosen and previewed, then the test playback runs its steps. */
	@Test
	public void circleAlertToneAndTestPlayback() throws Exception {
		Map<Field, Object> saved = SaSupport.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = SaSupport.openSettings(activity);
			SaSupport.tap(page, R.id.rlayCircleAlert);
			Dialog dialog = SaSupport.latestDialog();
			((RadioButton) dialog.findViewById(R.id.optCircleDlg_4)).setChecked(true);
			Launch.settle(() -> true);
			assertEquals("circle_tone_04", AppSettings.circleToneName);
			assertTrue(SaSupport.playedRaw("circle_tone_04"));
			assertTrue(AppSettings.zoneVoiceEnabled);
			SaSupport.tap(dialog.getWindow().getDecorView(), R.id.btnCircleAlertTestPlay);
			for (int i = 0; i < 30; i++) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
			assertTrue(SaSupport.playedRaw("zone_dest_500"));
			assertTrue(SaSupport.playedRaw("zone_dest_300"));
			assertTrue(SaSupport.playedRaw("zone_dest_100"));
			assertTrue(SaSupport.playedRaw("voice_pass_1"));
			assertTrue(dialog.findViewById(R.id.btnCircleAlertTestPlay).isEnabled());
			dialog.dismiss();
			Launch.settle(() -> true);
			assertEquals(AppSettings.circleVolume / 10.0f, AppSettings.cameraAlertManager.speedSensor.volume, 0.001f);
		} finally {
			SaSupport.restore(saved);
		}
	}

	/** S4: land alerts: BLC switched on, its checklist lists the land records, and LandBLC.txt holds the change. */
	@Test
	public void landAlertSettingsSavedToLandBlc() throws Exception {
		MainActivity activity = Launch.start(true).get();
		SideMenuView page = SaSupport.openSettings(activity);
		File file = new File(AppSettings.baseDir, "LandBLC.txt");
		file.delete();
		SaSupport.tap(page, R.id.btnLndCamVoiceMode);
		Dialog dialog = SaSupport.latestDialog();
		boolean before = AppSettings.landPromptBlc.enabled;
		SaSupport.tap(dialog.getWindow().getDecorView(), R.id.optLandAlertEnableBLC);
		assertEquals(!before, AppSettings.landPromptBlc.enabled);
		SaSupport.tap(dialog.getWindow().getDecorView(), R.id.btnChkLstTitleBLC);
		Dialog checklist = SaSupport.latestDialog();
		assertNotSame(dialog, checklist);
		assertTrue(SaSupport.list(checklist).getAdapter().getItemCount() > 0);
		checklist.dismiss();
		dialog.dismiss();
		Launch.settle(() -> true);
		assertTrue(file.exists());
		assertEquals(!before, AppUtils.loadConfigA(file.getPath(), ItemCode.BLC).enabled);
	}

	/** S5: range alerts: BRP repeat warning off and RangeBRP.txt holds it. */
	@Test
	public void rangeAlertSettingsSavedToRangeBrp() throws Exception {
		MainActivity activity = Launch.start(true).get();
		SideMenuView page = SaSupport.openSettings(activity);
		File file = new File(AppSettings.baseDir, "RangeBRP.txt");
		file.delete();
		SaSupport.tap(page, R.id.btnRgnCamVoiceMode);
		Dialog dialog = SaSupport.latestDialog();
		int before = AppSettings.parkingRange.distanceLimit;
		SaSupport.tap(dialog.getWindow().getDecorView(), R.id.optRangeRepetEnableBRP);
		assertEquals(before > 0 ? 0 : 6, AppSettings.parkingRange.distanceLimit);
		dialog.dismiss();
		Launch.settle(() -> true);
		assertEquals(before > 0 ? 0 : 6, AppUtils.loadConfigB(file.getPath(), ItemCode.BRP).distanceLimit);
	}

	/** S6: app to launch with background mode: mode "all", no app; the apps whose (blanked) package is not installed are greyed out. */
	@Test
	public void launchAppSelection() throws Exception {
		Map<Field, Object> saved = SaSupport.snapshot();
		try {
			MainActivity activity = Launch.start(true).get();
			SideMenuView page = SaSupport.openSettings(activity);
			SaSupport.tap(page, R.id.rlayInitBgWithMap);
			Dialog dialog = SaSupport.latestDialog();
			((RadioButton) dialog.findViewById(R.id.rdoLaunchAppModeAll)).setChecked(true);
			assertEquals(1, AppSettings.launchAppMode);
			assertFalse(dialog.findViewById(R.id.linerSelLaunchGMap).isEnabled());
			SaSupport.tap(dialog.getWindow().getDecorView(), R.id.linerSelLaunchDisable);
			assertEquals("", AppSettings.launchAppPackage);
			assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.chkSelLaunchDisable)).isChecked());
			SaSupport.tap(dialog.getWindow().getDecorView(), R.id.btnSelLaunchDlgExit);
			assertFalse(dialog.isShowing());
			assertEquals("H4ec5jmbUM7RUfRkYi2mJXyqk+q7ozd/", ((TextView) page.findViewById(R.id.txtBgLaunchAppTitle)).getText().toString());
		} finally {
			SaSupport.restore(saved);
		}
	}
}
