/*
 * Robolectric tests that start MainActivity through Launch.start and drive its lifecycle with the
 * returned controller, checking the back key, rotation, volume handling, the go-to-background
 * chain, GPS reminders, picked images and backup import. Results Android would deliver, such as
 * permission answers, activity results and picked content, are fed in by hand through shadows, in
 * the order the platform uses. The helpers floating, savedPrefs and importBackup are also static
 * and package-visible. Tests that change static AppSettings fields or preferences restore them in
 * finally blocks, so the next test starts from the defaults.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
import app.alert.land.view.HhScreen;
import app.alert.model.MarkerRecord;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;

@RunWith(RobolectricTestRunner.class)
public class ABShellJobsTest {

	/**
	 * Every test goes through this to reach system services, preferences and the content resolver
	 * of the one Robolectric application.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A8: BACK on the side menu returns to the HUD page; rotation rebuilds the pager and re-shows the renew badge. */
	@Test
	public void backReturnsToHudAndRotationRebuildsPagerWithBadge() {
		ActivityController<MainActivity> controller = Launch.start(true);
		MainActivity activity = controller.get();
		// Page 1 is the side menu; BACK dispatched to the activity must move the pager to page 0
		// instead of finishing the activity.
		activity.pagerView.setPage(1);
		assertEquals(1, activity.pagerView.getCurrentPage());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, activity.pagerView.getCurrentPage());
		assertFalse(activity.isFinishing());

		// The old pager is kept only to prove by identity that the configuration change built a
		// new one.
		Object before = activity.pagerView;
		// The count is set before rotating so the rebuilt pages read 7; it is reset in finally
		// even if the rotation throws.
		AppSettings.pendingUpdateCount = 7;
		try {
			// setQualifiers only changes the resources; configurationChange then hands the new
			// configuration to the activity.
			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange(app().getResources().getConfiguration());
			// With a predicate that is always true, settle does not wait for any particular state
			// here.
			Launch.settle(() -> true);
		} finally {
			AppSettings.pendingUpdateCount = 0;
		}
		assertNotSame(before, activity.pagerView);
		assertTrue(activity.pagerView.isAttachedToWindow());
		// The badge must be visible on the first page, and both pages must show the same count.
		View badge = activity.pagerView.firstPage.findViewById(R.id.rlayRenewCount);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("7", ((TextView) activity.pagerView.firstPage.findViewById(R.id.txtRenewCount)).getText().toString());
		assertEquals("7", ((TextView) activity.pagerView.secondPage.findViewById(R.id.txtRenewCount)).getText().toString());
	}

	/** The floating alert views the bound service has added to its window manager. */
	static java.util.List<View> floating(MainActivity activity) {
		// boundService is read by reflection, so renaming that field breaks this helper.
		Srv_Main3 service = ReflectionHelpers.getField(activity, "boundService");
		ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		java.util.List<View> views = new java.util.ArrayList<>();
		// Only AlertView instances count; any other view the service added is left out of the
		// list.
		for (View view : wm.getViews()) {
			if (view instanceof AlertView) {
				views.add(view);
			}
		}
		return views;
	}

	/** Seeds MainActivity's own preferences as an earlier run saved them (keys as the code names them). */
	static void savedPrefs(int outputMode, int usage, boolean forceVolume, int forcedVolume) {
		// commit writes synchronously, so the values are stored before Launch.start lets the
		// activity read them.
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
		// Worked case: ring volume starts at 2, output mode 1 with forced volume 6, so start must
		// raise it to 6 and stop must restore the remembered 2.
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
			// Clearing the file and the static flags keeps the forced volume from reaching later
			// tests.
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
		// Settles until the activity has asked for a permission; the request code then tells which
		// step of the chain came first.
		Launch.settle(() -> shadow.getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(10501, request.requestCode);
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		// The grant alone does not reach the activity, so the result is delivered by hand to move
		// the chain on to the battery request.
		activity.onRequestPermissionsResult(10501, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult battery = shadow.getNextStartedActivityForResult();
		assertEquals(10991, battery.requestCode);
		// Battery optimisation is marked as ignored before the result arrives; the next assertion
		// expects the overlay request after it.
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
		shadow.receiveResult(battery.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
		assertEquals(10990, overlay.requestCode);
		// Without overlay permission, going to the background must float nothing.
		controller.pause().stop();
		assertTrue(floating(activity).isEmpty());
		ShadowSettings.setCanDrawOverlays(true);
		controller.restart().start();
		// The result is delivered between start and resume, the order Android uses when an
		// activity comes back with a result.
		shadow.receiveResult(overlay.intent, Activity.RESULT_OK, null);
		controller.resume();
		// 600 ms lets the delayed move-to-back run before it is checked.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(shadow.isTaskMovedToBack());
		controller.pause().stop();
		assertEquals(1, floating(activity).size());
		// The medium width is the baseline for proving that the large size makes the window wider.
		int mediumWidth = ((AlertView) floating(activity).get(0)).getChildAt(0).getLayoutParams().width;
		// a float size change reaches the service, which shows the window again at the new size
		activity.pagerView.secondPage.findViewById(R.id.rdoFloatSizeL).performClick();
		assertEquals(1, floating(activity).size());
		assertTrue(((AlertView) floating(activity).get(0)).getChildAt(0).getLayoutParams().width > mediumWidth);
		// Returning to the foreground must remove the floating view.
		controller.restart().start().resume();
		assertTrue(floating(activity).isEmpty());
	}

	/** A11: back from the location settings with GPS detection off: reminder dialog; the service notification's re-entry refreshes the GPS icon. */
	@Test
	public void gpsOffReminderAndNotificationReentryRefreshGpsIcon() {
		android.location.LocationManager lm = (android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// With the GPS provider off, the launch opens the location settings screen, checked on the
		// next assert.
		shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
		ActivityController<MainActivity> controller = Launch.start(true);
		MainActivity activity = controller.get();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		controller.pause().stop();
		shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		// Coming back with the provider on while detection is still off must raise the reminder
		// dialog.
		controller.restart().start().resume();
		assertEquals("uPjgSRIdyVrFwf+PjPewWHrHp68pwjwb8+s6OBC2RhBes00wX7tSQs+dfdeI2LJ+",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		activity.pagerView.firstPage.findViewById(R.id.linTbGpsStart).performClick();
		Launch.settle(() -> AppSettings.gpsTracker.isEnabled());
		View radar = activity.pagerView.firstPage.findViewById(R.id.imgTbGpsRadar);
		assertEquals(View.VISIBLE, radar.getVisibility());
		controller.pause().stop();
		// A first fix arriving while the activity is stopped must not change the radar icon; only
		// the re-entry does.
		shadowOf(lm).simulateGnssStatusFirstFix(1000);
		Launch.settle(() -> AppSettings.gpsTracker.isFixed());
		assertEquals(View.VISIBLE, radar.getVisibility());
		android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The saved intent of the first notification's content intent is replayed as the re-entry
		// through newIntent.
		Intent reentry = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		controller.newIntent(reentry).restart().start().resume();
		assertEquals(View.INVISIBLE, radar.getVisibility());
		// After handling, the activity's intent must no longer carry the re-entry extra.
		assertFalse(activity.getIntent().hasExtra("+uK0lPWkiSWA5epGmmSxDw=="));
	}

	/** A12: a picture picked for a user camera (60010) is handed on to CustomCamView, saved under AttachImg and shown in its row. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedImageIsSavedForUserCamera() throws Exception {
		// An empty list places the camera added below at index 0, whose code names the saved
		// files.
		AppSettings.recordList.clear();
		ActivityController<MainActivity> controller = Launch.start(true);
		MainActivity activity = controller.get();
		try {
			CustomCamView cam = HhScreen.openUserCameras(activity);
			cam.findViewById(R.id.btnUCamAddEmpty).performClick();
			ListView list = cam.findViewById(R.id.lvwCustomCam);
			// populateItems lays out the rows so getChildAt returns real row views.
			shadowOf(list).populateItems();
			Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
			info.activityInfo = new android.content.pm.ActivityInfo();
			info.activityInfo.packageName = "com.example.gallery";
			info.activityInfo.name = "com.example.gallery.Pick";
			// The registered resolve info gives the image pick intent an activity to resolve to.
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(gallery, info);
			list.getChildAt(0).findViewById(R.id.btnFeebackImgSelect).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(60010, pick.requestCode);

			Uri uri = Uri.parse("content://media/external/images/media/7");
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A 120x80 PNG is what the provider returns for the uri.
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			shadowOf(app().getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
			controller.pause().stop();
			controller.restart().start();
			// Stopping, restarting and delivering the result before resume mirrors a return from
			// another app.
			shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
			controller.resume();
			String code = AppSettings.recordList.get(0).code;
			File saved = new File(AppSettings.baseDir, "AttachImg/" + code + ".jpg");
			// Waits until both the image and the path list exist, because the assertions below
			// read them.
			Launch.settle(() -> saved.exists() && new File(AppSettings.baseDir, "uimg_path.txt").exists());
			assertTrue(saved.length() > 0);
			assertTrue(new File(AppSettings.baseDir, "AttachImg/" + code + "_s.jpg").exists());
			assertTrue(new String(java.nio.file.Files.readAllBytes(new File(AppSettings.baseDir, "uimg_path.txt").toPath()), "UTF-8").contains(code));
			// the row shows the thumbnail (72 high), and a tap on it previews the picked image
			shadowOf(list).populateItems();
			ImageView thumb = list.getChildAt(0).findViewById(R.id.imgFeebackThumb);
			Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
			// 120x80 scaled to a height of 72 gives a width of 120 × 72 / 80 = 108.
			assertEquals(108, shown.getWidth());
			assertEquals(72, shown.getHeight());
			thumb.performClick();
			ImageView preview = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
			// The preview shows the picked image at its full 120-pixel width, not the thumbnail.
			assertEquals(120, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		} finally {
			AppSettings.recordList.clear();
		}
	}

	/** Hands a picked document back for request 19905 as Android does. */
	static void importBackup(ActivityController<MainActivity> controller, String text) {
		// getBytes() uses the platform default charset; BACKUP is plain ASCII, so the bytes are
		// the same under any common default.
		importBackup(controller, new java.io.ByteArrayInputStream(text.getBytes()));
	}

	static void importBackup(ActivityController<MainActivity> controller, java.io.InputStream stream) {
		MainActivity activity = controller.get();
		// The latest dialog must be the one holding the import button, so callers open the camera
		// settings first.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnImportsUCamBk).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(19905, pick.requestCode);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		// identityHashCode keeps each registered stream on its own uri when a test imports more
		// than once.
		Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fbk" + System.identityHashCode(stream));
		shadowOf(app().getContentResolver()).registerInputStream(uri, stream);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** A backup as AppUtils.writeRecordsBackup writes it: MarkerRecord's serialized names (l = code, m = alias, i = level). */
	static final String BACKUP = "[{\"l\":\"bk-1\",\"m\":\"home\",\"i\":101},{\"l\":\"bk-2\",\"m\":\"work\",\"i\":101}]";

	/** A13: a backup of user cameras picked in UCamEditView (19905) is imported: count toast and the list refreshed. */
	@Test
	public void importBackupOfUserCameras() {
		AppSettings.recordList.clear();
		ActivityController<MainActivity> controller = Launch.start(true);
		try {
			CustomCamView cam = HhScreen.openUserCameras(controller.get());
			// Opens the settings dialog that importBackup looks for as the latest dialog.
			cam.findViewById(R.id.btnUCamSetting).performClick();
			importBackup(controller, BACKUP);
			// the count format is a hidden string handed back unchanged, so the toast is that string
			assertEquals("C8RYCkmt435SrmGIECfCuKRE6boLiIQgY7lTET7GLaU=", ShadowToast.getTextOfLatestToast());
			// Both records of BACKUP are added in file order, so bk-2 is second.
			assertEquals(2, AppSettings.recordList.size());
			assertEquals("bk-2", AppSettings.recordList.get(1).code);
			assertTrue(cam.changed);
			// changed must be set and the adapter must show both rows, proving the list was
			// refreshed.
			assertEquals(2, ((ListView) cam.findViewById(R.id.lvwCustomCam)).getAdapter().getCount());
		} finally {
			AppSettings.recordList.clear();
		}
	}

	/** A12: a picked image whose provider stream tells less than it holds (available()) is still saved whole. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedImageIsReadToTheStreamsEnd() {
		AppSettings.recordList.clear();
		MainActivity activity = Launch.start(true).get();
		try {
			CustomCamView cam = HhScreen.openUserCameras(activity);
			cam.findViewById(R.id.btnUCamAddEmpty).performClick();
			// Setting pendingId directly stands in for the row tap, which normally records the
			// target before onImagePicked runs.
			cam.pendingId = AppSettings.recordList.get(0).code;
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			byte[] b = png.toByteArray();
			Uri uri = Uri.parse("content://media/external/images/media/8");
			// SequenceInputStream's available() reports only the current part, 20 bytes at first,
			// so a read sized by it would lose the rest of the PNG.
			shadowOf(app().getContentResolver()).registerInputStream(uri, new java.io.SequenceInputStream(
					new java.io.ByteArrayInputStream(b, 0, 20), new java.io.ByteArrayInputStream(b, 20, b.length - 20)));
			cam.onImagePicked(uri);
			File saved = new File(AppSettings.baseDir, "AttachImg/" + cam.pendingId + ".jpg");
			// The file is written after onImagePicked returns, so settle waits for it.
			Launch.settle(saved::exists);
			assertTrue(saved.exists());
		} finally {
			AppSettings.recordList.clear();
		}
	}
}
