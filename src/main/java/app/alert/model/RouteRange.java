package app.alert.model;

/**
 * minDistance starts at Double.MAX_VALUE, so any finite distance compares smaller; progress starts
 * at 0 and route starts null.
 */
public class RouteRange {
  public double minDistance = Double.MAX_VALUE;
  public double progress = 0.0f;
  public RouteStep route = null;
}
