/*
 * Voice and tone preferences that Gson maps under the keys "a" to "h". Both constructors turn
 * voice and tone on with the same ENABLE code and set the tone names "tone_101" and "tone_201".
 * They differ only in how they choose the voice and output modes.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TonePreferences implements Serializable {
  @SerializedName("a")
  public int voiceEnabled;
  /**
   * The keys do not follow field order: toneEnabled is "d", while voiceModeId and outputModeId are
   * "b" and "c".
   */
  @SerializedName("d")
  public int toneEnabled;
  @SerializedName("b")
  public int voiceModeId;
  @SerializedName("c")
  public int outputModeId;
  @SerializedName("e")
  public String tone101;
  @SerializedName("f")
  public String tone201;
  @SerializedName("g")
  public boolean useGpsTone = false;
  @SerializedName("h")
  public boolean useHudTone = false;

  public TonePreferences() {
    this.voiceEnabled = OsVersionRange.ENABLE.getCode();
    this.toneEnabled = OsVersionRange.ENABLE.getCode();
    this.voiceModeId = VoiceMode.M_VOICE_FULL.getValue();
    this.outputModeId = OutputMode.O_VOICE_FULL.getValue();
    this.tone101 = "tone_101";
    this.tone201 = "tone_201";
  }

  public TonePreferences(int style) {
    this.voiceEnabled = OsVersionRange.ENABLE.getCode();
    this.toneEnabled = OsVersionRange.ENABLE.getCode();
    // Style 1 picks the simple voice modes and style 2 picks the tone modes. Style 0, or any other
    // value such as 9, falls through to the full voice modes, which matches the no-argument
    // constructor.
    switch (style)
    {
      case 1:
        this.voiceModeId = VoiceMode.M_VOICE_SIMPLE.getValue();
        this.outputModeId = OutputMode.O_VOICE_SIMPLE.getValue();
        break;
      case 2:
        this.voiceModeId = VoiceMode.M_TONE_SIMPLE.getValue();
        this.outputModeId = OutputMode.O_TONE.getValue();
        break;
      case 0:
      default:
        this.voiceModeId = VoiceMode.M_VOICE_FULL.getValue();
        this.outputModeId = OutputMode.O_VOICE_FULL.getValue();
        break;
    }
    this.tone101 = "tone_101";
    this.tone201 = "tone_201";
  }
}
