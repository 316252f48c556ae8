package app.alert.model;

import java.util.List;

/**
 * Holds a list of route steps with start and end indices; routes stays null until it is assigned.
 */
public class RouteGroup {
  public List<RouteStep> routes;
  public int startIndex;
  public int endIndex;
}
