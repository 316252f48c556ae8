/*
 * Range alert options that Gson maps under the keys "a" to "e"; the alert starts enabled, with a
 * repeat interval of 6 and a lowest speed of 10.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class RangeAlert {
  @SerializedName("a")
  public boolean enabled = true;
  @SerializedName("b")
  public String leaveSound = "cam_range_leave_1";
  @SerializedName("c")
  public String warningSound = "cam_range_warning_1";
  @SerializedName("d")
  public int repeatInterval = 6;
  @SerializedName("e")
  public int lowestSpeedKmh = 10;

  /**
   * Every field keeps its initializer value whatever code is passed in; a null code throws
   * NullPointerException at the switch.
   */
  public RangeAlert(ItemCode code) {
    switch (code)
    {
      case BRP:
      case BRW:
      case BRD:
        break;
    }
  }
}
