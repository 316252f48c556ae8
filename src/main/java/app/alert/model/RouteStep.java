package app.alert.model;

/**
 * Mutable route step data that can be copied through clone.
 */
public class RouteStep implements Cloneable {
  public EventType routeType;
  public AudioFormat pathType;
  public double longitude;
  public double latitude;
  public int startIndex;
  public int endIndex;
  public String name;
  public String address;
  public String code;
  public String icon;
  public int type;
  public String tag;
  public String description;

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
