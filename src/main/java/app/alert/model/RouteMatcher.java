package app.alert.model;

import app.alarm.GeoMath;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

public class RouteMatcher {
    private void matchOnRoute() {
        try {
            GeoMath calc = new GeoMath();

            //有关点绑定线路的处理
            if(route.points.size()>0) {

                //目前的坐标位置
                LatLng current = new LatLng(route.latitude, route.longitude);

                //线路上的目标点位
                LatLng target = null;
                if(route.route != null){
                    target = new LatLng(route.route.latitude,route.route.longitude);
                }

                // 偏航判断的容差(米)
                final double OFF_ROUTE_GATE_M = 20.0;
                //当前位置 是 否在路线附近
                if (!PolyUtil.isLocationOnEdge(current, route.points, false, OFF_ROUTE_GATE_M)) return;

                //判断目标点位置 是 否在路线附近
                if (target != null && !PolyUtil.isLocationOnEdge(target, route.points, false, OFF_ROUTE_GATE_M)) return;

                //寻找最近的 地点
                double currentDistance = Double.MAX_VALUE;
                double cameraDistance = Double.MAX_VALUE;
                int nearest = -1;
                for (int i = 0; i < route.points.size(); i++) {
                    //距离当前位置的距离
                    double distance = calc.distanceMeters(current.latitude, current.longitude, route.points.get(i).latitude, route.points.get(i).longitude);
                    if (distance < currentDistance) {
                        currentDistance = distance;
                        nearest = i;
                    }
                    if(target!= null) {
                        distance = calc.distanceMeters(target.latitude, target.longitude, route.points.get(i).latitude, route.points.get(i).longitude);
                        if (distance < cameraDistance) {
                            cameraDistance = distance;
                        }
                    }
                }
                //当前点是在 线路附近
                if(nearest<0)return;

                //计算当前所在线段的方向
                calc.bearingBetweenLatLng(route.points.get(nearest),route.points.get(nearest + 1));

            }

        } catch (Exception e) {
        }
    }

    public RouteSettings route = new RouteSettings();
    public int startIndex = -1;
    public int lastIndex = -1;
    public int segmentIndex = -1;
    public int pointIndex = -1;

    public void reset() {
        route = new RouteSettings();
    }

    public void setRoute(RouteSettings route) {
        this.route = route;
    }

    public boolean hasRoute() {
        return route.title.length() > 0;
    }

}
