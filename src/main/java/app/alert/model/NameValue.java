/*
 * Plain pair of strings; both fields start null, unlike BaseData's empty-string defaults.
 */
package app.alert.model;

public class NameValue {
	public String name;
	public String value;
}
