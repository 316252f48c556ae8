package app.alarm;

import app.alert.model.AudioFormat;
import app.alert.model.EventType;
import app.alert.model.LoginResult;
import app.alert.model.RouteCallback;
import app.alert.model.RouteGroup;
import app.alert.model.RouteStep;
import app.common.AppSettings;
import app.common.AppUtils;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 警报服务器连接
 * 负责登录与消息处理
 */
public class LoginSocketClient extends org.java_websocket.client.WebSocketClient {

    //变量回调对象
    private RouteCallback listener = null;

    //是否已经连上服务器
    private boolean connected = false;
    //是否已经成功登录
    private boolean loggedIn = false;
    //登录的参数记录
    private String account = "";
    private String password = "";
    private String deviceId = "";
    //服务器端发来的登录标识
    private String sessionToken = "";
    //标记是否发出过退出登录的指令
    private boolean logoutRequested = false;

    //连接状态 0:未连 1:已发起连接
    private int connectState = 0;
    //是否有等待连接打开后执行的登录
    private boolean loginPending = false;

    //动态管理变量集合

    private String pingFormat;
    private String typeKey;
    private String codeKey;
    private String decryptErrorType;
    private String loginType;
    private String tokenKey;
    private String logoutType;
    private String routeType;
    private String segmentType;
    private String segmentsKey;
    private String pointCodeKey;
    private String pathKey;
    private String skipType;
    private String nameKey;
    private String addressKey;
    private String latKey;
    private String lngKey;
    private String speedKey;
    private String routeCodeKey;
    private String camTypeKey;
    private String dirKey;
    private String limitKey;
    private String alarmKey;
    private String countKey;
    private String orderKey;
    private String stampKey;

    /**
     * 心跳包对象
     * 每8分钟发送一次
     */
    private Timer heartbeatTimer;
    public class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            heartbeat(LoginSocketClient.this);
        }
    }

    public LoginSocketClient(URI serverUri, RouteCallback callback) {
        super(serverUri);
        listener = callback;

        //动态加载变量初始化
        pingFormat = AppUtils.desDecrypt("");
        typeKey = AppUtils.desDecrypt("");
        codeKey = AppUtils.desDecrypt("");
        decryptErrorType = AppUtils.desDecrypt("");
        loginType = AppUtils.desDecrypt("");
        tokenKey = AppUtils.desDecrypt("");
        logoutType = AppUtils.desDecrypt("");
        routeType = AppUtils.desDecrypt("");
        segmentType = AppUtils.desDecrypt("");
        segmentsKey = AppUtils.desDecrypt("");
        pointCodeKey = AppUtils.desDecrypt("");
        pathKey = AppUtils.desDecrypt("");
        skipType = AppUtils.desDecrypt("");
        nameKey = AppUtils.desDecrypt("");
        addressKey = AppUtils.desDecrypt("");
        latKey = AppUtils.desDecrypt("");
        lngKey = AppUtils.desDecrypt("");
        speedKey = AppUtils.desDecrypt("");
        routeCodeKey = AppUtils.desDecrypt("");
        camTypeKey = AppUtils.desDecrypt("");
        dirKey = AppUtils.desDecrypt("");
        limitKey = AppUtils.desDecrypt("");
        alarmKey = AppUtils.desDecrypt("");
        countKey = AppUtils.desDecrypt("");
        orderKey = AppUtils.desDecrypt("");
        stampKey = AppUtils.desDecrypt("");
    }

    public LoginSocketClient(URI serverUri, org.java_websocket.drafts.Draft draft) {
        super(serverUri, draft);
    }

    //发送ping命令
    private void sendHeartbeat() {
        try {
            long time = new Date().getTime();
            String pingStr = String.format(Locale.getDefault(), pingFormat, time);
            send(pingStr);
        } catch (Exception e) { e.getMessage(); }
    }

    //清除定时器
    private void cancelTimer() {
        try {
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }
        } catch (Exception e) { }
    }

    //检查状态,必要时重开连接
    private void checkConnection() {
        try {
            org.java_websocket.enums.ReadyState status = getReadyState();
            //发现从未连过时开始尝试连接
            if (status == org.java_websocket.enums.ReadyState.NOT_YET_CONNECTED) {
                if (connectState != 1) {
                    connectState = 1;
                    connect();
                }
            } else if (status == org.java_websocket.enums.ReadyState.CLOSED) {
                //如果连接已经失效,重新连接
                reconnect();
            }
        } catch (Exception e) { }
    }

    //连接处于打开状态时发送ping
    private void sendPingIfOpen() {
        try {
            if (getReadyState() == org.java_websocket.enums.ReadyState.OPEN) sendPing();
        } catch (Exception e) { }
    }

    //心跳函数
    public static void heartbeat(LoginSocketClient client) { client.sendHeartbeat(); }

    //启动心跳计时器
    private void startTimer() {
        try {
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }
            heartbeatTimer = new Timer(true);
            heartbeatTimer.schedule(new HeartbeatTask(), 0, 1000 * 60 * 8);
        } catch (Exception e) { }
    }

    //清除登录变量
    private void clearSession() {
        deviceId = "";
        account = "";
        password = "";
        sessionToken = "";
    }

    //登录状态方法
    public void login(String userAccount, String userPassword, String device) {
        deviceId = device;
        account = userAccount;
        password = userPassword;
        if (account.equals("") || password.equals("")) {
            listener.onMessage(AppUtils.desDecrypt(""));
            return;
        }
        try {
            //已经连上,直接执行登录
            if (connected) {
                //生成登录数据
                String loginData = String.format(Locale.getDefault(), AppUtils.desDecrypt(""),
                        account, password, deviceId);
                send(String.format(Locale.getDefault(), AppUtils.desDecrypt(""),
                        AppUtils.aesEncrypt(loginData, AppSettings.aesKey)));
            } else {
                //标记uid 和 passwd,提交到连接后执行
                loginPending = true;
                checkConnection();
            }
        } catch (Exception e) {
            e.getMessage();
            loggedIn = false;
            loginPending = false;
            clearSession();
            listener.onLoginResult(LoginResult.login_fail_app_conn_except, "");
            return;
        }
    }

    //退出登录
    public void logout() {
        logoutRequested = true;
        String command = AppUtils.desDecrypt("");
        command += sessionToken;
        send(command);
        clearSession();
        cancelTimer();
    }

    //取得当前是否处于登录状态
    public boolean isLoggedIn() {
        return loggedIn;
    }

    //连接关闭方法
    @Override
    public void onClose(int code, String reason, boolean remote) {
        connected = false;
        loginPending = false;
        loggedIn = false;
        //停用定时器
        cancelTimer();
        //非正常关闭时才需要通知
        if (code != 1000) {
            if (code == -1) {
                //超时断线
                listener.onLoginResult(LoginResult.login_fail_app_conn_timeout, "");
            } else if (code == 1006) {
                //服务端断线
                listener.onLoginResult(LoginResult.server_close_connecting, "");
            } else {
                listener.onLoginResult(LoginResult.login_fail_app_conn_other_error, "");
            }
        }
    }

    //错误回调方法
    @Override
    public void onError(Exception ex) {
        ex.getMessage();
    }

    //消息回调函数
    @Override
    public void onMessage(String message) {
        try {
            //api接受的消息必须是json结构，且必须包含type类型
            JSONObject object = new JSONObject(message);
            String type = object.getString(typeKey);
            if (type.equals(decryptErrorType)) {
                //解密失败的情况
                //读取错误码
                object.getInt(codeKey);
                listener.onLoginResult(LoginResult.send_decrypt_wrong, "");
            } else if (type.equals(skipType)) {
                //不处理的消息
            } else if (type.equals(loginType)) {
                //这里返回的是验证登录结果
                //取出结果码进行判别
                int code = object.getInt(codeKey);
                //登录成功
                if (code == LoginResult.login_success.getCode()) {
                    sessionToken = object.getString(tokenKey);
                    loggedIn = true;
                } else {
                    sessionToken = "";
                    loggedIn = false;
                }
                //结果回调码和响应内容同时回调
                listener.onLoginResult(LoginResult.fromCode(code), sessionToken);
                startTimer();
            } else if (type.equals(logoutType)) {
                //退出登陆回调
                int code = object.getInt(codeKey);
                if (code == LoginResult.logout_success.getCode()) {
                    //登出成功的情况
                    loggedIn = false;
                    //如果是主动退出的,则断开连接,否则继续连接
                    if (logoutRequested) close();
                }
                //清理令牌
                sessionToken = "";
                //回调通知不管结果为啥,只要有这个返回就清理掉旧数据
                listener.onFinish();
            } else if (type.equals(routeType)) {
                //处理单条记录
                RouteStep result = new RouteStep();
                //单条记录是个简单的json结构,直接赋值返回
                result.name = object.getString(nameKey);
                result.address = object.getString(addressKey);
                result.latitude = object.getDouble(latKey);
                result.longitude = object.getDouble(lngKey);
                result.type = object.getInt(speedKey);
                result.code = object.getString(routeCodeKey);
                int camType = object.getInt(camTypeKey);
                result.pathType = AudioFormat.fromValue(camType);
                int dir = object.getInt(dirKey);
                result.routeType = EventType.fromValue(dir);
                result.tag = object.getString(limitKey);
                result.icon = object.getString(alarmKey);
                result.startIndex = object.getInt(countKey);
                result.description = object.getString(stampKey);
                result.endIndex = object.getInt(orderKey);
                //完成消息回调
                listener.onRouteSelected(result);
            } else if (type.equals(segmentType)) {
                //处理线路组全部信息
                //如果是数组解析它
                JSONArray segments = object.getJSONArray(segmentsKey);
                //生成数组集合
                ArrayList<RouteGroup> routeGroups = new ArrayList<>();
                for (int i = 0; i < segments.length(); i++) {
                    JSONObject item = segments.getJSONObject(i);
                    RouteGroup data = new RouteGroup();
                    String code = item.getString(pointCodeKey);
                    //6位编码,前3位为开始,后3位为结束
                    if (code.length() == 6) {
                        data.startIndex = Integer.parseInt(code.substring(0, 3));
                        data.endIndex = Integer.parseInt(code.substring(3, 6));
                        //这里直接是一条线路的详情信息
                        //处理路径字符串
                        String path = item.getString(pathKey);
                        //创建详情数据集合
                        data.routes = new ArrayList<>();
                        //多条线路的字符串集合
                        String[] routes = path.split("@");
                        if (routes.length > 0) {
                            //拆分成多条详情数据
                            for (int j = 0; j < routes.length; j++) {
                                //拆分具体路径数据
                                String info = routes[j];
                                String[] parts = info.split("\\|");
                                if (parts.length >= 13) {
                                    try {
                                        RouteStep step = new RouteStep();
                                        step.name = parts[0];
                                        step.address = parts[1];
                                        step.latitude = Double.parseDouble(parts[2]);
                                        step.longitude = Double.parseDouble(parts[3]);
                                        step.type = Integer.parseInt(parts[4]);
                                        step.code = parts[5];
                                        step.pathType = AudioFormat.fromValue(Integer.parseInt(parts[6]));
                                        step.routeType = EventType.fromValue(Integer.parseInt(parts[7]));
                                        step.tag = parts[8];
                                        step.icon = parts[9];
                                        step.startIndex = Integer.parseInt(parts[10]);
                                        step.description = parts[11];
                                        step.endIndex = Integer.parseInt(parts[12]);
                                        //加入阶段数据集合
                                        data.routes.add(step);
                                        //线路数据解析正常
                                    } catch (Exception e) { }
                                }
                            }
                        }
                        //加入数组组
                        routeGroups.add(data);
                    }
                }
                //线路组获取完毕
                //回调提交
                listener.onRoutesLoaded(routeGroups);
            }
        } catch (Exception e) { e.getMessage(); }
    }

    //消息回调函数(二进制版)
    @Override
    public void onMessage(ByteBuffer message) {
        message.toString();
    }

    //连接打开方法
    @Override
    public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
        //连接成功
        org.java_websocket.enums.ReadyState status = getReadyState();
        connected = true;
        if (loginPending) {
            loginPending = false;
            if (!account.equals("") && !password.equals("")) {
                //生成登录数据
                String loginData = String.format(Locale.getDefault(), AppUtils.desDecrypt(""),
                        account, password, deviceId);
                send(String.format(Locale.getDefault(), AppUtils.desDecrypt(""),
                        AppUtils.aesEncrypt(loginData, AppSettings.aesKey)));
            } else {
                listener.onMessage(AppUtils.desDecrypt(""));
            }
        }
    }
}
