package app.alert.model;

import android.content.Intent;

import app.alarm.LoginSocketClient;

import java.util.List;

public interface NaviListener {

    /**
     * 接口类对应处理方法
     * @param code 错误码
     * @param result 错误消息
     */
    void onErrorCode(int code, String result);

    /**
     * 接收从普通消息转换来的线路组合消息,实现UI呈现
     * @param routes 拆解后的消息线路组合
     */
    void onSegments(List<RouteGroup> routes);

    /**
     * 接收从从普通消息转换来的点坐标行为消息
     * @param action 区分点的行为消息类型 枚举
     * @param data 拆解后的消息点位消息体 类
     */
    void onAction(ServerEvent action, Object data);

    /**
     * 登录验证反馈
     * @param style 提示方式
     * @param result 登录的结果
     */
    void onLogin(NoticeStyle style, String result);

    /**
     * 注销登录结果
     */
    void onFinish();

    /**
     * 定位更新
     * @param lat   纬度
     * @param lon   经度
     */
    void onLocationUpdate(double lat, double lon, float loc);

    void onIntentResult(Intent result, int requestCode);
}
