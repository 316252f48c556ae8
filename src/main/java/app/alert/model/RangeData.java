/*
 * nearestDistance starts at Double.MAX_VALUE, so any real distance compares smaller.
 */
package app.alert.model;

public class RangeData extends CameraEvent {
	public double nearestDistance = Double.MAX_VALUE;
	public double targetBearing = 0d;
	public String message = "";
	public SnappedRoute target = null;
}
