package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class PointInfo {

    @SerializedName("a")
    public String title = "";
    @SerializedName("b")
    public String subtitle = "";
    @SerializedName("c")
    public String address = "";
    @SerializedName("d")
    public String city = "";
    @SerializedName("e")
    public int kind = 0;
    @SerializedName("f")
    public int level = 0;
    @SerializedName("g")
    public String tag = "";
    @SerializedName("h")
    public String note = "";
    @SerializedName("i")
    public double lat = 0;
    @SerializedName("j")
    public double lng = 0;
    @SerializedName("k")
    public String phone = "";
    @SerializedName("l")
    public String url = "";

}
