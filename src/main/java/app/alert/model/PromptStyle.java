/*
 * Three prompt styles with codes 0 to 2; fromCode maps any other code, such as 5 or -1, to FULL.
 */
package app.alert.model;

public enum PromptStyle {
  FULL(0),
  SIMPLE(1),
  NUM(2);
  private final int code;

  PromptStyle(int code) {
    this.code = code;
  }
  public int getCode() {
    return code;
  }

  public static PromptStyle fromCode(int code) {
    for (PromptStyle item : PromptStyle.values()) {
      if (item.getCode() == code)
        return item;
    }
    return FULL;
  }
}
