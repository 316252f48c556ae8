/*
 * Callback that receives either a loaded list of strings or an alarm given as a type number and a
 * name.
 */
package app.alert.model;

import java.util.List;

public interface ListListener {
  void onListLoaded(List<String> list);
  void onAlarm(int type, String name);
}
