/*
 * Names three application events, with NONE declared first so its ordinal is 0.
 */
package app.alert.model;

public enum AppEvent {
  NONE,
  ON_OPEN_FILE_SELECT_DLG,
  ON_CLOSE_APP
}
