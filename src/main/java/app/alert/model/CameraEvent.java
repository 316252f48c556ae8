/*
 * Mutable camera event values whose defaults are zero and empty strings, except unit, which starts
 * as "-".
 */
package app.alert.model;

public class CameraEvent {
  public int kind = 0;
  public String name = "";
  public String info = "";
  public double latitude = 0;
  public double longitude = 0;
  public int speedLimit = 0;
  public double direction = 0;
  public int level = 0;
  public String unit = "-";
}
