package app.alert.model;

public class RouteState {
    public RangeData route = new RangeData();
    public LockType lockType = LockType.NONE;

    public void reset() {
        route = new RangeData();
        lockType = LockType.NONE; // 作为默认类型和非锁定状态
    }

    public void update(RangeData route, LockType lockType) {
        this.route = route;
        this.lockType = lockType;
    }
}
