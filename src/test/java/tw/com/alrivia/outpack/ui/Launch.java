package tw.com.alrivia.outpack.ui;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.common.AppSettings;
import app.common.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Launches MainActivity as Android's launcher would, for a user who granted what the agreement page asks. */
public final class Launch {
	private Launch() {
	}

	/**
	 * When granted, this returns only once the pager exists; otherwise it returns right after
	 * setup.
	 */
	public static ActivityController<MainActivity> start(boolean granted) {
		reset();
		Application app = RuntimeEnvironment.getApplication();
		if (granted) {
			shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
		}
		// the host creates the service that MainActivity binds, and hands its binder on
		Srv_Main3 service = Robolectric.buildService(Srv_Main3.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Srv_Main3.class),
				service.onBind(new Intent(app, Srv_Main3.class)));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		if (granted) {
			// The pager may be built after setup returns, so the caller waits for it here.
			settle(() -> controller.get().pagerView != null);
		}
		return controller;
	}

	/** A new process: statics from an earlier test in this JVM are dropped, so onCreate makes them anew. */
	public static void reset() {
		// Each field here is read or made in onCreate; left set, a later test would see the
		// objects of an earlier one.
		AppUtils.statusOk = null;
		AppSettings.baseDir = "";
		AppSettings.recordList.clear();
		AppSettings.offlineMarkers.clear();
		AppSettings.destAlertDistances.clear();
		AppSettings.volumeController = null;
		AppSettings.httpHelper = null;
		AppSettings.gpsTracker = null;
		AppSettings.cameraAlertManager = null;
		AppSettings.dozeReceiver = null;
		AppSettings.alertPlayer = null;
		AppSettings.voiceGuide = null;
	}

	/** Runs the main looper and background work until the condition holds (or 20 s pass). */
	public static void settle(java.util.function.BooleanSupplier done) {
		// The 20 s limit is wall-clock time; on timeout this returns without failing, and the
		// caller's asserts report it.
		long end = System.currentTimeMillis() + 20000;
		do {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				break;
			}
			try {
				// The sleep lets background threads finish between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		// A last idle runs whatever the final check posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
