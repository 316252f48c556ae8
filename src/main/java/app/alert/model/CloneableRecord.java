/*
 * Adds one string to RangeData plus a shallow Object.clone copy, so object fields such as target
 * are shared, not copied.
 */
package app.alert.model;

public class CloneableRecord extends RangeData implements Cloneable {
	public String extra = "";
	@Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
