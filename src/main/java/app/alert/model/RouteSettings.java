/*
 * Route and alert configuration whose first nineteen fields Gson maps under the keys "a" to "s".
 * The remaining fields have no key annotation and hold distance, bearing and point data, type and
 * mode codes, and display and silence flags. ExtendedRouteSettings builds on this class.
 */
package app.alert.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteSettings {
  @SerializedName("a")
  public String title = "";
  @SerializedName("b")
  public String subtitle = "";
  @SerializedName("c")
  public int type = 0;
  @SerializedName("d")
  public int direction = 0;
  @SerializedName("e")
  public int speed = 0;
  @SerializedName("f")
  public double latitude = 0;
  @SerializedName("g")
  public double longitude = 0;
  @SerializedName("h")
  public double radius = 0;
  @SerializedName("i")
  public int level = 0;
  @SerializedName("j")
  public String description = "";
  /**
   * zoom starts at 15, while every other numeric keyed field starts at 0.
   */
  @SerializedName("k")
  public int zoom = 15;
  @SerializedName("l")
  public int priority = 0;
  @SerializedName("m")
  public String imageUrl = "";
  @SerializedName("n")
  public String code = "";
  @SerializedName("o")
  public int count = 0;
  @SerializedName("p")
  public String startTime = "";
  @SerializedName("q")
  public String endTime = "";
  @SerializedName("r")
  public String extra = "";
  @SerializedName("s")
  public int status = 0;

  /**
   * distance starts at Double.MAX_VALUE, so until it is assigned it compares greater than any
   * finite distance. points, route, indices and hourlyLimits start null and must be checked before
   * use.
   */
  public double distance = Double.MAX_VALUE;
  public double bearing = 0;
  public List<LatLng> points = null;
  public AverageInfo route = null;
  public boolean valid = false;
  public int[] indices = null;

  /**
   * typeId and modeId hold the int codes of ItemCode.NA and AlertType.TRANDITIONAL_ALERT, read
   * once each time an instance is built.
   */
  public int typeId = ItemCode.NA.getCode();
  public int modeId = AlertType.TRANDITIONAL_ALERT.getCode();
  public int version = 1;

  public String tag = "";
  public String note = "";

  public boolean enabled = false;
  public boolean visible = false;
  public boolean locked = false;
  public boolean checked = false;

  public String caption = "";
  public String hint = "";
  public int checkHeading = 0;
  public boolean silentDisplay = false;
  public boolean silentIntro = false;
  public boolean silentReminder = false;
  public boolean silentSound = false;
  public int[] hourlyLimits = null;
}
