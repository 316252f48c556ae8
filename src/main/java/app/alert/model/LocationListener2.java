package app.alert.model;

import java.util.List;

/**
 * Callbacks for location-driven updates, each delivered through one method.
 */
public interface LocationListener2 {
  void onRangeChanged(int start, int val);
  void onEnabledChanged(boolean b);
  void onSpeedChanged(double dist);
  void onPointsUpdated(List<TaskResult> list);
  void onVisibilityChanged(boolean b);
  void onLocation(TaskResult result);
}
