package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoicePrompt {
  @SerializedName("a")
  public boolean enabled = false;
  @SerializedName("b")
  public String soundName = "cam_land_enter_1";
  @SerializedName("c")
  public String prompt = "";
  @SerializedName("d")
  public boolean repeat = true;
  @SerializedName("e")
  public int nearDistance = 500;
  @SerializedName("f")
  public int listMode = 0;
  @SerializedName("g")
  public List<String> tags = new ArrayList<>();

  /**
   * The switch reads code.ordinal(), so reordering the ItemCode constants changes the near distance.
   * Ordinals 5 and 6 set 500 m, the same as the field default, and ordinal 4 sets 300 m. Any
   * other ordinal keeps 500.
   */
  public VoicePrompt(ItemCode code) {
    // the near distance is chosen by the position of the type in ItemCode
    switch (code.ordinal()) {
      case 5:
      case 6:
        this.nearDistance = 500;
        break;
      case 4:
        this.nearDistance = 300;
        break;
    }
  }
}
