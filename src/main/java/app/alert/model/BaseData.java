/*
 * Mutable field bag inherited by the alert model classes. Every field has a default, so a new
 * instance starts with no null strings, and the tag characters start as '1' except tagFifth, which
 * is '0'.
 */
package app.alert.model;

public class BaseData {
	public String name = "";
	public double lowerBound = 0d;
	public double upperBound = 0d;
	public int kind = 0;
	public int status = 0;
	public int level = 0;
	
	public double latitude = 0d;
	public double longitude = 0d;
	public int count = 0;
	public int index = 0;
	public int size = 0;
	public char tagFirst = '1';
	public char tagSecond = '1';
	public char tagThird = '1';
	public char tagFourth = '1';
	public char tagFifth = '0';
	public char tagSixth = '1';
	public String note = "";
	public String label = "";
	public String summary = "";
	public int width = 0;
	public int height = 0;
}
