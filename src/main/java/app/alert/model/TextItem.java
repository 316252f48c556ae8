/*
 * Serializable text with a count under the JSON keys "a" and "b", with serialVersionUID fixed at
 * 1.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("a")
  public String text = "";
  @SerializedName("b")
  public int count = 0;
}
