/*
 * Holds alert options that Gson reads and writes under the one-letter keys "a" to "h", starting
 * from defaults such as volume 5, autoPlay on and everything else off or zero.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class AlertSettings {
  /**
   * Gson uses the key in each SerializedName rather than the field name, so renaming a field keeps
   * the JSON the same, but changing a key stops older JSON from filling that field.
   */
  @SerializedName("a")
  public int mode = 0;
  @SerializedName("b")
  public boolean enabled = false;
  @SerializedName("c")
  public int level = 0;
  @SerializedName("d")
  public String label = "";
  @SerializedName("e")
  public boolean autoPlay = true;
  @SerializedName("f")
  public boolean muted = false;
  @SerializedName("g")
  public boolean loop = false;
  @SerializedName("h")
  public int volume = 5;
}
