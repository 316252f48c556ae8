/*
 * Search result entry that Gson maps under the keys "a" to "o". Every string starts empty and
 * level, index, latitude and longitude start at 0, so JSON with a missing key still leaves a
 * non-null value once the default constructor has run.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class SearchItem {
  @SerializedName("a")
  public String title = "";
  @SerializedName("b")
  public String subtitle = "";
  @SerializedName("c")
  public String kind = "";
  @SerializedName("d")
  public String address = "";
  @SerializedName("e")
  public int level = 0;
  @SerializedName("f")
  public double latitude = 0;
  @SerializedName("g")
  public double longitude = 0;
  @SerializedName("h")
  public String typeName = "";
  @SerializedName("i")
  public String iconUrl = "";
  @SerializedName("j")
  public String unit = "";
  @SerializedName("k")
  public int index = 0;
  @SerializedName("l")
  public String startTime = "";
  @SerializedName("m")
  public String endTime = "";
  @SerializedName("n")
  public String comment = "";
  @SerializedName("o")
  public String tag = "";
}
