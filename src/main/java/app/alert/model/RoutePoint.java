package app.alert.model;

/**
 * One latitude and longitude pair with an int index, all zero until they are set.
 */
public class RoutePoint {
  public double lat;
  public double lng;
  public int index;
}
