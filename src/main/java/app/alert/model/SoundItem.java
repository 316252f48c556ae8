/*
 * Gson-mapped entry of a server sound list, read from single-letter JSON keys; absent keys keep
 * the empty-string and zero defaults.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class SoundItem {
	@SerializedName("a")
	public String fileName = "";
	@SerializedName("b")
	public int startHour = 0;
	@SerializedName("c")
	public int startMinute = 0;
	@SerializedName("d")
	public String title = "";
	@SerializedName("e")
	public String url = "";
	@SerializedName("f")
	public int repeatCount = 0;
	@SerializedName("g")
	public int volume = 0;
}
