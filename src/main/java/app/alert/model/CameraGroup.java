/*
 * Named group of camera records that Gson maps under the keys "ga", "gb" and "gc"; groups stays
 * null until it is set.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CameraGroup {
  @SerializedName("ga")
  public String groupName;
  @SerializedName("gb")
  public int groupCount;
  @SerializedName("gc")
  public List<CameraRecord> groups;
}
