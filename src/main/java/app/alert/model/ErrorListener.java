/*
 * Callback with three outcomes: an error code with a message, a result string, or a cancellation.
 */
package app.alert.model;

public interface ErrorListener {
  void onError(int errorCode, String msg);
  void onResult(String result);
  void onCancel();
}
