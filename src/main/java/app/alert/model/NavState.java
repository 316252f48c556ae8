package app.alert.model;

import android.location.Location;

public class NavState {
    public RouteSettings route = new RouteSettings();
    public boolean active = false;
    public boolean paused = false;
    public float speed = 0.0f;
    public int index = 0;
    public boolean ready = false;
    public final int limit = 49;
    public Location location = null;
    public long startTime;
    public long endTime;
    public boolean ended = false;
    public long infoTime = 0L;
    public boolean compareMode = false;

    public void reset() {
        route = new RouteSettings();
    }

    public boolean applyRoute(RouteSettings route) {
        this.route = route;
        if(this.route.route == null){
            return false;
        }
        // 按线路点位设置位置
        location = new Location("d");
        location.setLatitude(this.route.route.latitude);
        location.setLongitude(this.route.route.longitude);
        return true;
    }

    public boolean hasRoute() {
        return route.title.length() > 0;
    }
}
