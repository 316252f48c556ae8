package app.alert.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An active flag that starts false, plus a list of route steps that starts empty rather than null.
 */
public class RouteResult {
  public boolean active = false;
  public List<RouteStep> routes = new ArrayList<>();
}
