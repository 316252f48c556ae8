/*
 * Route data whose JSON keys, such as "camid", "sn", "update_time" and "snappedPoints", differ
 * from the Java names. Each snapped point pairs an originalIndex with a location holding latitude
 * and longitude, and snappedPoints stays null until JSON supplies it.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class SnappedRoute {
  @SerializedName("camid")
  public String camId = "";
  @SerializedName("sn")
  public int serialNumber = 0;
  @SerializedName("update_time")
  public String updateTime = "";
  @SerializedName("snappedPoints")
  public SnappedPoint[] snappedPoints;
  @SerializedName("decide_mode")
  public int decideMode = 0;
  /**
   * triggerDistance defaults to 200 and offMeterDistance to 25 when the JSON leaves them out; both
   * entry angle fields default to 0.
   */
  @SerializedName("trig_dist")
  public int triggerDistance = 200;
  @SerializedName("off_meter")
  public int offMeterDistance = 25;
  @SerializedName("entry_angle")
  public int entryAngle = 0;
  @SerializedName("entry_angle_range")
  public int entryAngleRange = 0;

  public String note = "";
  public double lastDistance = 0;

  /**
   * SnappedPoint and GeoLocation are non-static inner classes, so creating one in code needs an
   * enclosing SnappedRoute instance.
   */
  public class SnappedPoint {
    @SerializedName("originalIndex")
    public long originalIndex;
    @SerializedName("location")
    public GeoLocation location;
  }

  public class GeoLocation {
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
  }
}
