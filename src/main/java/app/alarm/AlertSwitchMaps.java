/*
 * Declares an empty public class in the alarm package, with no members.
 */
package app.alarm;

public class AlertSwitchMaps {

}
