/*
 * Voice and tone settings built from a LockMode and then mapped by Gson under the keys "a" to "k".
 * For FIX, MOVEABLE, DYNAMIC, USER and OTHER the constructor's switch fills every field, but for
 * NONE, INFO or any other mode it sets only the four enable flags, each to its DISABLE code. The
 * voice and tone flags take OsVersionRange codes, while the two overspeed flags take ToggleState
 * codes, in which ENABLE is 0.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class VoiceSettings {
  @SerializedName("a")
  public int voiceEnabled;
  @SerializedName("b")
  public int overspeedEnabled;
  @SerializedName("c")
  public int toneEnabled;
  @SerializedName("d")
  public int toneOverspeedEnabled;
  @SerializedName("e")
  public int styleCode;
  @SerializedName("f")
  public int modeCode;
  @SerializedName("g")
  public int sourceCode;
  @SerializedName("h")
  public int ttsSource;
  @SerializedName("i")
  public String voiceFile;
  @SerializedName("j")
  public String overspeedFile;
  @SerializedName("k")
  public String passFile;

  /**
   * A null mode throws NullPointerException at the switch.
   */
  public VoiceSettings(LockMode mode) {
    switch (mode) {
      case NONE:
      case INFO:
      // In this branch styleCode, modeCode, sourceCode and ttsSource stay 0 and the three file
      // names stay null, so code reading a disabled instance cannot assume the file names are
      // non-null.
      default:
        this.voiceEnabled = OsVersionRange.DISABLE.getCode();
        this.overspeedEnabled = ToggleState.DISABLE.getCode();
        this.toneEnabled = OsVersionRange.DISABLE.getCode();
        this.toneOverspeedEnabled = ToggleState.DISABLE.getCode();
        break;

      // FIX is the only case that uses PromptStyle.FULL (code 0) and "voice_fix_1"; the other
      // filled cases use SIMPLE (code 1).
      case FIX:
        this.voiceEnabled = OsVersionRange.ENABLE.getCode();
        this.overspeedEnabled = ToggleState.ENABLE.getCode();
        this.toneEnabled = OsVersionRange.ENABLE.getCode();
        this.toneOverspeedEnabled = ToggleState.ENABLE.getCode();
        // styleCode, sourceCode and ttsSource all receive SoundSource.BUILTIN's code in every
        // filled case.
        this.styleCode = SoundSource.BUILTIN.getCode();
        this.modeCode = PromptStyle.FULL.getCode();
        this.sourceCode = SoundSource.BUILTIN.getCode();
        this.ttsSource = SoundSource.BUILTIN.getCode();
        this.voiceFile = "voice_fix_1";
        this.overspeedFile = "voice_overspeed_1";
        this.passFile = "voice_pass_1";
        break;

      // MOVEABLE, DYNAMIC and OTHER differ only in voiceFile; all three use
      // "voice_overspeed_simple_1" and "voice_pass_1".
      case MOVEABLE:
        this.voiceEnabled = OsVersionRange.ENABLE.getCode();
        this.overspeedEnabled = ToggleState.ENABLE.getCode();
        this.toneEnabled = OsVersionRange.ENABLE.getCode();
        this.toneOverspeedEnabled = ToggleState.ENABLE.getCode();
        this.styleCode = SoundSource.BUILTIN.getCode();
        this.modeCode = PromptStyle.SIMPLE.getCode();
        this.sourceCode = SoundSource.BUILTIN.getCode();
        this.ttsSource = SoundSource.BUILTIN.getCode();
        this.voiceFile = "voice_simple_movable_1";
        this.overspeedFile = "voice_overspeed_simple_1";
        this.passFile = "voice_pass_1";
        break;

      case DYNAMIC:
        this.voiceEnabled = OsVersionRange.ENABLE.getCode();
        this.overspeedEnabled = ToggleState.ENABLE.getCode();
        this.toneEnabled = OsVersionRange.ENABLE.getCode();
        this.toneOverspeedEnabled = ToggleState.ENABLE.getCode();
        this.styleCode = SoundSource.BUILTIN.getCode();
        this.modeCode = PromptStyle.SIMPLE.getCode();
        this.sourceCode = SoundSource.BUILTIN.getCode();
        this.ttsSource = SoundSource.BUILTIN.getCode();
        this.voiceFile = "voice_simple_dynamic_1";
        this.overspeedFile = "voice_overspeed_simple_1";
        this.passFile = "voice_pass_1";
        break;

      // USER turns tone off with OsVersionRange.DISABLE yet keeps toneOverspeedEnabled at
      // ToggleState.ENABLE, so this is the only case in which the two tone flags disagree.
      case USER:
        this.voiceEnabled = OsVersionRange.ENABLE.getCode();
        this.overspeedEnabled = ToggleState.ENABLE.getCode();
        this.toneEnabled = OsVersionRange.DISABLE.getCode();
        this.toneOverspeedEnabled = ToggleState.ENABLE.getCode();
        this.styleCode = SoundSource.BUILTIN.getCode();
        this.modeCode = PromptStyle.SIMPLE.getCode();
        this.sourceCode = SoundSource.BUILTIN.getCode();
        this.ttsSource = SoundSource.BUILTIN.getCode();
        this.voiceFile = "voice_simple_user_1";
        this.overspeedFile = "voice_overspeed_simple_1";
        this.passFile = "voice_pass_1";
        break;

      case OTHER:
        this.voiceEnabled = OsVersionRange.ENABLE.getCode();
        this.overspeedEnabled = ToggleState.ENABLE.getCode();
        this.toneEnabled = OsVersionRange.ENABLE.getCode();
        this.toneOverspeedEnabled = ToggleState.ENABLE.getCode();
        this.styleCode = SoundSource.BUILTIN.getCode();
        this.modeCode = PromptStyle.SIMPLE.getCode();
        this.sourceCode = SoundSource.BUILTIN.getCode();
        this.ttsSource = SoundSource.BUILTIN.getCode();
        this.voiceFile = "voice_simple_other_1";
        this.overspeedFile = "voice_overspeed_simple_1";
        this.passFile = "voice_pass_1";
        break;
    }
  }
}
