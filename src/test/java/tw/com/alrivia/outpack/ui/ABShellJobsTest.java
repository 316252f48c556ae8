package tw.com.alrivia.outpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.alarm.AlertView;
import app.alert.land.view.CustomCamView;
import app.alert.model.MarkerRecord;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;

@RunWith(RobolectricTestRunner.class)
public class ABShellJobsTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A8: BACK on the side menu returns to the HUD page; rotation rebuilds the pager and re-shows the renew badge. */
	@Test
	public void backReturnsToHudAndRotationRebuildsPagerWithBadge() {
		ActivityController<MainActivity> controller = Launch.start(true);
		MainActivity activity = controller.get();
		activity.pagerView.setPage(1);
		assertEquals(1, activity.pagerView.getCurrentPage());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, activity.pagerView.getCurrentPage());
		assertFalse(activity.isFinishing());

		Object before = activity.pagerView;
		AppSettings.pendingUpdateCount = 7;
		try {
			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange(app().getResources().getConfiguration());
			Launch.settle(() -> true);
		} finally {
			AppSettings.pendingUpdateCount = 0;
		}
		assertNotSame(before, activity.pagerView);
		assertTrue(activity.pagerView.isAttachedToWindow());
		View badge = activity.pagerView.firstPage.findViewById(R.id.rlayRenewCount);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("7", ((TextView) activity.pagerView.firstPage.findViewById(R.id.txtRenewCount)).getText().toString());
		assertEquals("7", ((TextView) activity.pagerView.secondPage.findViewById(R.id.txtRenewCount)).getText().toString());
	}

	/** The floating alert views the bound service has added to its window manager. */
	static java.util.List<View> floating(MainActivity activity) {
		Srv_Main3 service = ReflectionHelpers.getField(activity, "boundService");
		ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		java.util.List<View> views = new java.util.ArrayList<>();
		for (View view : wm.getViews()) {
			if (view instanceof AlertView) {
				views.add(view);
			}
		}
		return views;
	}

	/** Seeds MainActivity's own preferences as an earlier run saved them (keys as the code names them). */
	static void savedPrefs(int outputMode, int usage, boolean forceVolume, int forcedVolume) {
		SharedPreferences.Editor editor = app().getSharedPreferences("05e3EbvAfG9juVMRPsYtpQ==", 0).edit();
		editor.putInt("L9vzKeRuPh+5sP14Rc/xyw==", outputMode);
		editor.putInt("w9CEQgCFRVGn0aAvQ/8CXKn/bNl+ismK", usage);
		editor.putBoolean("e67Icab/zTczZJ8TaEby9VlWNttzEwV7", forceVolume);
		editor.putInt("e67Icab/zTc16HMZJoMBdw==", forcedVolume);
		editor.commit();
	}

	/** A9: ringtone output mode: volume keys work the ring stream, the forced level is applied on start, the remembered one restored on stop. */
	@Test
	public void volumePolicyFollowsOutputModeAndRestoresOnStop() {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		savedPrefs(1, 1, true, 6);
		ActivityController<MainActivity> controller = Launch.start(true);
		try {
			MainActivity activity = controller.get();
			assertEquals(AudioManager.STREAM_RING, activity.getVolumeControlStream());
			assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
			controller.pause().stop();
			assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		} finally {
			app().getSharedPreferences("05e3EbvAfG9juVMRPsYtpQ==", 0).edit().clear().commit();
			AppSettings.audioOutputMode = 0;
			AppSettings.forceVolumeEnabled = false;
		}
	}

	/** A10: go-to-background button: background location (10501), battery (10991) and overlay (10990) results, then the task goes back and the service floats AlertView; start hides it. */
	@Test
	public void backgroundButtonMovesTaskBackAndServiceFloatsAlertView() {
		ActivityController<MainActivity> controller = Launch.start(true);
		MainActivity activity = controller.get();
		ShadowActivity shadow = shadowOf(activity);
		// the launch starts GPS detection by itself 300 ms after the pager is shown
		org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(AppSettings.gpsTracker.isEnabled());
		activity.pagerView.firstPage.findViewById(R.id.linTbGoBgService).performClick();
		Launch.settle(() -> shadow.getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(10501, request.requestCode);
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		activity.onRequestPermissionsResult(10501, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult battery = shadow.getNextStartedActivityForResult();
		assertEquals(10991, battery.requestCode);
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
		shadow.receiveResult(battery.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
		assertEquals(10990, overlay.requestCode);
		controller.pause().stop();
		assertTrue(floating(activity).isEmpty());
		ShadowSettings.setCanDrawOverlays(true);
		controller.restart().start();
		shadow.receiveResult(overlay.intent, Activity.RESULT_OK, null);
		controller.resume();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(shadow.isTaskMovedToBack());
		controller.pause().stop();
		assertEquals(1, floating(activity).size());
		assertTrue(floating(activity).get(0) instanceof AlertView);
		controller.restart().start().resume();
		assertTrue(floating(activity).isEmpty());
	}
}
