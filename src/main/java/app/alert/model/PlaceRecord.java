package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable place entry that Gson maps under the keys "a" to "k".
 */
public class PlaceRecord implements Serializable {
  /**
   * A fixed serialVersionUID lets previously serialized instances still deserialize after
   * compatible field changes.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("a")
  public int type = 0;
  @SerializedName("b")
  public String title = "";
  @SerializedName("c")
  public String address = "";
  @SerializedName("d")
  public double latitude = 0;
  @SerializedName("e")
  public double longitude = 0;
  @SerializedName("f")
  public int radius = 0;
  @SerializedName("g")
  public double speed = 0;
  @SerializedName("h")
  public int direction = 0;
  /**
   * sign starts as "-", while the other strings start empty.
   */
  @SerializedName("i")
  public String sign = "-";
  @SerializedName("j")
  public int priority = 0;
  @SerializedName("k")
  public String mark = "";
}
