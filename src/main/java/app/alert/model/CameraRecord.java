/*
 * One camera entry that Gson maps under the keys "a" to "k"; strings start empty and numbers start
 * at 0, so a key missing from the JSON leaves an empty string rather than null.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class CameraRecord {
  @SerializedName("a")
  public String name = "";
  @SerializedName("b")
  public double latitude = 0;
  @SerializedName("c")
  public double longitude = 0;
  @SerializedName("d")
  public int type = 0;
  @SerializedName("e")
  public int radius = 0;
  @SerializedName("f")
  public String address = "";
  @SerializedName("g")
  public String city = "";
  @SerializedName("h")
  public String zone = "";
  @SerializedName("i")
  public int width = 0;
  @SerializedName("j")
  public int height = 0;
  @SerializedName("k")
  public int index = 0;
}
