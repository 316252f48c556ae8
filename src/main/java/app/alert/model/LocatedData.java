/*
 * Extends BaseData with a flag and an Android Location that starts null.
 */
package app.alert.model;

import android.location.Location;

public class LocatedData extends BaseData {
	public boolean flagged = false;
	public Location location = null;
}
