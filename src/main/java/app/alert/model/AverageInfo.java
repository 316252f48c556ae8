/*
 * Plain mutable holder of position, motion and count values with no JSON keys; level and scale
 * start at 1, startText starts empty, and the other fields start at zero or null.
 */
package app.alert.model;

public class AverageInfo {
  public String info;
  public String name;
  public double latitude;
  public double longitude;
  public int angle;
  public int direction;
  public int speed;
  public int level = 1;
  public int scale = 1;
  public int mode = 0;
  public String startText = "";
  public int distance;
  public int durationSeconds;
  public int cameraCount;
  public int timeCheck;
  public int sectionCount;
}
