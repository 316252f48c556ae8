package app.alert.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the short JSON keys to these fields; returnCode starts at -999 so a missing "ret"
 * stays distinguishable, and soundItems stays null if absent.
 */
public class ServerResponse {
	@SerializedName("ret")
	public int returnCode = -999;
	@SerializedName("ua")
	public String textA = "";
	@SerializedName("ub")
	public String textB = "";
	@SerializedName("uc")
	public int countC = 0;
	@SerializedName("ud")
	public int countD = 0;
	@SerializedName("ue")
	public int countE = 0;
	@SerializedName("uf")
	public SoundItem[] soundItems;
}
