/*
 * Adds to RouteSettings an alert type that starts at ItemCode.NA and an autoStart flag that starts
 * off.
 */
package app.alert.model;

public class ExtendedRouteSettings extends RouteSettings {
  public ItemCode alertType = ItemCode.NA;
  public boolean autoStart = false;
}
