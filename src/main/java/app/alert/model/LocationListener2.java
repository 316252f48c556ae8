/*
 * Callback for changes during travel: a speed limit with its camera type, a distance, warning and
 * pass-reset flags, queued voice results, and a single passing result.
 */
package app.alert.model;

import java.util.List;

public interface LocationListener2 {
  void onSpeedLimitChanged(int speedLimit, int camType);
  void onPassReset(boolean enabled);
  void onDistanceChanged(double distance);
  void onVoicesQueued(List<TaskResult> list);
  void onWarning(boolean enabled);
  void onPassing(TaskResult result);
}
