/*
 * Callback that receives either a bare int code or an event number with an info string.
 */
package app.alert.model;

public interface StatusListener {
  void onCode(int code);
  void onEvent(int event, String info);
}
