package app.alert.model;

/**
 * 枚举类
 * 事件类型
 */
public enum EventType {

    Undefined(19),//就是未知点
    PoliceInspection(20),//警务检查
    MovableCam(21),//移动抓拍
    TrafficJam(30),//交通梗阻
    RoadMaintenance(31),//道路维护
    PublicMeet(40),//大型活动
    PrivateMeet(41),//简单活动
    Concert(51),//演唱会
    ShowGround(52),//演出厅
    Markets(53),//商场售卖
    none(0),
    CurrentLocation(1),
    Other(9);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    public static EventType fromValue(int value) {
        for (EventType type : EventType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return none;
    }
}
