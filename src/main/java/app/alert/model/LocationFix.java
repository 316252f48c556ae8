/*
 * Mutable snapshot of one position reading, holding coordinates, accuracies, bearing, altitude,
 * time and speed, all starting at zero.
 */
package app.alert.model;

public class LocationFix {
  public double latitude;
  public double longitude;
  public float accuracy;
  public float bearing;
  public double altitude;
  public float verticalAccuracy;
  public long time;
  public float speed;
}
