/*
 * Geographic helpers for location alerts: great-circle distance, initial bearing, angle comparison
 * with wrap-around, speed-based radii and a nearest-segment lookup on a polyline. The only state
 * is the last location and bearing kept by updateBearing, so one instance should be fed the stream
 * of fixes in order. matchesSegmentWithFlag combines isAngleWithin and isBearingValid to decide
 * whether a record lies along the current direction of travel.
 */
package app.alarm;

import android.location.Location;

import app.alert.model.CloneableRecord;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GeoMath {
    private static final double EARTH_RADIUS = 6371008.8;
    private Location lastLocation = null;
    private double lastBearing = -1.0;

    /**
     * Haversine formula on a sphere of mean earth radius; e.g. two points one degree of latitude
     * apart give about 111195 m.
     */
    public double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // 0..360
    public double bearingBetween(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dLng);
        // atan2 returns -180..180; adding 360 and taking the remainder maps it to [0,360), so -90
        // becomes 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    public double bearingBetweenLocations(Location from, Location to) {
        return bearingBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    public double bearingBetweenLatLng(LatLng from, LatLng to) {
        return bearingBetween(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    public boolean isAngleWithin(double a, double b, double tolerance) {
        // The remainder and the fold give the smaller arc between two headings, so 350 and 10
        // differ by 20, not 340.
        double diff = Math.abs(a - b) % 360.0;
        if (diff > 180.0) {
            diff = 360.0 - diff;
        }
        return diff <= tolerance;
    }

    // 目標仍在行進方向上(容差隨距離縮小)
    public boolean isBearingValid(double heading, double bearingToTarget, double distance) {
        // The tolerance is the angle that 60 m spans at the given distance, with a floor of 5
        // degrees: at 60 m it is 45, at 600 m about 5.7, and beyond about 686 m it stays at 5.
        // Distances under 1 m count as 1.
        double tolerance = Math.max(5.0, Math.toDegrees(Math.atan2(60.0, Math.max(distance, 1.0))));
        return isAngleWithin(heading, bearingToTarget, tolerance);
    }

    // 偵測半徑(公尺)
    public double getRadiusForSpeed(float speedKmh) {
        // From 50 km/h up the radius grows with speed (50 gives 900, 100 gives 1800); below that
        // it is a fixed 900 m, so the two pieces meet at 50.
        return speedKmh >= 50f ? speedKmh * 18f : 900f;
    }

    // 視為已到達的半徑(公尺): 約 2 秒行駛距離,至少 30 公尺
    public double getAccuracyRadius(float speedKmh) {
        // Dividing km/h by 3.6 gives m/s; at 90 km/h this is 50 m, and under 54 km/h the 30 m
        // floor applies.
        return Math.max(30.0, speedKmh / 3.6 * 2.0);
    }

    // 最接近 p 的線段方向
    public int nearestSegmentBearing(LatLng p, List<LatLng> poly) {
        // Stays -1 when the polyline has fewer than two points, since the loop then never runs.
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < poly.size(); i++) {
            LatLng a = poly.get(i);
            LatLng b = poly.get(i + 1);
            double d = segmentDistance(p, a, b);
            if (d < bestDistance) {
                bestDistance = d;
                // Rounding can give 360 for bearings just under it, and the remainder turns that
                // back into 0.
                best = (int) Math.round(bearingBetweenLatLng(a, b)) % 360;
            }
        }
        return best;
    }

    private double segmentDistance(LatLng p, LatLng a, LatLng b) {
        // Flat projection centred on p: longitude differences are scaled by cos(latitude) so both
        // axes use comparable degree units. The result is in degrees, which is enough to compare
        // segments but is not a distance in metres.
        double k = Math.cos(Math.toRadians(p.latitude));
        double ax = (a.longitude - p.longitude) * k, ay = a.latitude - p.latitude;
        double bx = (b.longitude - p.longitude) * k, by = b.latitude - p.latitude;
        double dx = bx - ax, dy = by - ay;
        double len = dx * dx + dy * dy;
        // t is where p projects onto the segment, clamped to [0,1] so a point past an end is
        // measured to that end; a zero-length segment uses its first point.
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
        double x = ax + t * dx, y = ay + t * dy;
        return Math.sqrt(x * x + y * y);
    }

    // 定位沒有方向時,以上一個定位推算;無法推算時為 -1
    public double updateBearing(Location loc) {
        // The bearing moves only once a fix lies at least 3 m from the stored one, and only then
        // is the stored location replaced. Jitter while standing still keeps the old value, and
        // short steps add up until 3 m is crossed. The first fix just stores itself and returns
        // -1.
        if (lastLocation != null && distanceMeters(lastLocation.getLatitude(), lastLocation.getLongitude(), loc.getLatitude(), loc.getLongitude()) >= 3.0) {
            lastBearing = bearingBetweenLocations(lastLocation, loc);
            lastLocation = loc;
        } else if (lastLocation == null) {
            lastLocation = loc;
        }
        return lastBearing;
    }

    // record.direction: 點位方向(361 不限方向), record.targetBearing: 前往點位的方位
    public boolean matchesSegmentWithFlag(CloneableRecord record, float speedKmh, double bearing, boolean isCurrentTarget, boolean force) {
        // force skips every direction check.
        if (force) {
            return true;
        }
        // A record with a set direction (below 361) must face the travel bearing within 24 degrees
        // when it is the current target, and within 20 otherwise.
        if (record.direction < 361 && !isAngleWithin(bearing, record.direction, isCurrentTarget ? 24 : 20)) {
            return false;
        }
        if (isCurrentTarget) {
            // The current target must lie within 90 degrees of straight ahead and also inside the
            // distance-dependent cone of isBearingValid.
            return isAngleWithin(record.targetBearing, bearing, 90) && isBearingValid(bearing, record.targetBearing, record.nearestDistance);
        }
        // For other records the allowed angle narrows with distance: 17 under 100 m, 12 at 500 m,
        // 5 at 1200 m, and a fixed 5 beyond that.
        double threshold = record.nearestDistance <= 1200 ? 17 - (int) (record.nearestDistance / 100) : 5;
        return isAngleWithin(record.targetBearing, bearing, threshold);
    }
}
