/*
 * Contact entry that Gson maps under the keys "a" to "e", with empty-string and zero defaults.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class ContactInfo {
  @SerializedName("a")
  public String name = "";
  @SerializedName("b")
  public int id = 0;
  @SerializedName("c")
  public String code = "";
  @SerializedName("d")
  public String url = "";
  @SerializedName("e")
  public String note = "";
}
