/*
 * Adds traffic and voice flags to AlertSettings; both start false and have no JSON key.
 */
package app.alert.model;

public class ExtendedAlertSettings extends AlertSettings {
  public boolean hasTraffic = false;
  public boolean hasVoice = false;
}
