package app.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import tw.com.alrivia.outpack.ui.Launch;

/**
 * Test support: the device's GPS, as a phone's would report it, fed through Robolectric's LocationManager.
 * The drive laid out in the data raws runs eastbound along lat 25.0376 from lng 121.52 to 121.56 (~4 km).
 */
public final class Drive {
	public static final double LAT = 25.0376;
	/**
	 * The eastbound lane: south of the centre line, so the nearest edge of each camera polygon is its eastbound
	 * edge (on the centre line both long edges are equally near and the heading test may take the westbound one).
	 */
	public static final double LANE = 25.03755;
	public static final double FROM_LNG = 121.52;
	public static final double TO_LNG = 121.56;
	/** Satellites a fix is reported with (all used in fix), until changed. */
	public static int satellites = 8;

	private Drive() {
	}

	public static LocationManager manager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The user switches the device's GPS (and network location) on or off. */
	public static void provider(boolean gps, boolean network) {
		shadowOf(manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(manager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		// Lets listeners react to the switch before the next step.
		Launch.settle(() -> true);
	}

	/**
	 * Lets ms pass on the device's clock, running what falls due (e.g. the start's detection, 300 ms after the pager),
	 * in 50 ms steps that give background work a moment each.
	 */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			// The last slice is shorter: idle(120) runs 50, 50, then 20 ms.
			ShadowLooper.idleMainLooper(Math.min(50, ms - t), java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				// Real time, so threads off the main looper can make progress between slices.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		Launch.settle(() -> true);
	}

	/** One second later, a GPS fix at (lat, lng) moving at speedMps toward bearing, then the satellite status. */
	public static Location fix(double lat, double lng, float speedMps, float bearing) {
		return fixAfter(1000, lat, lng, speedMps, bearing);
	}

	/** Drives from fromLng to toLng along lat, one fix every stepMeters at speedMps; returns the last fix. */
	public static Location along(double fromLng, double toLng, double lat, double stepMeters, float speedMps) {
		// A degree of longitude shrinks with cos(lat). At 25.0376 it is about 100,860 m, so a 25 m
		// step is about 0.000248 degrees.
		double perDegree = 111320.0 * Math.cos(Math.toRadians(lat));
		double stepLng = stepMeters / perDegree * Math.signum(toLng - fromLng);
		// Only due east or due west; equal longitudes count as eastbound.
		float bearing = toLng >= fromLng ? 90f : 270f;
		// For example, 25 m at 16.7 m/s is 1497 ms between fixes; a speed of 0 falls back to 1 s.
		long stepMs = speedMps > 0 ? Math.round(stepMeters / speedMps * 1000) : 1000;
		// The 1e-9 absorbs float error so an exact multiple is not one step short. The loop makes
		// steps+1 fixes, starting at fromLng and never passing toLng.
		int steps = (int) Math.floor(Math.abs(toLng - fromLng) / Math.abs(stepLng) + 1e-9);
		Location last = null;
		for (int i = 0; i <= steps; i++) {
			last = fixAfter(stepMs, lat, fromLng + i * stepLng, speedMps, bearing);
		}
		return last;
	}

	/** Lets ms pass on the device's clock (main looper tasks due meanwhile run), then reports the fix. */
	public static Location fixAfter(long ms, double lat, double lng, float speedMps, float bearing) {
		// The clock advances first, so the fix's timestamps read as fresh.
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setAltitude(10);
		loc.setSpeed(speedMps);
		loc.setBearing(bearing);
		loc.setAccuracy(5f);
		loc.setTime(ShadowSystem.currentTimeMillis());
		loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager()).simulateLocation(loc);
		// satellites is read on every fix, so a change applies from the next fix.
		shadowOf(manager()).simulateGnssStatus(status(satellites));
		Launch.settle(() -> true);
		return loc;
	}

	/** A satellite status with n GPS satellites in view, all used in the fix. */
	public static GnssStatus status(int n) {
		GnssStatus.Builder b = new GnssStatus.Builder();
		for (int i = 1; i <= n; i++) {
			// Every satellite is flagged as used in the fix, so n is also the used count.
			b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 35f, 45f, 30f * i, true, true, true, false, 0f, false, 0f);
		}
		return b.build();
	}

	/** Metres east of FROM_LNG along the drive, as a longitude. */
	public static double lngAt(double meters) {
		// Uses the same metres-per-degree as along; lngAt(1000) is about 121.52992.
		return FROM_LNG + meters / (111320.0 * Math.cos(Math.toRadians(LAT)));
	}
}
