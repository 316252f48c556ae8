/*
 * Two-state code in which ENABLE is 0 and DISABLE is 1; fromCode maps any other value, such as 7,
 * to ENABLE.
 */
package app.alert.model;

public enum ToggleState {
  ENABLE(0),
  DISABLE(1);
  private final int code;
  ToggleState(int code) {
    this.code = code;
  }
  public int getCode() {
    return code;
  }
  public static ToggleState fromCode(int code) {
    for (ToggleState item : ToggleState.values()) {
      if (item.getCode() == code)
        return item;
    }
    return ENABLE;
  }
}
