/*
 * Map marker data that Gson maps under the keys "a" to "q" and that can also pass through Java
 * serialization. Defaults are empty strings and zeros, except level and enabled, which start at 1.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarkerRecord implements Serializable {
  @SerializedName("a")
  public String title = "";
  @SerializedName("b")
  public String subtitle = "";
  @SerializedName("c")
  public String description = "";
  @SerializedName("d")
  public double latitude = 0;
  @SerializedName("e")
  public double longitude = 0;
  @SerializedName("f")
  public float heading = 0;
  @SerializedName("g")
  public int index = 0;
  @SerializedName("h")
  public double distance = 0;
  @SerializedName("i")
  public int level = 1;
  @SerializedName("j")
  public String iconUrl = "";
  @SerializedName("k")
  public int priority = 0;
  @SerializedName("l")
  public String code = "";
  @SerializedName("m")
  public String tag = "";
  /**
   * enabled is an int rather than a boolean, so JSON holds it as a number.
   */
  @SerializedName("n")
  public int enabled = 1;
  @SerializedName("o")
  public int order = 0;
  @SerializedName("p")
  public int flags = 0;
  @SerializedName("q")
  public String token = "";
}
