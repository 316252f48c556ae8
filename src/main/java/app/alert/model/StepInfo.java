/*
 * Holds one step index under JSON key "sa", starting at 0.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class StepInfo {
  @SerializedName("sa")
  public int stepIndex = 0;
}
