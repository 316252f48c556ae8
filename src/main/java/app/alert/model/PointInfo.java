package app.alert.model;

import com.google.gson.annotations.SerializedName;

public class PointInfo {

    @SerializedName("a")
    public String a = "";
    @SerializedName("b")
    public String b = "";
    @SerializedName("c")
    public String c = "";
    @SerializedName("d")
    public String d = "";
    @SerializedName("e")
    public int e = 0;
    @SerializedName("f")
    public int f = 0;
    @SerializedName("g")
    public String g = "";
    @SerializedName("h")
    public String h = "";
    @SerializedName("i")
    public double i = 0;
    @SerializedName("j")
    public double j = 0;
    @SerializedName("k")
    public String k = "";
    @SerializedName("l")
    public String l = "";

}
