package app.alert.model;

import java.util.List;

/**
 * Callbacks for location-driven updates, each delivered through one method.
 */
public interface LocationListener2 {
  void onSpeedLimitChanged(int speedLimit, int camType);
  void onEnabledChanged(boolean enabled);
  void onDistanceChanged(double distance);
  void onPointsUpdated(List<TaskResult> list);
  void onVisibilityChanged(boolean enabled);
  void onLocation(TaskResult result);
}
