package app.alert.land.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

/** Test support for the HH jobs: taps on the running main screen and GPS fixes through the LocationManager shadow. */
final class HhScreen {
	private HhScreen() {
	}

	/** A device with Google's TTS engine installed and a Taiwanese voice (zh_TW answers "country available", as AlertPlayer needs). */
	static void ttsInstalled() {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "com.google.android.tts";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(new java.util.Locale("zh", "TW", "f1"));
	}

	/** The TTS engine answers the bind: the app's speech player (AppSettings.alertPlayer) gets its onInit(SUCCESS). */
	static void ttsBound() {
		shadowOf(alertTts()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
	}

	static android.speech.tts.TextToSpeech alertTts() {
		return org.robolectric.util.ReflectionHelpers.getField(app.common.AppSettings.alertPlayer, "tts");
	}

	static MainActivity launch() {
		return Launch.start(true).get();
	}

	/** Taps the view and lets the handlers it posts (and their short delays) run. */
	static void tap(View view) {
		view.performClick();
		idle(400);
	}

	/** Advances the main looper's clock by ms in 50 ms steps, giving background work a moment at each step. */
	static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static void tapUntil(View view, java.util.function.BooleanSupplier done) {
		view.performClick();
		Launch.settle(done);
	}

	/** The user's location switch: GPS on or off. */
	static void gpsProvider(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** Turns GPS on (the user's switch) and hands one fix to the tracker, as the GPS provider would. */
	static Location fix(double lat, double lon, float bearing, float speedMs) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		loc.setBearing(bearing);
		loc.setSpeed(speedMs);
		loc.setAccuracy(5);
		loc.setTime(System.currentTimeMillis());
		loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(loc);
		idle(200);
		return loc;
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The row of the list shown for position (the list lays its rows out on the next frame). */
	static View row(android.widget.ListView list, int position) {
		idle(100);
		list.setSelection(position);
		idle(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void type(View root, int id, String text) {
		((android.widget.EditText) root.findViewById(id)).setText(text);
		idle(50);
	}

	static android.app.AlertDialog latestAlert() {
		return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
	}

	static void press(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle(300);
	}
}
