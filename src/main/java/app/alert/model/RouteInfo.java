package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RouteInfo {

    @SerializedName("a")
    public String name = "";            //名称
    @SerializedName("b")
    public int startId = 0;       //起点位置
    @SerializedName("c")
    public int endId = 0;         //终点位置
    @SerializedName("d")
    public int level = 0;             //优先级别

    @SerializedName("e")
    public double lat = 0;            //纬度
    @SerializedName("f")
    public double lng = 0;            //经度
    @SerializedName("g")
    public double radius = 0;         //线路范围
    @SerializedName("h")
    public String title = "";               //标题
    @SerializedName("i")
    public String description = "";         //描述
    @SerializedName("j")
    public List<SegmentInfo> segments = new ArrayList<>();

    public static class SegmentInfo {
        @SerializedName("pa")
        public int startIndex = -1;              // 点开始编码
        @SerializedName("pb")
        public int kind = 0;                 // 点类型 枚举
        @SerializedName("pc")
        public int endIndex = -1;               // 点结束编码
    }

}
