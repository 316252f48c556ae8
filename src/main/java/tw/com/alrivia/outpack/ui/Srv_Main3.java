/*
 * Runs a foreground service that keeps an ongoing notification and lets bound clients show or
 * remove a floating AlertView overlay. Clients bind, get the instance through LocalBinder, and
 * call enterBackground or enterForeground. The alertView field is the shared state: non-null means
 * the overlay is shown, which isEventForwarding reports. onServerEvent rebuilds the notification
 * under the same ID, so its text changes in place.
 */
package tw.com.alrivia.outpack.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.alarm.AlertView;
import app.alert.model.ServerEvent;
import app.common.AppSettings;
import app.common.AppUtils;

public class Srv_Main3 extends Service {

	/**
	 * Shared by startForeground and notify, so event updates replace the foreground notification
	 * instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 10;
	private static final String CHANNEL_ID = "Srv_Main3";
	private final IBinder binder = new LocalBinder();
	private AlertView alertView = null;

	public class LocalBinder extends Binder {
		public Srv_Main3 getService() {
			return Srv_Main3.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Goes foreground at once with empty text, before any event has set content.
		startForeground(NOTIFICATION_ID, buildNotification(""));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system will not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Removes any overlay so the window is not left attached after the service dies.
		enterForeground();
		super.onDestroy();
	}

	private Notification buildNotification(String text) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O, and this runs on every rebuild; creating an existing
		// channel again does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(AppUtils.desDecrypt("+uK0lPWkiSWA5epGmmSxDw=="), AppUtils.desDecrypt("pPRLyTjMz+svaDBzZm6BdQ=="));
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 0;
		// from M it is also marked immutable.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
		return new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_menu_mylocation)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setOngoing(true)
				.build();
	}

	public void enterBackground() {
		try {
			// A shown overlay makes repeat calls do nothing.
			if (alertView != null) {
				return;
			}
			alertView = new AlertView(this, AppSettings.floatSize);
			// TYPE_APPLICATION_OVERLAY is the overlay type from O; older versions use TYPE_PHONE.
			int type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			// Top-start gravity makes the x and y offsets count from the screen's top-left corner.
			params.gravity = Gravity.TOP | Gravity.START;
			params.x = AppSettings.floatOffsetX;
			params.y = AppSettings.floatOffsetY;
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(alertView, params);
		}
		catch (Exception e) {
			// If building or adding the view throws, the field is reset so isEventForwarding reads
			// false and a later call can try again.
			alertView = null;
		}
	}

	public void enterForeground() {
		try {
			if (alertView != null) {
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(alertView);
			}
		}
		catch (Exception ignored) {
		}
		// Cleared even when removeView threw, so the service never keeps pointing at a view it may
		// not own.
		alertView = null;
	}

	public void recreateAlertView() {
		// Rebuilds only a shown overlay, so it picks up the current AppSettings size and offsets.
		if (alertView != null) {
			enterForeground();
			enterBackground();
		}
	}

	public void shutdown() {
		enterForeground();
		// Removes the notification before stopping; the onDestroy that follows finds alertView
		// already null.
		stopForeground(true);
		stopSelf();
	}

	public boolean isEventForwarding() {
		return alertView != null;
	}

	public void onServerEvent(ServerEvent event, Object data) {
		try {
			// Only Detect_Locking shows text, e.g. data 350 gives "350 m"; any other event clears
			// the text.
			String text = (event == ServerEvent.Detect_Locking) ? String.valueOf(data) + " m" : "";
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager != null) {
				manager.notify(NOTIFICATION_ID, buildNotification(text));
			}
		}
		catch (Exception ignored) {
		}
	}
}
