package app.alarm;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.PolyUtil;

import app.alert.model.AlertType;
import app.alert.model.AverageInfo;
import app.alert.model.CameraGroup;
import app.alert.model.CameraRecord;
import app.alert.model.ErrorListener;
import app.alert.model.GpsEvent;
import app.alert.model.ItemCode;
import app.alert.model.LocationFix;
import app.alert.model.LocationListener2;
import app.alert.model.MarkerRecord;
import app.alert.model.NavState;
import app.alert.model.OsVersionRange;
import app.alert.model.PromptStyle;
import app.alert.model.RangeAlert;
import app.alert.model.RouteMatcher;
import app.alert.model.RouteSettings;
import app.alert.model.SoundSource;
import app.alert.model.StatusListener;
import app.alert.model.TaskResult;
import app.alert.model.ToggleState;
import app.alert.model.VoicePrompt;
import app.alert.model.VoiceSettings;

import app.common.AppSettings;
import app.common.AppUtils;

import tw.com.alrivia.outpack.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CameraAlertManager extends Observable implements ErrorListener {
    private Date lastAlertTime;
    private AverageCountdown averageTimer;
    public TonePlayer tonePlayer;
    private List<Location> geoPoints;
    private Timer debugTimer;
    private GeoMath distanceCalculator = new GeoMath();
    public int priorityThreshold = -1;
    public int maxPriority = -1;
    private float peakSpeed = 0.0F;
    private final boolean trackingEnabled = true;
    private final boolean navigationEnabled = true;
    private GpsState gpsState = new GpsState();
    private final boolean cameraEnabled = true;
    private boolean alertsEnabled = true;
    private final int searchRadius = 5000;
    private final int initialCount = 0;
    private int activeSoundId = 0;
    private String lastAlertId = "";
    private LocationListener2 gpsListener = new LocationListener2() {

        @Override
        public void onPassing(TaskResult result) {
            GpsEvent event = new GpsEvent();
            event.type = GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_PASTING;
            event.payload = result;
            markAlarmPasting(CameraAlertManager.this);
            CameraAlertManager.this.notifyObservers(event);
        }

        @Override
        public void onPassReset(boolean enabled) {
            GpsEvent event = new GpsEvent();
            event.type = GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_PAST_RESET;
            event.payload = enabled;
            markAlarmPastReset(CameraAlertManager.this);
            CameraAlertManager.this.notifyObservers(event);
        }

        // 限速與目標型
        @Override
        public void onSpeedLimitChanged(int speedLimit, int camType) {
            GpsEvent event = new GpsEvent();
            event.type = GpsEvent.GpsNotifyType.GPS_NOTIFY_SPEED_LIMIT_AND_CAM_TYPE;
            event.payload = new Object[]{speedLimit, camType, 0};
            markSpeedLimitChanged(CameraAlertManager.this);
            CameraAlertManager.this.notifyObservers(event);
        }

        @Override
        public void onDistanceChanged(double distance) {
            GpsEvent event = new GpsEvent();
            event.type = GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_DIST;
            event.payload = distance;
            markDistanceChanged(CameraAlertManager.this);
            CameraAlertManager.this.notifyObservers(event);
        }

        @Override
        public void onVoicesQueued(List<TaskResult> result) {
            GpsEvent event = new GpsEvent();
            event.type = GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_VOICES;
            event.payload = result;
            markVoicesChanged(CameraAlertManager.this);
            CameraAlertManager.this.notifyObservers(event);
        }

        @Override
        public void onWarning(boolean enabled) {
            GpsEvent event = new GpsEvent();
            event.type = GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_PAST_ERROR;
            event.payload = enabled;
            markAlarmPastError(CameraAlertManager.this);
            CameraAlertManager.this.notifyObservers(event);
        }
    };
    private StatusListener soundCallback = new StatusListener() {
        @Override
        public void onEvent(int state, String message) {
        }

        @Override
        public void onCode(int state) {
            try {
                if (state > 0 && getActiveSoundId(CameraAlertManager.this) > 0
                        && state == getActiveSoundId(CameraAlertManager.this)) {
                    setActiveSoundId(CameraAlertManager.this, 0);

                    if (currentAlert.route.caption.length() > 0) {
                        CameraAlertManager manager = CameraAlertManager.this;
                        manager.currentAlert.route.hint = getAlertPlayer(manager).speak(currentAlert.route.caption);
                    } else {
                        runResetTrackerState(CameraAlertManager.this);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };
    // Key by title
    public Map<String, Integer> primaryIndexMap = new HashMap<String, Integer>();
    public List<RouteSettings> primaryAlerts = new ArrayList<RouteSettings>();
    private List<RouteSettings> nearbyAlerts = new ArrayList<RouteSettings>();
    private Location centerLocation = new Location("logCenter");
    public boolean avgRunning = false;
    private String lastCameraId = "";
    public RouteMatcher currentAlert = new RouteMatcher();
    public NavState avgRun = null;
    private boolean landAlertSent = false;
    // Key by title
    public Map<String, Integer> secondaryIndexMap = new HashMap<String, Integer>();
    public List<RouteSettings> landCandidates = new ArrayList<RouteSettings>();
    public List<RouteSettings> landAlerts = new ArrayList<RouteSettings>();
    public RouteMatcher currentLandAlert = new RouteMatcher();
    private List<RouteSettings> landNearby = new ArrayList<RouteSettings>();
    private Location landCenter = new Location("logLandCenter");
    private boolean landPassed = false;
    private String lastLandId = "";
    public Map<String, Integer> rangeIndexMap = new HashMap<String, Integer>();
    private List<RouteSettings> rangeAlerts = new ArrayList<RouteSettings>();
    private List<RouteSettings> rangeNearby = new ArrayList<RouteSettings>();
    private Location rangeCenter = new Location("logRangeCenter");
    public RouteSettings currentRangeAlert = null;
    private int rangeCount = 0;
    private int entryCountLimit = 7;
    private boolean rangeExited = false;
    private int debugIndex = 0;
    private boolean debugRunning = false;
    private Context context;
    private RouteRecorder routeRecorder;
    public GpsStatusChecker gpsStatusChecker;
    private String resourceType;
    private String avgLocationKey;
    private String avgDistanceKey;
    private String avgDurationKey;
    private String avgStartTextKey;
    private String avgInfoKey;
    private String avgLevelKey;
    private String avgCameraCountKey;
    private String avgTimeCheckKey;
    private String hourlyLimitKey;
    private String avgSectionCountKey;
    private String checkHeadingKey;
    private String tagKey;
    private String noteKey;
    private String silentDisplayKey;
    private String silentIntroKey;
    private String silentReminderKey;
    private String silentSoundKey;
    private String silentAllKey;
    private String captionKey;
    private SoundPlayer soundQueue;
    public ZoneAlertPlayer alertNotifier;
    private NavigationController primaryTracker;
    private VoiceNavigator secondaryTracker;
    private AlertPlayer alertPlayer;

    public CameraAlertManager(Context ctx) {
        context = ctx;

        try {
            routeRecorder = new RouteRecorder(ctx);
            gpsStatusChecker = new GpsStatusChecker(context);

            resourceType = AppUtils.desDecrypt("");
            avgLocationKey = AppUtils.desDecrypt("");
            avgDistanceKey = AppUtils.desDecrypt("");
            avgDurationKey = AppUtils.desDecrypt("");
            avgStartTextKey = AppUtils.desDecrypt("");
            avgInfoKey = AppUtils.desDecrypt("");
            avgLevelKey = AppUtils.desDecrypt("");
            avgCameraCountKey = AppUtils.desDecrypt("");
            avgTimeCheckKey = AppUtils.desDecrypt("");
            hourlyLimitKey = AppUtils.desDecrypt("");
            avgSectionCountKey = AppUtils.desDecrypt("");
            checkHeadingKey = AppUtils.desDecrypt("");
            tagKey = AppUtils.desDecrypt("");
            noteKey = AppUtils.desDecrypt("");
            silentDisplayKey = AppUtils.desDecrypt("");
            silentIntroKey = AppUtils.desDecrypt("");
            silentReminderKey = AppUtils.desDecrypt("");
            silentSoundKey = AppUtils.desDecrypt("");
            silentAllKey = AppUtils.desDecrypt("");
            captionKey = AppUtils.desDecrypt("");

            try {
                soundQueue = new SoundPlayer(context);
                soundQueue.setListener(soundCallback);
            } catch (Exception ignored) {
            }

            resetTonePlayer();

            alertNotifier = new ZoneAlertPlayer(context);

            primaryTracker = new NavigationController(context);
            primaryTracker.setGuidanceListener(gpsListener);

            if (AppSettings.shareEnabled) {
                secondaryTracker = new VoiceNavigator(context);
                secondaryTracker.setListener(gpsListener);
            }

            alertPlayer = new AlertPlayer(context, this);
            alertPlayer.initTts();

        } catch (Exception ignored) {
        }
    }

    private TaskResult getVoiceAlert(int alarmId) {
        VoiceSettings settings = getAlertConfig(alarmId);

        if (settings.ttsSource == SoundSource.BUILTIN.getCode()) {
            return new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, settings.passFile));
        }
        return new TaskResult(SoundSource.EXTERNAL, settings.passFile);
    }

    private void updateRangeAlert(double lat, double lng) {
        try {

            if (hasActiveAlert()) {
                currentRangeAlert = null;
                rangeCount = 0;
                rangeExited = false;

                emitEvent(GpsEvent.GpsNotifyType.GPS_ALARM_REGION_LEAVE, null);

                return;
            }

            // 目前所在座標位置
            LatLng gpsPt = new LatLng(lat, lng);

            boolean isOnPolyline = PolyUtil.isLocationOnEdge(gpsPt, currentRangeAlert.points, false, currentRangeAlert.zoom);
            if (isOnPolyline) {

                int limit;
                switch (ItemCode.fromCode(currentRangeAlert.typeId)) {
                    case BRP:
                        limit = AppSettings.parkingRange.repeatInterval;
                        break;
                    case BRW:
                        limit = AppSettings.warningRange.repeatInterval;
                        break;
                    case BRD:
                        limit = AppSettings.dangerRange.repeatInterval;
                        break;
                    default:
                        limit = 0;
                        break;
                }

                if (limit > 0) {
                    rangeCount++;

                    boolean speak = false;
                    if (rangeExited) {
                        if (rangeCount >= limit) {
                            speak = true;
                        }
                    } else if (rangeCount >= entryCountLimit) {
                        speak = true;

                        rangeExited = true;
                    }

                    if (speak) {
                        int resId;
                        switch (ItemCode.fromCode(currentRangeAlert.typeId)) {
                            case BRP:
                                if (gpsState.speedKmh < AppSettings.parkingRange.lowestSpeedKmh) {
                                    resId = context.getResources().getIdentifier(AppSettings.parkingRange.warningSound, "raw", context.getPackageName());
                                    AppUtils.playRawResource(context, resId, AppSettings.audioStream, false);
                                }
                                break;
                            case BRW:
                                resId = context.getResources().getIdentifier(AppSettings.warningRange.warningSound, "raw", context.getPackageName());
                                AppUtils.playRawResource(context, resId, AppSettings.audioStream, false);
                                break;
                            case BRD:
                                resId = context.getResources().getIdentifier(AppSettings.dangerRange.warningSound, "raw", context.getPackageName());
                                AppUtils.playRawResource(context, resId, AppSettings.audioStream, false);
                                break;
                            default:
                                break;
                        }

                        rangeCount = 0;
                    }
                }
                return;
            }

            ItemCode item = ItemCode.fromCode(currentRangeAlert.typeId);

            currentRangeAlert = null;
            rangeCount = 0;
            rangeExited = false;

            emitEvent(GpsEvent.GpsNotifyType.GPS_ALARM_REGION_LEAVE, null);

            int resId;
            switch (item) {
                case BRP:
                    resId = context.getResources().getIdentifier(AppSettings.parkingRange.leaveSound, "raw", context.getPackageName());
                    break;
                case BRW:
                    resId = context.getResources().getIdentifier(AppSettings.warningRange.leaveSound, "raw", context.getPackageName());
                    break;
                case BRD:
                    resId = context.getResources().getIdentifier(AppSettings.dangerRange.leaveSound, "raw", context.getPackageName());
                    break;
                default:
                    return;
            }
            AppUtils.playRawResource(context, resId, AppSettings.audioStream, false);

        } catch (Exception ignore) {

        }
    }

    private void addSpeedVoice(List<TaskResult> items, int alarmId, int speedLimit) {
        try {
            VoiceSettings settings = getAlertConfig(alarmId);

            if (settings.overspeedEnabled == ToggleState.DISABLE.getCode()) {
                return;
            }

            if (settings.modeCode == PromptStyle.FULL.getCode()) {
                if (speedLimit >= 30 && speedLimit <= 120) {
                    String prefix = AppUtils.desDecrypt("");
                    TaskResult audioItem = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, prefix + speedLimit));
                    items.add(audioItem);
                }
            } else if (settings.modeCode == PromptStyle.SIMPLE.getCode()) {
                if (speedLimit >= 30 && speedLimit <= 120) {
                    String prefix = AppUtils.desDecrypt("");
                    TaskResult audioItem = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, prefix + speedLimit));
                    items.add(audioItem);
                }
            } else if (settings.modeCode == PromptStyle.NUM.getCode()) {
                if (speedLimit >= 30 && speedLimit <= 120) {
                    String prefix = AppUtils.desDecrypt("");
                    TaskResult audioItem = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, prefix + speedLimit));
                    items.add(audioItem);
                }
            } else {
                if (speedLimit >= 30 && speedLimit <= 120) {
                    String prefix = AppUtils.desDecrypt("");
                    TaskResult audioItem = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, prefix + speedLimit));
                    items.add(audioItem);
                }
            }

        } catch (Exception error) {

        }
    }

    private void updateRangeAlerts(Location loc) {
        try {

            if ((rangeCenter.getLatitude() == 0) && (rangeCenter.getLongitude() == 0)) {
                rangeCenter = loc;

                rangeNearby = filterNearbyAlerts(loc, rangeAlerts);

                return;
            }

            // 超過5公里才重新計算測速資料與圖資
            if (rangeCenter.distanceTo(loc) > searchRadius && currentRangeAlert == null) {
                rangeCenter = loc;

                rangeNearby = filterNearbyAlerts(loc, rangeAlerts);
            }

            // 目前所在區域無測速資料
            if (rangeNearby.size() == 0) {
                return;
            }

            updateAlertDistances(loc, rangeNearby);

            if (currentRangeAlert != null) {
                updateRangeAlert(loc.getLatitude(), loc.getLongitude());
            } else {
                checkRangeAlerts(loc.getLatitude(), loc.getLongitude());
            }

        } catch (Exception error) {

        }
    }

    private void cancelAverageTimer() {
        try {

            CountDownTimer timer = averageTimer;
            if (timer != null) {
                timer.cancel();
                averageTimer = null;
            }

        } catch (Exception ignore) {
        }
    }

    private void resetPending() {
    }

    private void checkAverageSpeed(Location loc) {
        double distanceToEnd;
        boolean endBehind;
        boolean isOnPolyline;

        try {

            if (avgRun == null) {
                return;
            }

            if (!avgRun.active) {
                return;
            }

            if (avgRun.route.route.latitude == 0.0) {
                return;
            }

            distanceToEnd = AppUtils.roundDecimal(loc.distanceTo(avgRun.location), 1);

            // 檢查行駛方向與角度
            double heading = distanceCalculator.bearingBetweenLocations(loc, avgRun.location);
            endBehind = !distanceCalculator.isAngleWithin(heading, gpsState.bearing, 90.0);

            // level 48 means the section has no route shape to follow
            if (avgRun.route.route.level == 48) {
                isOnPolyline = true;
            } else {
                // 目前所在座標位置
                LatLng gpsPt = new LatLng(loc.getLatitude(), loc.getLongitude());

                double d = avgRun.route.zoom;

                int angle = distanceCalculator.nearestSegmentBearing(gpsPt, avgRun.route.points);
                if (distanceCalculator.isAngleWithin(gpsState.bearing, angle, 110.0) && !endBehind) {
                    d += 5.0;
                }

                // 圖資精準度小於GPS精度的處理
                float accuracy = gpsState.accuracy;
                if (accuracy > 20.0F) {
                    d += 6.0;
                } else if ((accuracy > 8.0F) && (accuracy <= 20.0F)) {
                    d += (accuracy - 8.0F) / 2.0F;
                }

                // 是否在偏差值內
                isOnPolyline = PolyUtil.isLocationOnEdge(gpsPt, avgRun.route.points, false, d);
            }
        } catch (Exception ignored) {
            return;
        }

        try {

            // 離開測速
            if (!isOnPolyline) {

                if (!avgRun.ended) {
                    double accuracy = distanceCalculator.getAccuracyRadius(gpsState.speedKmh);

                    boolean enabled = isAlertEnabled(1);

                    if (endBehind && (distanceToEnd < (accuracy * 3.0))) {
                        emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_PASSING_END, new Object[]{enabled, 49, avgRun.route.route.info});
                    } else {
                        emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_PAST_END_RESET, enabled);
                    }
                }

                cancelAverageTimer();

                avgRun = null;

                return;
            }

            double accuracy = distanceCalculator.getAccuracyRadius(gpsState.speedKmh);

            if (!endBehind) {
                if (distanceToEnd <= accuracy) {
                    if (!avgRun.ended) {
                        avgRun.ended = true;

                        boolean enabled = isAlertEnabled(1);
                        emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_PASSING_END, new Object[]{enabled, 49, avgRun.route.route.info});

                        cancelAverageTimer();
                    }

                    return;
                }
            } else {
                // 反向行駛,直接結束
                if (avgRun.ended) {
                    avgRun = null;
                    return;
                }

                if (distanceToEnd <= (accuracy + 10.0)) {
                    cancelAverageTimer();

                    boolean enabled = isAlertEnabled(1);
                    emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_PASSING_END, new Object[]{enabled, 49, avgRun.route.route.info});

                    avgRun = null;
                    return;
                }
            }

            long t1 = System.currentTimeMillis();
            int secs = (int) ((t1 - avgRun.startTime) / 1000L);

            AverageInfo info = avgRun.route.route;

            if (info.timeCheck != 0) {
                float km = info.distance / 1000.0F;
                double dd;
                if (info.distance > 5000) {
                    dd = km * 1.1F;
                } else {
                    dd = km * 1.2F;
                }

                double collectSec = dd / (double) (avgRun.route.level - 10) * 3600.0;

                if (collectSec > info.durationSeconds && collectSec > 0.0 && secs > collectSec) {
                    boolean enabled = isAlertEnabled(avgRun.route.direction);

                    emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_PAST_END_RESET, enabled);

                    avgRun = null;

                    return;
                }
            }

            // 平均速度統計
            float speed = gpsState.speedKmh;
            if ((speed > 0.0F) && (info.level == 49)) {

                float previousAverage = avgRun.speed;
                int count = avgRun.index;
                avgRun.index = count + 1;
                avgRun.speed = (previousAverage * count + speed) / avgRun.index;

                int average = Math.round(avgRun.speed);

                if (avgRun.infoTime == 0L) {
                    avgRun.infoTime = System.currentTimeMillis();
                }

                // 依照區間的時間長短,間隔時間不同
                int duration = avgRun.route.route.durationSeconds;
                int infoInterval = duration < 40 ? 600000 : duration < 60 ? 30000 : duration < 180 ? 45000 : 60000;

                if (System.currentTimeMillis() - avgRun.infoTime >= infoInterval) {
                    if (distanceToEnd > 300.0 && isAlertEnabled(1)) {
                        avgRun.compareMode = !avgRun.compareMode;
                        announceSpeedChange(average, avgRun.route.level, avgRun.compareMode);
                    }

                    avgRun.infoTime = System.currentTimeMillis();
                }

                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_RUN_INFO, new Object[]{distanceToEnd, average});
            }

        } catch (Exception ignored) {

        }
    }

    private Location createLocation(String tag, double lat, double lon) {
        Location loc = new Location(tag);

        loc.setLatitude(lat);
        loc.setLongitude(lon);

        return loc;
    }

    public static void markVoicesChanged(CameraAlertManager manager) {
        manager.setChanged();
    }

    public static void markDistanceChanged(CameraAlertManager manager) {
        manager.setChanged();
    }

    public static void runPlayNamedResource(CameraAlertManager manager, Object filename) {
        manager.playNamedResource(filename);
    }

    // 區間測速
    private void loadAverageAlerts() {
        try {

            InputStream inputStream = context.getResources().openRawResource(R.raw.multi_avg_a);
            byte[] bytes = new byte[inputStream.available()];
            int read = inputStream.read(bytes);
            inputStream.close();
            if (read > 0) {
                String text = new String(bytes);
                if (text.length() == 0) {
                    return;
                }

                List<String> deletedTitles = new ArrayList<String>();
                List<String> addedEntries = new ArrayList<String>();

                String[] entries = text.split("\\|");
                boolean save = false;

                for (int i = 0; i < entries.length; i++) {
                    entries[i] = entries[i].trim().replace("\n", "");
                    String[] parts = entries[i].split("@");
                    if (parts.length >= 2) {

                        parts[0] = parts[0].trim().replace("\r", "").replace("\n", "");
                        parts[1] = parts[1].trim().replace("\r", "").replace("\n", "");

                        if (parts[0].equals("del")) {
                            deletedTitles.add(parts[1]);
                        } else if (parts[0].equals("add")) {
                            addedEntries.add(parts[1]);
                        }
                    }
                }

                if (deletedTitles.size() > 0) {
                    for (int i = primaryAlerts.size() - 1; i >= 0; i--) {
                        for (String s : deletedTitles) {
                            if (primaryAlerts.get(i).title.equals(s)) {
                                primaryAlerts.remove(i);
                                if (!save) {
                                    save = true;
                                }
                                break;
                            }
                        }
                    }
                }

                if (addedEntries.size() > 0) {
                    for (String s : addedEntries) {

                        if (s.equals("")) {
                            continue;
                        }

                        String decrypted = AppUtils.aesDecrypt(s, AppSettings.dataKey);
                        if (decrypted.length() <= 0) {
                            return;
                        }

                        String json = AppUtils.decompressBase64(decrypted);
                        if ((json == null) || (json.length() <= 0)) {
                            return;
                        }

                        Type type = new TypeToken<RouteSettings>() {
                        }.getType();
                        try {

                            RouteSettings item = AppSettings.gson.fromJson(json, type);

                            if (item.imageUrl.contains("AVG")) {
                                item.route = parseAverageInfo(item.code);
                            }
                            primaryAlerts.add(item);
                            if (!save) {
                                save = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (save) {
                    Collections.sort(primaryAlerts, new Comparator<RouteSettings>() {
                        @Override
                        public int compare(RouteSettings lhs, RouteSettings rhs) {
                            return Double.valueOf(lhs.latitude).compareTo(rhs.latitude);
                        }
                    });
                }
            }

        } catch (Exception error) {

        }
    }

    public static AverageCountdown getAverageTimer(CameraAlertManager manager) {
        return manager.averageTimer;
    }

    public static AverageCountdown setAverageTimer(CameraAlertManager manager, AverageCountdown timer) {
        manager.averageTimer = timer;
        return timer;
    }

    public static void dispatchAverageEvent(CameraAlertManager manager, GpsEvent.GpsNotifyType type, Object payload) {
        manager.emitEvent(type, payload);
    }

    public static void runPlayWarnAndReset(CameraAlertManager manager, Object speakFlag) {
        manager.playWarnAndReset(speakFlag);
    }

    public static void runPlayCancelWarningHelper(CameraAlertManager manager, Object shouldSpeak) {
        manager.playCancelWarning(shouldSpeak);
    }

    private int updateExistingAlert(RouteSettings alert) {
        try {

            int idx = -1;
            Object index = primaryIndexMap.get(alert.title);
            if (index != null) {
                idx = (Integer) index;
            }

            if (idx >= 0) {
                primaryAlerts.set(idx, alert);

                return 1;
            }

            idx = -1;
            index = secondaryIndexMap.get(alert.title);
            if (index != null) {
                idx = (Integer) index;
            }

            if (idx >= 0) {
                landAlerts.set(idx, alert);

                return 2;
            }

            idx = -1;
            index = rangeIndexMap.get(alert.title);
            if (index != null) {
                idx = (Integer) index;
            }

            if (idx >= 0) {
                rangeAlerts.set(idx, alert);

                return 3;
            }

            return 0;

        } catch (Exception error) {
            return -1;
        }
    }

    public static void runPlaySoundList(CameraAlertManager manager, Object items) {
        manager.playSoundList(items);
    }

    private boolean addPrimaryAlert(RouteSettings a) {
        try {
            if (!a.title.startsWith("")
                    && !a.title.startsWith("")
                    && a.title.length() <= 7) {
                return false;
            }

            if (a.imageUrl.contains("") ||
                    a.imageUrl.contains("")) {

                a.valid = true;
            }

            boolean filter;

            if ((a.typeId = getTypeCode(a.imageUrl)) == ItemCode.AVG.getCode()) {

                a.route = parseAverageInfo(a.code);

                filter = a.route != null;
            } else {
                if (a.code.length() > 0) {
                    parseAlertExtras(a);
                }
                filter = true;
            }

            int idx = -1;
            Object index = primaryIndexMap.get(a.title);
            if (index != null) {
                idx = (Integer) index;
            }

            if (!filter) {
                return false;
            }

            if (idx >= 0) {
                primaryAlerts.set(idx, a);
                return true;
            }

            primaryAlerts.add(a);

        } catch (Exception error) {
            return false;
        }

        try {
            primaryIndexMap.put(a.title, primaryAlerts.size() - 1);
        } catch (Exception ignored) {
        }

        return true;
    }

    public static void runPlayAudioAlert(CameraAlertManager manager, Object soundItem) {
        manager.playAudioAlert(soundItem);
    }

    // 區間限速
    private boolean addLandAlert(RouteSettings a) {
        try {

            if (!a.title.startsWith("")) {
                return false;
            }

            ItemCode targetCode;

            if (a.imageUrl.contains("")) {
                targetCode = ItemCode.BLC;
            } else if (a.imageUrl.contains("")) {
                targetCode = ItemCode.BLR;
            } else if (a.imageUrl.contains("")) {
                targetCode = ItemCode.BLT;
            } else {
                return false;
            }

            a.typeId = targetCode.getCode();
            a.modeId = AlertType.LAND_NOTIFY.getCode();
            a.valid = true;

            if (a.code.length() > 0) {
                parseAlertExtras(a);
            }

            int idx = -1;
            Object index = secondaryIndexMap.get(a.title);
            if (index != null) {
                idx = (Integer) index;
            }

            if (idx < 0) {
                landAlerts.add(a);

                secondaryIndexMap.put(a.title, landAlerts.size() - 1);
            } else {
                landAlerts.set(idx, a);
            }

            return true;
        } catch (Exception error) {
        }

        return false;
    }

    public static void runPlayBeepHelper(CameraAlertManager manager, Object should) {
        manager.playBeep(should);
    }

    private boolean addRangeAlert(RouteSettings a) {
        try {

            if (!a.title.startsWith("")) {
                return false;
            }

            ItemCode targetCode;

            if (a.imageUrl.contains("")) {
                targetCode = ItemCode.BRP;
            } else if (a.imageUrl.contains("")) {
                targetCode = ItemCode.BRW;
            } else if (a.imageUrl.contains("")) {
                targetCode = ItemCode.BRD;
            } else {
                return false;
            }

            a.typeId = targetCode.getCode();
            a.modeId = AlertType.RANGE_ALERT.getCode();

            if (a.code.length() > 0) {
                parseAlertExtras(a);
            }

            int idx = -1;
            Object index = rangeIndexMap.get(a.title);
            if (index != null) {
                idx = (Integer) index;
            }

            if (idx < 0) {
                rangeAlerts.add(a);

                rangeIndexMap.put(a.title, rangeAlerts.size() - 1);
            } else {
                rangeAlerts.set(idx, a);
            }

            return true;
        } catch (Exception error) {
        }

        return false;
    }

    public static void runPlayWarnOneHelper(CameraAlertManager manager, Object shouldSpeak) {
        manager.playWarnOne(shouldSpeak);
    }

    public static void markSpeedLimitChanged(CameraAlertManager manager) {
        manager.setChanged();
    }

    public static void runPlayBagStart(CameraAlertManager manager, Object shouldSpeak) {
        manager.playBagStart(shouldSpeak);
    }

    public static void runHandlePassVoice(CameraAlertManager manager, Object shouldSpeak) {
        manager.handlePassVoice(shouldSpeak);
    }

    private boolean isAlertAllowed(int alarmId, int currentSpeed, int limit) {
        try {
            if (alarmId == 1) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.fixedVoiceSettings.voiceEnabled), currentSpeed, limit);
            }
            if (alarmId == 2) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.movableVoiceSettings.voiceEnabled), currentSpeed, limit);
            }
            if (alarmId == 3) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.dynamicVoiceSettings.voiceEnabled), currentSpeed, limit);
            }
            if (alarmId == 9) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.otherVoiceSettings.voiceEnabled), currentSpeed, limit);
            }
            if (alarmId == 99) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.userVoiceSettings.voiceEnabled), currentSpeed, limit);
            }
        } catch (Exception error) {
        }

        return true;
    }

    public static void runResetWithoutSound(CameraAlertManager manager, Object shouldSpeak) {
        manager.resetWithoutSound(shouldSpeak);
    }

    private boolean isAlertEnabled(int alarmId) {
        if (!alertsEnabled) {
            return false;
        }
        return getAlertConfig(alarmId).toneOverspeedEnabled == ToggleState.ENABLE.getCode();
    }

    public static void runPlayBagEnd(CameraAlertManager manager, Object payload) {
        manager.playBagEnd(payload);
    }

    public static void runSpeakMessage(CameraAlertManager manager, Object flag) {
        manager.speakMessage(flag);
    }

    public static void runPlayNextTrackPoint(CameraAlertManager manager) {
        manager.playNextTrackPoint();
    }

    public static void markAlarmPasting(CameraAlertManager manager) {
        manager.setChanged();
    }

    private void checkNearbyLand(double lat, double lng) {
        double accuracy;
        int factor;

        try {

            Collections.sort(landNearby, new Comparator<RouteSettings>() {
                @Override
                public int compare(RouteSettings lhs, RouteSettings rhs) {
                    return Double.valueOf(lhs.distance).compareTo(rhs.distance);
                }
            });

            accuracy = distanceCalculator.getRadiusForSpeed(gpsState.speedKmh);
            factor = AppSettings.alertRangeFactor;
        } catch (Exception error) {
            return;
        }

        double rangeScale = factor / 10.0F;
        double range = accuracy * rangeScale;

        try {

            for (int i = 0; i < landNearby.size(); i++) {
                if (!(landNearby.get(i).typeId == ItemCode.BLC.getCode() ? AppSettings.landPromptBlc.enabled
                    : landNearby.get(i).typeId == ItemCode.BLR.getCode() ? AppSettings.landPromptBlr.enabled
                    : landNearby.get(i).typeId != ItemCode.BLT.getCode() || AppSettings.landPromptBlt.enabled)) {
                    continue;
                }

                if ((landNearby.get(i).distance < range || landNearby.get(i).valid)
                        && landNearby.get(i).points.size() >= 3) {

                    LatLng gpsPt = new LatLng(lat, lng);
                    boolean isOnPolyline = PolyUtil.isLocationOnEdge(gpsPt, landNearby.get(i).points, false, landNearby.get(i).zoom);

                    if (isOnPolyline) {
                        boolean skip = false;

                        // 上一次執行過這個ID且方向相反時不重新執行
                        if (landNearby.get(i).title.equals(lastLandId)) {
                            if (!distanceCalculator.isAngleWithin(landNearby.get(i).bearing, gpsState.bearing, 90.0)) {
                                skip = true;
                            }
                        }

                        if (!skip) {
                            int angle = distanceCalculator.nearestSegmentBearing(gpsPt, landNearby.get(i).points);
                            if (distanceCalculator.isAngleWithin(gpsState.bearing, angle, 20.0)) {
                                currentLandAlert.setRoute(landNearby.get(i));

                                lastLandId = currentLandAlert.route.title;

                                if (currentLandAlert.route.modeId == AlertType.LAND_NOTIFY.getCode()) {
                                    announceLandAlert();
                                }

                                return;
                            }
                        }
                    }
                }
            }

        } catch (Exception error) {

        }
    }

    public static void markAlarmPastReset(CameraAlertManager manager) {
        manager.setChanged();
    }

    private void announceSpeedChange(int avgSpeed, int level, boolean doReset) {
        try {

            AverageCountdown timer = averageTimer;
            if (timer == null) {
                return;
            }

            if (timer.getAlertName().equals("")) {
                return;
            }

            String speechContent;

            if (doReset) {
                if (avgSpeed > level) {
                    speechContent = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), avgSpeed, (avgSpeed - level));
                    AppSettings.alertPlayer.speak(speechContent);
                    return;
                } else if (avgSpeed < level) {
                    speechContent = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), avgSpeed, (level - avgSpeed));
                    AppSettings.alertPlayer.speak(speechContent);
                    return;
                } else {
                    speechContent = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), avgSpeed);
                }
            } else {
                speechContent = AppUtils.desDecrypt("") + avgSpeed;
            }

            AppSettings.alertPlayer.speak(speechContent);

        } catch (Exception error) {

        }
    }

    private void checkCurrentLand(double lat, double lng) {
        boolean inLaneAngle;
        boolean isWithinEdge;

        try {

            // 檢查走的路線偏差角度
            LatLng gpsPt = new LatLng(lat, lng);
            int angle = distanceCalculator.nearestSegmentBearing(gpsPt, currentLandAlert.route.points);
            inLaneAngle = distanceCalculator.isAngleWithin(gpsState.bearing, angle, 110.0);

            if (!inLaneAngle) {
                isWithinEdge = false;
            } else {
                double d = currentLandAlert.route.zoom + 3.0;

                // 圖資精準度小於GPS精度的處理
                float accuracy = gpsState.accuracy;
                if (accuracy > 20.0F) {
                    d += 6.0;
                } else if ((accuracy > 8.0F) && (accuracy <= 20.0F)) {
                    d += (accuracy - 8.0F) / 2.0F;
                }

                isWithinEdge = PolyUtil.isLocationOnEdge(gpsPt, currentLandAlert.route.points, false, d);
            }
        } catch (Exception error) {
            return;
        }

        try {

            if (isWithinEdge) {

                double d = distanceCalculator.getAccuracyRadius(gpsState.speedKmh);

                if (currentLandAlert.route.distance <= d) {
                    if (!landPassed) {
                        landPassed = true;

                        if (currentLandAlert.route.modeId == AlertType.LAND_NOTIFY.getCode()) {
                            announceLandPassing(ItemCode.fromCode(currentLandAlert.route.typeId));
                        }
                    }
                } else if (landPassed) {
                    landPassed = false;

                    currentLandAlert.reset();

                    landAlertSent = false;
                } else if (currentLandAlert.route.modeId == AlertType.LAND_NOTIFY.getCode()) {
                    if (!currentLandAlert.route.silentReminder) {
                        checkLandTimeout(currentLandAlert.route.distance);
                    }

                    if (!currentLandAlert.route.silentDisplay) {
                        emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_DIST_FOR_LAND, currentLandAlert.route.distance);
                    }
                }

            } else {
                if (inLaneAngle) {
                    if (landPassed) {
                        landPassed = false;
                    } else {
                        // 超過接近點的一半直線範圍內,估算為過測速點
                        float delta = gpsState.speedKmh / 3.6F * 2.0F;

                        if (delta < 15.0F) {
                            delta = 15.0F;
                        }

                        if (!distanceCalculator.isAngleWithin(currentLandAlert.route.bearing, currentLandAlert.route.radius, 90.0)) {
                            if (currentLandAlert.route.distance < delta) {
                                if (currentLandAlert.route.modeId == AlertType.LAND_NOTIFY.getCode()) {
                                    announceLandPassing(ItemCode.fromCode(currentLandAlert.route.typeId));
                                }
                            } else if (currentLandAlert.route.modeId == AlertType.LAND_NOTIFY.getCode()) {
                                announceLandReset(0, ItemCode.fromCode(currentLandAlert.route.typeId));
                            }
                        } else if (currentLandAlert.route.modeId == AlertType.LAND_NOTIFY.getCode()) {
                            announceLandReset(1, ItemCode.fromCode(currentLandAlert.route.typeId));
                        }
                    }
                } else if (currentLandAlert.route.modeId == AlertType.LAND_NOTIFY.getCode()) {
                    announceLandReset(1, ItemCode.fromCode(currentLandAlert.route.typeId));
                }

                currentLandAlert.reset();

                landAlertSent = false;
            }

        } catch (Exception error) {

        }
    }

    public static void markAlarmPastError(CameraAlertManager manager) {
        manager.setChanged();
    }

    private void startAverageTimer() {
        RouteSettings route = avgRun.route;
        AverageInfo info = route.route;
        if (info == null) {
            return;
        }

        // 以限速加10計算通過區間所需的秒數
        final int passTime = (int) (info.distance / 1000.0F / (route.level + 10) * 3600.0F);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    CameraAlertManager manager = CameraAlertManager.this;
                    RouteSettings current = manager.avgRun.route;
                    setAverageTimer(manager, manager.new AverageCountdown(current.title, current.route.durationSeconds, passTime));
                    getAverageTimer(manager).start();
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void updateLandAlerts(Location loc) {
        try {

            if ((landCenter.getLatitude() == 0) && (landCenter.getLongitude() == 0)) {

                landCenter = loc;
                landPassed = false;
                landAlertSent = false;

                landNearby = filterNearbyAlerts(loc, landCandidates);

                return;
            }

            // 超過5公里才重新計算測速資料與圖資
            if (landCenter.distanceTo(loc) > searchRadius && currentLandAlert.route.title.equals("")) {
                landCenter = loc;
                currentLandAlert.reset();
                landPassed = false;
                landAlertSent = false;

                landNearby = filterNearbyAlerts(loc, landCandidates);
            }

            // 目前所在區域無測速資料
            if (landNearby.size() == 0) {
                return;
            }

            updateAlertDistances(loc, landNearby);

            if (currentLandAlert.hasRoute()) {
                checkCurrentLand(loc.getLatitude(), loc.getLongitude());
            } else {
                checkNearbyLand(loc.getLatitude(), loc.getLongitude());
            }

        } catch (Exception error) {

        }
    }

    public static int getActiveSoundId(CameraAlertManager manager) {
        return manager.activeSoundId;
    }

    private void playNextTrackPoint() {
        try {

            if (geoPoints.size() == 0) {
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_DEBUG_MSG, AppUtils.desDecrypt(""));
                return;
            }

            if (debugIndex < 0) {
                debugIndex = 0;
            }

            if (debugIndex >= geoPoints.size()) {
                debugIndex = 0;
            }

            Location loc = geoPoints.get(debugIndex);
            debugIndex++;

            processLocation(loc);

        } catch (Exception ignored) {
        }
    }

    public static int setActiveSoundId(CameraAlertManager manager, int newSoundId) {
        manager.activeSoundId = newSoundId;
        return newSoundId;
    }

    private void resetTrackerState() {
        try {

            if (AppSettings.circleToneEnabled) {
                if (AppSettings.circleBeginMode == 0) {
                    tonePlayer.stop();

                    if (lastAlertId.equals(currentAlert.route.title)) {
                        tonePlayer.setInterval(2000);
                        tonePlayer.start();
                    }
                } else {
                    tonePlayer.repeating = true;
                }
            }

            if (AppSettings.zoneVoiceEnabled || AppSettings.zoneOverSpeedEnabled) {
                alertNotifier.start();
            }

        } catch (Exception ignored) {
        }
    }

    public static AlertPlayer getAlertPlayer(CameraAlertManager manager) {
        return manager.alertPlayer;
    }

    private void resetCounters() {
        activeSoundId = 0;

        if (tonePlayer.isActive()) {
            tonePlayer.stop();
        }
    }

    public static void runResetTrackerState(CameraAlertManager manager) {
        manager.resetTrackerState();
    }

    private void checkNearbyPrimary(double lat, double lng) {
        double accuracy;
        int factor;

        try {

            // 排序，取最近的捕捉
            Collections.sort(nearbyAlerts, new Comparator<RouteSettings>() {
                @Override
                public int compare(RouteSettings lhs, RouteSettings rhs) {
                    return Double.valueOf(lhs.distance).compareTo(rhs.distance);
                }
            });

            accuracy = distanceCalculator.getRadiusForSpeed(gpsState.speedKmh);
            factor = AppSettings.alertRangeFactor;
        } catch (Exception error) {
            return;
        }

        double rangeScale = factor / 10.0F;
        double range = accuracy * rangeScale;

        try {

            for (int i = 0; i < nearbyAlerts.size()
                    && (nearbyAlerts.get(i).typeId == ItemCode.BLC.getCode() ? AppSettings.landPromptBlc.enabled
                    : nearbyAlerts.get(i).typeId == ItemCode.BLR.getCode() ? AppSettings.landPromptBlr.enabled
                    : nearbyAlerts.get(i).typeId != ItemCode.BLT.getCode() || AppSettings.landPromptBlt.enabled); i++) {

                if ((nearbyAlerts.get(i).distance < range || nearbyAlerts.get(i).valid)
                        && (nearbyAlerts.get(i).level <= 90 || !(gpsState.speedKmh < 70.0F))
                        && nearbyAlerts.get(i).points.size() >= 3) {

                    LatLng gpsPt = new LatLng(lat, lng);
                    boolean isOnPolyline = PolyUtil.isLocationOnEdge(gpsPt, nearbyAlerts.get(i).points, false, nearbyAlerts.get(i).zoom);

                    if (isOnPolyline) {
                        boolean skip = false;

                        // 上一次執行過這個ID且方向相反時不重新執行
                        if (nearbyAlerts.get(i).title.equals(lastCameraId)) {
                            if (!distanceCalculator.isAngleWithin(nearbyAlerts.get(i).bearing, gpsState.bearing, 90.0)) {
                                skip = true;
                            }
                        }

                        if (!skip) {
                            int angle = distanceCalculator.nearestSegmentBearing(gpsPt, nearbyAlerts.get(i).points);
                            if (distanceCalculator.isAngleWithin(gpsState.bearing, angle, 20.0)) {
                                boolean isNewEvent = true;

                                if (avgRun != null && (nearbyAlerts.get(i).route != null
                                        || avgRun.route.title.equals(nearbyAlerts.get(i).title)
                                        || avgRun.route.extra.length() > 0 && avgRun.route.extra.equals(nearbyAlerts.get(i).extra))) {
                                    isNewEvent = false;
                                }

                                if (isNewEvent) {
                                    currentAlert.setRoute(nearbyAlerts.get(i));

                                    if (currentAlert.route.route != null) {
                                        avgRun = new NavState();

                                        if (!avgRun.applyRoute(nearbyAlerts.get(i))) {
                                            avgRun = null;
                                        }
                                    }

                                    lastCameraId = currentAlert.route.title;

                                    announcePrimaryAlert();

                                    if (AppSettings.passLogEnable) {
                                        routeRecorder.start(currentAlert.route);
                                    }

                                    return;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception error) {

        }
    }

    // Sounds are dispatched by the event type
    private void handleEventSound(GpsEvent.GpsNotifyType type, final Object payload) {
        try {
            Thread thread;
            switch (type) {
                case GPS_NOTIFY_SHOW_SPEED:
                    adjustTrackerGain(payload);
                    return;
                case GPS_NOTIFY_ALARM_PAST_RELOCK:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlayWarnAndReset(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_PAST_RESET:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlayCancelWarningHelper(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_VOICES:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlaySoundList(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_DIST:
                    updateTrackerSpeed(payload);
                    return;
                case GPS_NOTIFY_ALARM_PASTING:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlayAudioAlert(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_PASTED:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlayBeepHelper(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_PAST_ERROR:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlayWarnOneHelper(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_AVG_START:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlayBagStart(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_AVG_COMON_CAM_PASS:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runHandlePassVoice(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_AVG_COMON_CAM_RESET:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runResetWithoutSound(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_AVG_PASSING_END:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runPlayBagEnd(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                case GPS_NOTIFY_ALARM_AVG_PAST_END_RESET:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runSpeakMessage(CameraAlertManager.this, payload);
                        }
                    });
                    break;
                default:
                    return;
            }
            thread.start();
        } catch (Exception ignored) {
        }
    }

    public static void runPlayResourceUriHelper(CameraAlertManager manager, Object payload) {
        manager.playResourceUri(payload);
    }

    private void checkCurrentPrimary(double lat, double lng) {
        boolean inLaneAngle;
        boolean isWithinEdge;

        try {

            // 檢查走的路線偏差角度
            LatLng gpsPt = new LatLng(lat, lng);
            int angle = distanceCalculator.nearestSegmentBearing(gpsPt, currentAlert.route.points);
            inLaneAngle = distanceCalculator.isAngleWithin(gpsState.bearing, angle, 110.0);

            if (!inLaneAngle) {
                isWithinEdge = false;
            } else {
                double d = currentAlert.route.zoom + 3.0;

                // 圖資精準度小於GPS精度的處理
                float accuracy = gpsState.accuracy;
                if (accuracy > 20.0F) {
                    d += 6.0;
                } else if ((accuracy > 8.0F) && (accuracy <= 20.0F)) {
                    d += (accuracy - 8.0F) / 2.0F;
                }

                isWithinEdge = PolyUtil.isLocationOnEdge(gpsPt, currentAlert.route.points, false, d);
            }
        } catch (Exception error) {
            return;
        }

        try {

            if (isWithinEdge) {

                double d = distanceCalculator.getAccuracyRadius(gpsState.speedKmh);

                if (currentAlert.route.distance <= d) {
                    if (!avgRunning) {
                        avgRunning = true;

                        if (avgRun != null && avgRun.route.title.equals(currentAlert.route.title)) {
                            boolean isOn = isAlertEnabled(avgRun.route.direction);

                            avgRun.active = true;
                            avgRun.infoTime = System.currentTimeMillis();
                            avgRun.startTime = avgRun.infoTime;

                            emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_START, isOn);

                            startAverageTimer();

                            return;
                        }

                        announceAlarmPassing();
                    }
                    return;
                }

                if (!avgRunning) {
                    if (avgRun != null && avgRun.route.title.equals(currentAlert.route.title)) {
                        if (!distanceCalculator.isAngleWithin(currentAlert.route.bearing, currentAlert.route.radius, 90.0)) {
                            currentAlert.reset();

                            boolean isOn = isAlertEnabled(avgRun.route.direction);

                            avgRun.active = true;
                            avgRun.infoTime = System.currentTimeMillis();
                            avgRun.startTime = avgRun.infoTime;

                            emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_START, isOn);

                            startAverageTimer();

                            return;
                        }
                    }

                    emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_DIST, currentAlert.route.distance);
                    return;
                }

                avgRunning = false;

            } else {

                if (inLaneAngle) {
                    if (avgRunning) {
                        avgRunning = false;
                    } else {
                        // 超過接近點的一半直線範圍內,估算為過測速點
                        float delta = gpsState.speedKmh / 3.6F * 2.0F;

                        if (delta < 15.0F) {
                            delta = 15.0F;
                        }

                        if (!distanceCalculator.isAngleWithin(currentAlert.route.bearing, currentAlert.route.radius, 90.0)) {
                            if (currentAlert.route.distance < delta) {
                                announceAlarmPassing();
                            } else {
                                announceAlarmReset(0);
                            }
                        } else {
                            announceAlarmReset(1);
                        }
                    }
                } else {
                    announceAlarmReset(1);
                }

                if (avgRun != null && currentAlert.route.title.equals(avgRun.route.title)) {
                    if (!avgRun.active) {
                        avgRun = null;
                    }
                }
            }

            currentAlert.reset();

        } catch (Exception error) {

        }
    }

    private void emitEvent(GpsEvent.GpsNotifyType type, Object payload) {
        handleEventSound(type, payload);

        try {
            GpsEvent event = new GpsEvent();
            event.type = type;
            event.payload = payload;
            setChanged();
            notifyObservers(event);
        } catch (Exception ignored) {
        }
    }

    private void parseAlertExtras(RouteSettings a) {
        try {
            String[] arrs = a.code.split("\\|");
            if (arrs.length > 0) {
                int silentAll = 0;

                for (int i = 0; i < arrs.length; i++) {
                    String[] pair = arrs[i].split("=");
                    if (pair.length >= 2) {
                        String key = pair[0].trim();
                        String value = pair[1];

                        if (key.equals(checkHeadingKey)) {
                            int flag = Integer.parseInt(value);
                            if (flag > 0) {
                                a.checkHeading = 1;
                            } else if (flag == 0) {
                                a.checkHeading = 0;
                            }
                        } else if (key.equals(tagKey)) {
                            a.tag = value;
                        } else if (key.equals(noteKey)) {
                            a.note = value;
                        } else if (key.equals(silentDisplayKey)) {
                            a.silentDisplay = Integer.parseInt(value) > 0;
                        } else if (key.equals(silentIntroKey)) {
                            a.silentIntro = Integer.parseInt(value) > 0;
                        } else if (key.equals(silentReminderKey)) {
                            a.silentReminder = Integer.parseInt(value) > 0;
                        } else if (key.equals(silentSoundKey)) {
                            a.silentSound = Integer.parseInt(value) > 0;
                        } else if (key.equals(silentAllKey)) {
                            silentAll = Integer.parseInt(value);
                        } else if (key.equals(hourlyLimitKey)) {
                            // hour ranges such as "0700~0900@60" separated by "_"
                            String[] ranges = value.split("_");
                            int[] limits = new int[24];
                            Arrays.fill(limits, a.level);
                            if (ranges.length >= 1) {
                                boolean found = false;
                                for (int j = 0; j < ranges.length; j++) {
                                    String[] rangePair = ranges[j].split("@");
                                    if (rangePair.length >= 2) {
                                        String hours = rangePair[0];
                                        int limit = Integer.parseInt(rangePair[1]);
                                        String[] bounds = hours.split("~");
                                        if (bounds.length == 2) {
                                            int start = Integer.parseInt(bounds[0]) / 100;
                                            int end = Integer.parseInt(bounds[1]) / 100;
                                            if (start >= 0 && start <= 24 && end >= 0 && end <= 24) {
                                                for (; start < end; start++) {
                                                    limits[start] = limit;
                                                }
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                if (found) {
                                    a.hourlyLimits = limits;
                                }
                            }
                        } else if (key.equals(captionKey)) {
                            a.caption = value;
                        }
                    }
                }

                if (silentAll == 1) {
                    a.silentDisplay = true;
                    a.silentIntro = true;
                    a.silentReminder = true;
                    a.silentSound = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private AverageInfo parseAverageInfo(String text) {
        if (text.length() == 0) {
            return null;
        }

        try {
            String[] arrs = text.split("\\|");
            if (arrs.length > 0) {
                AverageInfo info = new AverageInfo();
                int count = 0;

                for (int i = 0; i < arrs.length; i++) {
                    String[] pair = arrs[i].split("=");
                    if (pair.length >= 2) {
                        String key = pair[0].trim();
                        String value = pair[1];

                        if (key.equals(avgLocationKey)) {
                            String[] position = value.split("@");
                            if (position.length < 2) {
                                continue;
                            }
                            info.latitude = Double.parseDouble(position[0]);
                            info.longitude = Double.parseDouble(position[1]);
                        } else if (key.equals(avgStartTextKey)) {
                            info.startText = value;
                        } else if (key.equals(avgInfoKey)) {
                            info.info = value;
                        } else if (key.equals(avgDistanceKey)) {
                            info.distance = Integer.parseInt(value);
                        } else if (key.equals(avgDurationKey)) {
                            info.durationSeconds = Integer.parseInt(value);
                        } else if (key.equals(avgCameraCountKey)) {
                            info.cameraCount = Integer.parseInt(value);
                        } else if (key.equals(avgLevelKey)) {
                            info.level = Integer.parseInt(value) == 0 ? 48 : 49;
                        } else {
                            if (key.equals(avgTimeCheckKey)) {
                                info.timeCheck = Integer.parseInt(value);
                            } else if (key.equals(avgSectionCountKey)) {
                                info.sectionCount = Integer.parseInt(value);
                            }
                            continue;
                        }

                        count++;
                    }
                }

                // all seven required keys must be present
                if (count == 7) {
                    return info;
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    private int getTypeCode(String imageUrl) {
        try {
            if (imageUrl.contains("AVG")) {
                return ItemCode.AVG.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AFW.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AHW.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AKF.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AEA.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AEB.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ABG.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ADT.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ACC.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ALF.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ALS.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ABR.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ARM.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ADL.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AOC.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS1.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AU1.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS2.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS3.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS4.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS5.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS6.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS7.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS8.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AS9.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ASA.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ATN.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ATO.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.ANR.getCode();
            }
            if (imageUrl.contains("")) {
                return ItemCode.AMD.getCode();
            }
            return ItemCode.NA.getCode();
        } catch (Exception error) {
            return ItemCode.NA.getCode();
        }
    }

    private List<LatLng> parsePolygon(String text) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();

        try {
            String[] arrs = text.split("@");
            if (arrs.length > 0) {
                for (int i = 0; i < arrs.length; i++) {
                    String[] pair = arrs[i].split(",");
                    if (pair.length >= 2) {
                        double lat = Double.valueOf(pair[0]);
                        double lng = Double.valueOf(pair[1]);
                        points.add(new LatLng(lat, lng));
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return points;
    }

    // 速限提醒相關
    private void updatePrimaryAlerts(Location loc) {
        try {

            if ((centerLocation.getLatitude() == 0) && (centerLocation.getLongitude() == 0)) {
                centerLocation = loc;

                nearbyAlerts = filterNearbyAlerts(loc, primaryAlerts);

                return;
            }

            // 超過5公里才重新計算測速資料與圖資
            if (centerLocation.distanceTo(loc) > searchRadius && currentAlert.route.title.equals("")) {
                centerLocation = loc;
                currentAlert.reset();
                avgRunning = false;

                nearbyAlerts = filterNearbyAlerts(loc, primaryAlerts);
            }

            // 目前所在區域無測速資料
            if (nearbyAlerts.size() == 0) {
                return;
            }

            checkAverageSpeed(loc);

            updateAlertDistances(loc, nearbyAlerts);

            if (currentAlert.hasRoute()) {
                checkCurrentPrimary(loc.getLatitude(), loc.getLongitude());
            } else {
                checkNearbyPrimary(loc.getLatitude(), loc.getLongitude());
            }

        } catch (Exception error) {

        }
    }

    private void handlePassVoice(Object payload) {
        try {
            if (payload != null) {
                Object[] arr = (Object[]) payload;
                if (arr.length == 2 && (Boolean) arr[0]) {
                    if (AppSettings.alertPlayer.isReady()) {
                        AppSettings.alertPlayer.speak(AppUtils.desDecrypt(""));
                    } else {
                        AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.voice_pass_simple_1),
                                AppSettings.audioStream, true);
                    }
                }
            }

            resetCounters();

            alertNotifier.stop();

        } catch (Exception error) {

        }
    }

    private RouteSettings createAlert(String title, String subtitle, double latitude, double longitude, float radius,
            int level, int direction, String imageUrl, String code, int priority, int zoom, String description,
            String extra) {
        RouteSettings a = new RouteSettings();

        a.type = 3;
        a.subtitle = subtitle;
        a.title = title;
        a.longitude = longitude;
        a.latitude = latitude;
        a.level = level;
        a.radius = radius;
        a.direction = direction;
        a.startTime = "";
        a.count = 99999;
        a.endTime = "";
        a.code = code;
        a.imageUrl = imageUrl;
        a.priority = priority;
        a.zoom = zoom;
        a.description = description;
        a.extra = extra;

        a.points = new ArrayList<LatLng>();
        if (a.points.size() == 0 && a.description.length() > 0) {
            a.points = parsePolygon(a.description);
        }

        if (a.imageUrl.contains("") || a.imageUrl.contains("")) {
            a.valid = true;
        }

        if (a.imageUrl.contains("AVG")) {
            a.route = parseAverageInfo(a.code);
        }

        return a;
    }

    private void resetWithoutSound(Object shouldSpeak) {
        try {

            resetCounters();

            alertNotifier.stop();

        } catch (Exception error) {
        }
    }

    private List<RouteSettings> passList(List<RouteSettings> alerts) {
        return alerts;
    }

    private void playBagEnd(Object payload) {
        try {
            if (payload != null) {
                Object[] arr = (Object[]) payload;

                if (arr.length == 3) {
                    boolean shouldSpeak = (Boolean) arr[0];
                    int item = (Integer) arr[1];
                    String msg = ((String) arr[2]).trim();

                    if (msg.length() > 0 && shouldSpeak) {
                        if (item != 49 && item != 51 || !AppSettings.alertPlayer.isReady()) {
                            AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.ext_bag_end),
                                    AppSettings.audioStream, true);
                        } else {
                            AppSettings.alertPlayer.speak(msg);
                        }
                    }
                }
            }

            resetCounters();

            alertNotifier.stop();

        } catch (Exception ignored) {
        }
    }

    private List<RouteSettings> passAlertList(List<RouteSettings> alerts) {
        return alerts;
    }

    private void playBagStart(Object should) {
        try {

            if (should != null ? (Boolean) should : true) {
                if (avgRun == null) {
                    AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.ext_bag_start),
                            AppSettings.audioStream, true);
                } else if (avgRun.route.route.startText.length() > 0 && AppSettings.alertPlayer.isReady()) {
                    AppSettings.alertPlayer.speak(avgRun.route.route.startText);
                } else {
                    AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.ext_bag_start),
                            AppSettings.audioStream, true);
                }
            }

            resetCounters();

            alertNotifier.stop();

        } catch (Exception ignored) {
        }
    }

    // 檢查是否需要設定此項目
    private boolean isAlertAllowedByMode(RouteSettings a) {
        switch (AppSettings.alertFilterMode) {
            case 0:
                return true;
            case 1:
                return (a.type == 1 || a.type == 2 || a.type == 3) && !a.imageUrl.contains("");
            case 2:
                return a.type == 2 || a.type == 3;
            case 3:
                return a.type == 3 && !a.imageUrl.contains("") && !a.imageUrl.contains("");
            default:
                return true;
        }
    }

    private void announcePrimaryAlert() {
        try {

            // 依時段調整限速
            int[] hourlyLimits = currentAlert.route.hourlyLimits;
            if (hourlyLimits != null && hourlyLimits.length == 24) {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                RouteSettings route = currentAlert.route;
                if (route.hourlyLimits[hour] > 0) {
                    route.level = route.hourlyLimits[hour];

                    if (avgRun != null) {
                        RouteSettings avgRoute = avgRun.route;
                        AverageInfo info = avgRoute.route;
                        info.durationSeconds = (int) (info.distance / 1000.0F / avgRoute.level * 3600.0F);
                    }
                }
            }

            boolean multiSection = avgRun != null && currentAlert.route.route != null && avgRun.route.route.sectionCount > 1;

            RouteSettings route = currentAlert.route;
            alertsEnabled = isAlertAllowed(route.direction, (int) gpsState.speedKmh, route.level);
            if (alertsEnabled && !multiSection) {
                List<TaskResult> items = new ArrayList<TaskResult>();

                addPrimaryVoice(items, currentAlert.route.direction);
                addVoiceForCode(items, currentAlert.route.imageUrl);
                addSpeedVoice(items, currentAlert.route.direction, currentAlert.route.level);

                if (isCameraAllowed(currentAlert.route.direction, (int) gpsState.speedKmh, currentAlert.route.level)) {
                    int level = currentAlert.route.level;
                    if (level > 0 && gpsState.speedKmh > level) {
                        addSecondaryVoice(items, currentAlert.route.direction);
                    }
                }

                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_VOICES, items);
            }

            double distance = AppUtils.roundDecimal(currentAlert.route.distance, 1);
            emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_DIST, distance);

            int camType = avgRun != null ? 8 : currentAlert.route.direction;
            emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SPEED_LIMIT_AND_CAM_TYPE,
                    new Object[]{currentAlert.route.level, camType, currentAlert.route.typeId});

        } catch (Exception ignored) {
        }
    }

    private void updateTrackerSpeed(Object distanceValue) {
        try {

            int distance = (int) ((Double) distanceValue).doubleValue();

            // 重複播放間隔計算
            if (AppSettings.circleIntervalMode == 0) {
                int interval = distance * 2;

                if (interval > 2000) {
                    interval = 2000;
                } else if (interval < 250) {
                    interval = 250;
                }

                tonePlayer.setInterval(interval);
            }

            if (AppSettings.circleToneEnabled && AppSettings.circleBeginMode == 1
                    && distance <= AppSettings.circleBeginDistance && !tonePlayer.isActive()) {
                if (tonePlayer.repeating) {
                    tonePlayer.start();
                }
            }

            int mode = currentAlert.route.level;
            if (currentAlert.route.title.equals("")) {
                mode = 0;
            }

            alertNotifier.processSpeed(distance, (int) gpsState.speedKmh, mode, currentAlert.route.imageUrl);

        } catch (Exception error) {
        }
    }

    private void updateAlertDistances(Location loc, List<RouteSettings> items) {
        try {

            for (int i = 0; i < items.size(); i++) {
                RouteSettings item = items.get(i);
                item.distance = distanceCalculator.distanceMeters(loc.getLatitude(), loc.getLongitude(), item.latitude, item.longitude);

                Location loc1 = new Location(loc);

                Location loc2 = new Location("");
                loc2.setLatitude(item.latitude);
                loc2.setLongitude(item.longitude);

                item.bearing = AppUtils.roundDecimal(distanceCalculator.bearingBetweenLocations(loc1, loc2), 2);

                if (item.points == null) {
                    item.points = new ArrayList<LatLng>();

                    if (item.description.length() > 0) {
                        item.points = parsePolygon(item.description);
                    }
                }
            }

        } catch (Exception error) {
        }
    }

    private void announceLandAlert() {
        try {

            if (currentLandAlert.route.tag.length() > 0) {
                double distance = AppUtils.roundDecimal(currentLandAlert.route.distance, 1);

                VoicePrompt promptConfig;
                boolean repeat;
                String filename;

                if (currentLandAlert.route.typeId == ItemCode.BLC.getCode()) {
                    promptConfig = AppSettings.landPromptBlc;
                    repeat = promptConfig.repeat;
                    filename = promptConfig.soundName;
                } else if (currentLandAlert.route.typeId == ItemCode.BLR.getCode()) {
                    promptConfig = AppSettings.landPromptBlr;
                    repeat = promptConfig.repeat;
                    filename = promptConfig.soundName;
                } else if (currentLandAlert.route.typeId != ItemCode.BLT.getCode()) {
                    filename = "";
                    repeat = true;
                } else {
                    promptConfig = AppSettings.landPromptBlt;
                    repeat = promptConfig.repeat;
                    filename = promptConfig.soundName;
                }

                if (repeat) {
                    String announcement;

                    if (currentLandAlert.route.note.length() > 0) {
                        String text = currentLandAlert.route.note;
                        if (text.contains("")) {
                            text = text.replace("", currentLandAlert.route.tag);
                        }

                        if (text.contains("")) {
                            StringBuilder builder;
                            if (distance >= 1000.0) {
                                builder = new StringBuilder();
                                builder.append(AppUtils.floorDecimal(distance / 1000.0, 10));
                                builder.append("");
                            } else {
                                builder = new StringBuilder();
                                builder.append((int) distance / 10 * 10);
                                builder.append("");
                            }
                            text = text.replace("", builder.toString());
                        }

                        if (text.contains("")) {
                            text = text.replace("", String.valueOf(gpsState.speedKmh));
                        }

                        announcement = (text.contains("") ? text.replace("", String.valueOf(currentLandAlert.route.level)) : text)
                                .replaceAll("<", "").replaceAll(">", "");

                        if (filename.length() <= 0) {
                            AppSettings.alertPlayer.speak(announcement);
                        } else {
                            int resId = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
                            AppUtils.playRawResource(context, resId, AppSettings.audioStream, false);

                            final String spokenText = announcement;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppSettings.alertPlayer.speak(spokenText);
                                }
                            }, 900L);
                        }

                    } else if (!currentLandAlert.route.silentIntro) {
                        StringBuilder builder;
                        if (distance >= 1000.0) {
                            builder = new StringBuilder();
                            builder.append(AppUtils.floorDecimal(distance / 1000.0, 10));
                            builder.append("");
                        } else {
                            builder = new StringBuilder();
                            builder.append((int) distance / 10 * 10);
                            builder.append("");
                        }
                        String info = builder.toString();

                        announcement = AppUtils.desDecrypt("");
                        announcement = String.format(Locale.getDefault(), announcement, info, currentLandAlert.route.tag);

                        if (filename.length() <= 0) {
                            AppSettings.alertPlayer.speak(announcement);
                        } else {
                            int resId = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
                            AppUtils.playRawResource(context, resId, AppSettings.audioStream, false);

                            final String spokenText = announcement;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppSettings.alertPlayer.speak(spokenText);
                                }
                            }, 900L);
                        }
                    }
                }

                RouteSettings route = currentLandAlert.route;
                if (!route.silentDisplay) {
                    emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SPEED_LIMIT_AND_CAM_TYPE_FOR_LAND, new Object[]{route.tag, route.typeId});
                    emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_DIST_FOR_LAND, distance);
                }

                landAlertSent = false;
                lastAlertTime = new Date();

                if (!currentLandAlert.route.silentReminder) {
                    checkLandTimeout(distance);
                }
            }

        } catch (Exception error) {
        }
    }

    private void checkLandTimeout(Object distanceVal) {
        try {

            int dist = (int) ((Double) distanceVal).doubleValue();

            if (!currentLandAlert.route.title.equals("") && currentLandAlert.route.tag.length() > 0) {
                VoicePrompt item;
                switch (ItemCode.fromCode(currentLandAlert.route.typeId)) {
                    case BLT:
                        item = AppSettings.landPromptBlt;
                        break;
                    case BLR:
                        item = AppSettings.landPromptBlr;
                        break;
                    default:
                        item = AppSettings.landPromptBlc;
                        break;
                }

                if (dist < item.nearDistance && dist > 30 && !landAlertSent) {
                    if (lastAlertTime != null) {
                        long delta = new Date().getTime() - lastAlertTime.getTime();
                        if (TimeUnit.MILLISECONDS.toSeconds(delta) >= 8L) {
                            landAlertSent = true;

                            String msg = AppUtils.desDecrypt("");
                            msg = String.format(Locale.getDefault(), msg, currentLandAlert.route.tag);
                            AppSettings.alertPlayer.speak(msg);
                        }
                    }
                }
            }

        } catch (Exception error) {

        }
    }

    private List<RouteSettings> filterNearbyAlerts(Location loc, List<RouteSettings> alerts) {
        List<RouteSettings> items = new ArrayList<RouteSettings>();

        try {

            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();

            for (int i = 0; i < alerts.size(); i++) {
                RouteSettings item = alerts.get(i);

                if (isAlertAllowedByMode(item)) {
                    if (item.latitude < latitude + 0.1 && item.longitude < longitude + 0.1
                            && item.latitude > latitude - 0.1 && item.longitude > longitude - 0.1) {
                        items.add(item);
                    }
                }
            }

        } catch (Exception error) {

        }

        return items;
    }

    private void announceAlarmPassing() {
        if (routeRecorder.isRecording() && !routeRecorder.isTiming()) {
            routeRecorder.startTiming();
        }

        try {

            boolean enabled = isAlertEnabled(currentAlert.route.direction);
            if (avgRun != null) {
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_COMON_CAM_PASS, new Object[]{enabled, avgRun.route.level});
            } else {
                TaskResult result = enabled ? getVoiceAlert(currentAlert.route.direction) : new TaskResult(SoundSource.BUILTIN, "");

                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_PASTING, result);
            }

        } catch (Exception ignored) {
        }
    }

    private void playBeep(Object raiseFlag) {
        try {
            if (raiseFlag != null ? (Boolean) raiseFlag : true) {
                AppUtils.playRawResource(context, R.raw.beep_02, AppSettings.audioStream, false);
            }

            resetCounters();

            alertNotifier.resetState();

        } catch (Exception ignored) {
        }
    }

    private void logDebug(String payload) {
    }

    private void announceLandPassing(ItemCode code) {
        if (routeRecorder.isRecording() && !routeRecorder.isTiming()) {
            routeRecorder.startTiming();
        }

        try {

            String filename = "";

            if (!currentLandAlert.route.silentSound) {
                switch (code) {
                    case BLT:
                        filename = AppSettings.landPromptBlt.prompt;
                        break;
                    case BLR:
                        filename = AppSettings.landPromptBlr.prompt;
                        break;
                    case BLC:
                        filename = AppSettings.landPromptBlc.prompt;
                        break;
                    default:
                        break;
                }

                final String soundName = filename;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runPlayResourceUriHelper(CameraAlertManager.this, soundName);
                    }
                }).start();
            }

            if (!currentLandAlert.route.silentDisplay) {
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_PASTING_FOE_LAND, filename);
            }

        } catch (Exception ignored) {
        }
    }

    private void playAudioAlert(Object soundItem) {
        try {
            if (soundItem != null) {
                TaskResult sound = (TaskResult) soundItem;
                if (sound.message.length() > 0) {
                    // 清空之前的音訊佇列數據
                    if (soundQueue.getPlaylistSize() > 0) {
                        soundQueue.clearPlaylist();
                    }

                    Uri uri;
                    if (sound.source == SoundSource.BUILTIN) {
                        int resId = context.getResources().getIdentifier(sound.message, resourceType, context.getPackageName());
                        if (resId > 0) {
                            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);

                            AppUtils.playUri(context, uri, AppSettings.audioStream, true);
                        }
                    } else if (AppUtils.fileExists(AppSettings.baseDir + "/useraudio/" + sound.message)) {
                        uri = Uri.parse(AppSettings.baseDir + "/useraudio/" + sound.message);

                        AppUtils.playUri(context, uri, AppSettings.audioStream, true);
                    }
                }
            }

            resetCounters();

            alertNotifier.resetState();

        } catch (Exception ignored) {
        }
    }

    private void announceAlarmReset(int keyFlag) {
        if (routeRecorder.isRecording() && !routeRecorder.isTiming()) {
            routeRecorder.startTiming();
        }

        try {

            boolean enabled = isAlertEnabled(currentAlert.route.direction);
            if (avgRun != null && avgRun.active) {
                if (keyFlag == 0) {
                    emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_COMON_CAM_PASS, new Object[]{enabled, avgRun.route.level});
                    return;
                }
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_COMON_CAM_RESET, null);
            } else {
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_PAST_RESET, enabled);
            }

        } catch (Exception ignored) {
        }
    }

    private void playResourceUri(Object filename) {
        try {

            String resourceName = "";
            if (filename != null) {
                resourceName = (String) filename;
            }

            if (resourceName.length() > 0) {
                int resId = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
                if (resId > 0) {
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
                    AppUtils.playUri(context, uri, AppSettings.audioStream, true);
                }
            }

        } catch (Exception ignored) {
        }
    }

    private void announceLandReset(int keyFlag, ItemCode code) {
        if (routeRecorder.isRecording() && !routeRecorder.isTiming()) {
            routeRecorder.startTiming();
        }

        try {

            String filename = "";

            if (!currentLandAlert.route.silentSound) {
                switch (code) {
                    case BLT:
                        filename = AppSettings.landPromptBlt.prompt;
                        break;
                    case BLR:
                        filename = AppSettings.landPromptBlr.prompt;
                        break;
                    case BLC:
                        filename = AppSettings.landPromptBlc.prompt;
                        break;
                    default:
                        break;
                }

                final String soundName = filename;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runPlayNamedResource(CameraAlertManager.this, soundName);
                    }
                }).start();
            }

            if (!currentLandAlert.route.silentDisplay) {
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_PAST_RESET_FOR_LAND, filename);
            }

        } catch (Exception ignored) {
        }
    }

    private void playWarnOne(Object shouldSpeak) {
        try {
            if (shouldSpeak != null ? (Boolean) shouldSpeak : true) {
                AppUtils.playRawResource(context, R.raw.warn_01, AppSettings.audioStream, false);
            }

            resetCounters();

            alertNotifier.stop();

        } catch (Exception ignored) {
        }
    }

    private void playSoundList(Object soundItem) {
        try {
            List items = (List) soundItem;

            activeSoundId = soundQueue.play(items);
            lastAlertId = currentAlert.route.title;

        } catch (Exception ignored) {
        }
    }

    private VoiceSettings getAlertConfig(int alarmId) {
        if (alarmId == 1) {
            return AppSettings.fixedVoiceSettings;
        }
        if (alarmId == 2) {
            return AppSettings.movableVoiceSettings;
        }
        if (alarmId == 3) {
            return AppSettings.dynamicVoiceSettings;
        }
        if (alarmId == 99) {
            if (currentAlert.route.subtitle.equals("0") && currentAlert.route.title.substring(0, 3).equals("TMP")) {
                return AppSettings.userVoiceSettings;
            }
            return AppSettings.otherVoiceSettings;
        }
        if (alarmId == 9) {
            return AppSettings.otherVoiceSettings;
        }
        return AppSettings.otherVoiceSettings;
    }

    private void speakMessage(Object flag) {
        try {
            if (flag != null ? (Boolean) flag : true) {
                AppSettings.alertPlayer.speak(AppUtils.desDecrypt(""));
            }

            resetCounters();

            alertNotifier.stop();

        } catch (Exception ignored) {
        }
    }

    private boolean isAllowedAtSpeed(OsVersionRange mode, int currentSpeed, int limit) {
        switch (mode) {
            case DISABLE:
                break;
            case ENABLE_BEFORE_20:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit - 20) {
                    return true;
                }
                break;
            case ENABLE_BEFORE_15:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit - 15) {
                    return true;
                }
                break;
            case ENABLE_BEFORE_10:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit - 10) {
                    return true;
                }
                break;
            case ENABLE_BEFORE_8:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit - 8) {
                    return true;
                }
                break;
            case ENABLE_BEFORE_5:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit - 5) {
                    return true;
                }
                break;
            case ENABLE_BEFORE_3:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit - 3) {
                    return true;
                }
                break;
            case ENABLE_OVER_3:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit + 3) {
                    return true;
                }
                break;
            case ENABLE_OVER_5:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit + 5) {
                    return true;
                }
                break;
            case ENABLE_OVER_8:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit + 8) {
                    return true;
                }
                break;
            case ENABLE_OVER_10:
                if (limit <= 0) {
                    return true;
                }
                if (currentSpeed > limit + 10) {
                    return true;
                }
                break;
            default:
                return true;
        }
        return false;
    }

    private void playWarnAndReset(Object shouldSpeak) {
        try {
            if (shouldSpeak != null ? (Boolean) shouldSpeak : true) {
                AppUtils.playRawResource(context, R.raw.warn_05, AppSettings.audioStream, false);
            }

            if (AppSettings.circleToneEnabled) {
                tonePlayer.stop();
                tonePlayer.setInterval(2000);
                tonePlayer.start();
            }

            if (AppSettings.zoneVoiceEnabled || AppSettings.zoneOverSpeedEnabled) {
                alertNotifier.start();
            }

        } catch (Exception ignored) {
        }
    }

    private void addVoiceForCode(List<TaskResult> items, String code) {
        if (code == null) {
            return;
        }

        try {

            String filename = "";
            if (code.contains(",")) {
                code = code.substring(0, code.indexOf(","));
            }

            switch (code) {
                case "AS1":
                    filename = "ext_state_1";
                    break;
                case "AU1":
                    filename = "ext_wuyang";
                    break;
                case "AS2":
                    filename = "ext_state_2";
                    break;
                case "AS3":
                    filename = "ext_state_3";
                    break;
                case "AS4":
                    filename = "ext_state_4";
                    break;
                case "AS5":
                    filename = "ext_state_5";
                    break;
                case "AS6":
                    filename = "ext_state_6";
                    break;
                case "AS8":
                    filename = "ext_state_8";
                    break;
                case "ASA":
                    filename = "ext_state_10";
                    break;
                case "AFW":
                    filename = "ext_freeway";
                    break;
                case "AHW":
                    filename = "ext_highway";
                    break;
                case "ABG":
                    filename = "ext_bridge";
                    break;
                case "AKF":
                    filename = "ext_flatroad";
                    break;
                case "ADT":
                    filename = "ext_distance_proof";
                    break;
                case "ALF":
                    filename = "ext_fastlane";
                    break;
                case "ALS":
                    filename = "ext_slowlane";
                    break;
                case "AEA":
                    filename = "ext_elevated_above";
                    break;
                case "AEB":
                    filename = "ext_elevated_below";
                    break;
                case "ACC":
                    filename = "ext_cap_video";
                    break;
                case "AOC":
                    filename = "ext_offcar";
                    break;
                case "ATN":
                    filename = "ext_in_tunnel";
                    break;
                case "ATO":
                    filename = "ext_out_tunnel";
                    break;
                case "ARM":
                    filename = "";
                    break;
                case "ADL":
                    filename = "";
                    break;
                case "ANP":
                case "BRP":
                    filename = "ext_no_parking";
                    break;
                case "AVG":
                    filename = "";
                    break;
                case "BRW":
                    filename = "ext_warning";
                    break;
                case "BRD":
                    filename = "ext_danger";
                    break;
                case "ABR":
                    filename = "ext_breakred";
                    break;
                case "ANR":
                    filename = "ext_noise";
                    break;
                case "AMD":
                    filename = "ext_multi_detect";
                    break;
                default:
                    break;
            }

            // 不是內建音訊編號,直接跳離
            if (filename.length() > 0) {
                TaskResult audioItem = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, filename));
                items.add(audioItem);
            }

        } catch (Exception error) {

        }
    }

    private void playCancelWarning(Object shouldSpeak) {
        try {
            if (shouldSpeak != null ? (Boolean) shouldSpeak : true) {
                // 清空之前的音訊佇列數據
                if (soundQueue.getPlaylistSize() > 0) {
                    soundQueue.clearPlaylist();
                }

                AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.voice_cancel_warn),
                        AppSettings.audioStream, true);
            }

            resetCounters();

            alertNotifier.stop();

        } catch (Exception ignored) {
        }
    }

    private boolean isCameraAllowed(int alarmId, int currentSpeed, int limit) {
        try {
            if (alarmId == 1) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.fixedVoiceSettings.toneEnabled), currentSpeed, limit);
            }
            if (alarmId == 2) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.movableVoiceSettings.toneEnabled), currentSpeed, limit);
            }
            if (alarmId == 3) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.dynamicVoiceSettings.toneEnabled), currentSpeed, limit);
            }
            if (alarmId == 9) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.otherVoiceSettings.toneEnabled), currentSpeed, limit);
            }
            if (alarmId == 99) {
                return isAllowedAtSpeed(OsVersionRange.fromCode(AppSettings.userVoiceSettings.toneEnabled), currentSpeed, limit);
            }
        } catch (Exception ignore) {
        }

        return true;
    }

    private void playNamedResource(Object filename) {
        try {

            String resourceName = "";
            if (filename != null) {
                resourceName = (String) filename;
            }

            if (resourceName.length() > 0) {
                int resId = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
                if (resId > 0) {
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
                    AppUtils.playUri(context, uri, AppSettings.audioStream, true);
                }
            }

        } catch (Exception ignored) {
        }
    }

    private void addPrimaryVoice(List<TaskResult> items, int alarmId) {
        try {
            VoiceSettings settings = getAlertConfig(alarmId);

            items.add(settings.styleCode == SoundSource.BUILTIN.getCode()
                    ? new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, settings.voiceFile))
                    : new TaskResult(SoundSource.EXTERNAL, settings.voiceFile));

        } catch (Exception ignored) {
        }
    }

    private void adjustTrackerGain(Object speedValue) {
        try {
            if (tonePlayer.isActive()) {
                float speed = (Float) speedValue;

                if (speed >= 10.0F && tonePlayer.volume == 0.0F) {
                    tonePlayer.volume = AppSettings.circleVolume / 10.0F;
                    return;
                }

                if (speed < 10.0F && tonePlayer.volume > 0.0F) {
                    tonePlayer.volume = 0.0F;
                }
            }

        } catch (Exception ignored) {
        }
    }

    private void addSecondaryVoice(List<TaskResult> items, int alarmId) {
        try {
            VoiceSettings settings = getAlertConfig(alarmId);

            items.add(settings.sourceCode == SoundSource.BUILTIN.getCode()
                    ? new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, settings.overspeedFile))
                    : new TaskResult(SoundSource.EXTERNAL, settings.overspeedFile));

        } catch (Exception ignored) {
        }
    }

    private void checkRangeAlerts(double lat, double lng) {
        try {

            if (hasActiveAlert()) {
                return;
            }

            // 排序，取最近的捕捉
            Collections.sort(rangeNearby, new Comparator<RouteSettings>() {
                @Override
                public int compare(RouteSettings lhs, RouteSettings rhs) {
                    return Double.valueOf(lhs.distance).compareTo(rhs.distance);
                }
            });

            for (int i = 0; i < rangeNearby.size(); i++) {
                RouteSettings item = rangeNearby.get(i);
                if (item.points.size() >= 3) {

                    boolean disabled = item.typeId == ItemCode.BRP.getCode() ? !AppSettings.parkingRange.enabled
                            : item.typeId == ItemCode.BRW.getCode() ? !AppSettings.warningRange.enabled
                            : item.typeId != ItemCode.BRD.getCode() || !AppSettings.dangerRange.enabled;

                    if (disabled || item.typeId == ItemCode.BRP.getCode() && gpsState.speedKmh > AppSettings.parkingRange.lowestSpeedKmh) {
                        continue;
                    }

                    LatLng gpsPt = new LatLng(lat, lng);
                    boolean isOnPolyline = PolyUtil.isLocationOnEdge(gpsPt, item.points, false, item.zoom);

                    boolean headingMatched;
                    if (item.checkHeading > 0) {
                        int angle = distanceCalculator.nearestSegmentBearing(gpsPt, item.points);
                        headingMatched = distanceCalculator.isAngleWithin(gpsState.bearing, angle, 110.0);
                    } else {
                        headingMatched = true;
                    }

                    if (isOnPolyline && headingMatched) {
                        currentRangeAlert = item;
                        rangeExited = false;

                        emitEvent(GpsEvent.GpsNotifyType.GPS_ALARM_REGION_ENTER, item.typeId);

                        switch (ItemCode.fromCode(currentRangeAlert.typeId)) {
                            case BRP:
                                AppSettings.alertPlayer.speak(AppUtils.desDecrypt(""));
                                break;
                            case BRW:
                                AppSettings.alertPlayer.speak(AppUtils.desDecrypt(""));
                                break;
                            case BRD:
                                AppSettings.alertPlayer.speak(AppUtils.desDecrypt(""));
                                break;
                            default:
                                break;
                        }

                        rangeCount++;

                        return;
                    }
                }
            }

        } catch (Exception error) {

        }
    }

    public void loadAllAlerts() {
        List<RouteSettings> items = AppUtils.loadAudioItems();
        if (items.size() > 0) {
            reloadAlerts(items);
        }

        if (AppSettings.averagePatch > 0) {
            loadAverageAlerts();
        }
    }

    public void updateToneSoundId() {
        tonePlayer.updateSoundId();
    }

    public void copyAlertsIntoPrimary() {
        try {

            List<RouteSettings> list = new ArrayList<RouteSettings>();

            for (int i = 0; i < list.size(); i++) {
                RouteSettings a = new RouteSettings();

                a.type = list.get(i).type;
                a.subtitle = list.get(i).subtitle;
                a.title = list.get(i).title;
                a.longitude = list.get(i).longitude;
                a.latitude = list.get(i).latitude;
                a.level = list.get(i).level;
                a.radius = list.get(i).radius;
                a.direction = list.get(i).direction;
                a.startTime = list.get(i).startTime;
                a.endTime = list.get(i).endTime;
                a.zoom = list.get(i).zoom;
                a.priority = list.get(i).priority;
                a.description = list.get(i).description;
                a.imageUrl = list.get(i).imageUrl;
                a.code = list.get(i).code;
                a.extra = list.get(i).extra;

                if (a.imageUrl.contains("") ||
                        a.imageUrl.contains("")) {

                    a.valid = true;
                }

                if (a.imageUrl.contains("AVG")) {
                    a.route = parseAverageInfo(a.code);
                }

                primaryAlerts.add(a);
            }

        } catch (Exception error) {

        }
    }

    public void loadTestTrack() {
        try {

            geoPoints = new ArrayList<Location>();

            InputStream inputStream = context.getResources().openRawResource(R.raw.testloc);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            int count = 0;
            for (String strs = reader.readLine(); strs != null; strs = reader.readLine()) {
                String line = strs.trim();
                if ((line.length() > 0) && (!line.substring(0, 1).equals("#"))) {
                    String[] arrs = line.split(",");
                    if (arrs.length == 3) {
                        count++;
                        geoPoints.add(createLocation(String.valueOf(count), Double.parseDouble(arrs[1]), Double.parseDouble(arrs[0])));
                    }
                }
            }
            reader.close();

        } catch (Exception err) {

        }
    }

    public void loadTrackFile(String strFile) {
        try {

            if (AppUtils.fileExists(AppSettings.baseDir + "/Track/" + strFile)) {
                String strs = AppUtils.readTextFile(AppSettings.baseDir + "/Track/" + strFile);
                if (strs.trim().length() == 0) {
                    return;
                }

                geoPoints = new ArrayList<Location>();

                String[] arrs = strs.split("@");
                int count = 0;

                for (int i = 0; i < arrs.length; i++) {
                    if (arrs[i].trim().length() > 0) {
                        Type type = new TypeToken<ArrayList<LocationFix>>() {
                        }.getType();
                        List<LocationFix> items = AppSettings.gson.fromJson(arrs[i].trim(), type);
                        for (int j = 0; j < items.size(); j++) {
                            count++;

                            Location loc = new Location(String.valueOf(count));
                            loc.setTime(items.get(j).time);
                            loc.setLatitude(items.get(j).latitude);
                            loc.setLongitude(items.get(j).longitude);
                            loc.setSpeed(items.get(j).speed);
                            loc.setBearing(items.get(j).bearing);
                            loc.setAltitude(items.get(j).altitude);
                            loc.setAccuracy(items.get(j).accuracy);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                loc.setVerticalAccuracyMeters(items.get(j).verticalAccuracy);
                            }

                            geoPoints.add(loc);
                        }
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }

    public boolean reloadAlerts(List<RouteSettings> alertList) {
        try {

            // 沒有資料可用,直接離開
            if (alertList.size() == 0) {
                return false;
            }

            Collections.sort(alertList, new Comparator<RouteSettings>() {
                @Override
                public int compare(RouteSettings lhs, RouteSettings rhs) {
                    return ((Double) (double) lhs.count).compareTo((double) rhs.count);
                }
            });

            primaryIndexMap.clear();
            primaryIndexMap = new HashMap<String, Integer>(primaryAlerts.size());
            for (int i = 0; i < primaryAlerts.size(); i++) {
                primaryIndexMap.put(primaryAlerts.get(i).title, i);
            }

            secondaryIndexMap.clear();
            secondaryIndexMap = new HashMap<String, Integer>(landAlerts.size());
            for (int i = 0; i < landAlerts.size(); i++) {
                secondaryIndexMap.put(landAlerts.get(i).title, i);
            }

            rangeIndexMap.clear();
            rangeIndexMap = new HashMap<String, Integer>(rangeAlerts.size());
            for (int i = 0; i < rangeAlerts.size(); i++) {
                rangeIndexMap.put(rangeAlerts.get(i).title, i);
            }

            boolean markDelete = false;
            boolean rangeDelete = false;
            boolean landDelete = false;

            for (int i = 0; i < alertList.size(); i++) {
                RouteSettings a = alertList.get(i);
                int count = a.count;
                if (count > maxPriority) {
                    maxPriority = count;
                }

                if (count > priorityThreshold) {
                    int direction = a.direction;
                    if (direction == 5) {
                        if (addRangeAlert(a)) {
                            rangeDelete = true;
                        }
                    } else if (direction == 6) {
                        if (addLandAlert(a)) {
                            landDelete = true;
                        }
                    } else if (direction == 1 || direction == 2 || direction == 3 || direction == 9) {
                        if (addPrimaryAlert(a)) {
                            markDelete = true;
                        }
                    } else if (direction == 0) {
                        // direction 0 marks a deleted item
                        int flag = updateExistingAlert(a);
                        if (flag == 1) {
                            markDelete = true;
                        } else if (flag == 2) {
                            landDelete = true;
                        } else if (flag == 3) {
                            rangeDelete = true;
                        }
                    }
                }
            }

            if (markDelete) {
                for (int i = primaryAlerts.size() - 1; i >= 0; i--) {
                    if (primaryAlerts.get(i).direction == 0) {
                        primaryAlerts.remove(i);
                    }
                }
            }

            if (rangeDelete) {
                for (int i = rangeAlerts.size() - 1; i >= 0; i--) {
                    if (rangeAlerts.get(i).direction == 0) {
                        rangeAlerts.remove(i);
                    }
                }
            }

            if (landDelete) {
                for (int i = landAlerts.size() - 1; i >= 0; i--) {
                    if (landAlerts.get(i).direction == 0) {
                        landAlerts.remove(i);
                    }
                }
            }

            primaryIndexMap.clear();
            secondaryIndexMap.clear();
            rangeIndexMap.clear();

            Collections.sort(primaryAlerts, new Comparator<RouteSettings>() {
                @Override
                public int compare(RouteSettings lhs, RouteSettings rhs) {
                    return Double.valueOf(lhs.latitude).compareTo(rhs.latitude);
                }
            });

            return true;

        } catch (Exception error) {
            return false;
        }
    }

    public boolean mergeAlerts(List<RouteSettings> alertList) {
        try {

            // 沒有資料可用,直接離開
            if (alertList.size() == 0) {
                return false;
            }

            Collections.sort(alertList, new Comparator<RouteSettings>() {
                @Override
                public int compare(RouteSettings lhs, RouteSettings rhs) {
                    return ((Double) (double) lhs.count).compareTo((double) rhs.count);
                }
            });

            HashMap<String, Integer> indices = new HashMap<String, Integer>(primaryAlerts.size());
            for (int i = 0; i < primaryAlerts.size(); i++) {
                indices.put(primaryAlerts.get(i).title, i);
            }

            for (int i = 0; i < alertList.size(); i++) {
                RouteSettings a = alertList.get(i);
                if (a.count > maxPriority) {
                    maxPriority = a.count;
                }

                if (a.count <= priorityThreshold) {
                    continue;
                }

                int s = -1;
                Object idx = indices.get(a.title);
                if (idx != null) {
                    s = (Integer) idx;
                }

                // 手機內沒有該資料,要新增
                if (s < 0) {

                    if (((a.direction == 1) || (a.direction == 2) || (a.direction == 3) || (a.direction == 5) || (a.direction == 6) || (a.direction == 9))
                            && (a.title.startsWith("")
                            || a.title.startsWith("")
                            || a.title.startsWith("")
                            || a.title.length() > 7)) {

                        RouteSettings item = new RouteSettings();

                        item.type = a.type;
                        item.subtitle = a.subtitle;
                        item.title = a.title;
                        item.longitude = a.longitude;
                        item.latitude = a.latitude;
                        item.level = a.level;
                        item.radius = a.radius;
                        item.direction = a.direction;
                        item.startTime = a.startTime;
                        item.endTime = a.endTime;
                        item.speed = a.speed;
                        item.description = a.description;
                        item.zoom = a.zoom;
                        item.priority = a.priority;
                        item.imageUrl = a.imageUrl;
                        item.code = a.code;
                        item.count = a.count;
                        item.extra = a.extra;

                        if (item.imageUrl.contains("") ||
                                item.imageUrl.contains("")) {

                            item.valid = true;
                        }

                        boolean filter;

                        if (item.imageUrl.contains("AVG")) {
                            item.route = parseAverageInfo(item.code);
                            filter = item.route != null;
                        } else {
                            if (item.code.length() > 0) {
                                parseAlertExtras(item);
                            }
                            filter = true;
                        }

                        if (item.imageUrl.startsWith("")) {

                            if (item.imageUrl.contains("") ||
                                    item.imageUrl.contains("") || item.imageUrl.contains("")) {
                                addRangeAlert(item);
                            } else if (item.imageUrl.contains("") ||
                                    item.imageUrl.contains("") || item.imageUrl.contains("")) {
                                addLandAlert(item);
                            }

                            filter = false;
                        }

                        // 通過才能儲存
                        if (filter) {

                            primaryAlerts.add(item);

                            try {
                                indices.put(item.title, primaryAlerts.size() - 1);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    // 更新該目標

                    RouteSettings item = primaryAlerts.get(s);

                    item.type = a.type;
                    item.subtitle = a.subtitle;
                    item.longitude = a.longitude;
                    item.latitude = a.latitude;
                    item.level = a.level;
                    item.radius = a.radius;
                    item.direction = a.direction;
                    item.startTime = a.startTime;
                    item.endTime = a.endTime;
                    item.speed = a.speed;
                    item.description = a.description;
                    item.zoom = a.zoom;
                    item.priority = a.priority;
                    item.imageUrl = a.imageUrl;
                    item.code = a.code;
                    item.count = a.count;
                    item.extra = a.extra;

                    if (item.imageUrl.contains("") ||
                            item.imageUrl.contains("")) {

                        item.valid = true;
                    }

                    boolean filter = true;

                    if (item.imageUrl.contains("AVG")) {
                        item.route = parseAverageInfo(item.code);
                        if (item.route == null) {
                            filter = false;
                        }
                    } else if (item.code.length() > 0) {
                        parseAlertExtras(item);
                    }

                    if (item.imageUrl.startsWith("")) {
                        filter = false;
                    }

                    if (filter) {
                        primaryAlerts.set(s, item);
                    }
                }
            }

            // 刪除需要刪除的目標
            for (int i = primaryAlerts.size() - 1; i >= 0; i--) {
                if (primaryAlerts.get(i).direction == 0) {
                    primaryAlerts.remove(i);
                }
            }

            Collections.sort(primaryAlerts, new Comparator<RouteSettings>() {
                @Override
                public int compare(RouteSettings lhs, RouteSettings rhs) {
                    return Double.valueOf(lhs.latitude).compareTo(rhs.latitude);
                }
            });

            return true;

        } catch (Exception error) {
            return false;
        }
    }

    public boolean loadCameraFile() {
        try {

            InputStream inputStream = context.getResources().openRawResource(R.raw.pcam_a);
            byte[] bytes = new byte[inputStream.available()];
            int len = inputStream.read(bytes);
            inputStream.close();

            priorityThreshold = -1;

            if (len > 0) {

                String key = AppUtils.aesDecrypt(new String(bytes), AppSettings.dataKey);
                if (key.length() > 0) {

                    String json = AppUtils.decompressBase64(key);
                    if ((json != null) && (json.length() > 0)) {

                        primaryAlerts.clear();

                        RouteSettings[] arrs = new Gson().fromJson(json, RouteSettings[].class);
                        if (arrs == null) {
                            return false;
                        }

                        if (arrs.length == 0) {
                            return false;
                        }

                        for (int i = 0; i < arrs.length; i++) {
                            boolean filter = true;

                            RouteSettings alert = new RouteSettings();

                            alert.type = arrs[i].type;
                            alert.subtitle = arrs[i].subtitle;
                            alert.title = arrs[i].title;
                            alert.longitude = arrs[i].longitude;
                            alert.latitude = arrs[i].latitude;
                            alert.level = arrs[i].level;
                            alert.radius = arrs[i].radius;
                            alert.direction = arrs[i].direction;
                            alert.startTime = arrs[i].startTime;
                            alert.speed = arrs[i].speed;
                            alert.distance = arrs[i].distance;
                            alert.imageUrl = arrs[i].imageUrl;
                            alert.code = arrs[i].code;
                            alert.endTime = arrs[i].endTime;
                            alert.priority = arrs[i].priority;
                            alert.zoom = arrs[i].zoom;
                            alert.description = arrs[i].description;
                            alert.count = arrs[i].count;
                            alert.extra = arrs[i].extra;

                            if (alert.count > priorityThreshold) {
                                priorityThreshold = alert.count;
                            }

                            if (alert.title.equals("")) {
                                continue;
                            }

                            int direction = alert.direction;
                            if (direction != 1 && direction != 2 && direction != 3 && direction != 5 && direction != 6 && direction != 9) {
                                continue;
                            }

                            if (alert.imageUrl.contains("") ||
                                    alert.imageUrl.contains("")) {

                                alert.valid = true;
                            }

                            if (alert.imageUrl.startsWith("")) {

                                if (alert.imageUrl.contains("") ||
                                        alert.imageUrl.contains("") ||
                                        alert.imageUrl.contains("")) {
                                    addRangeAlert(alert);
                                } else if (alert.imageUrl.contains("") ||
                                        alert.imageUrl.contains("") ||
                                        alert.imageUrl.contains("")) {
                                    addLandAlert(alert);
                                }

                                filter = false;

                            } else {

                                if ((alert.typeId = getTypeCode(alert.imageUrl)) == ItemCode.AVG.getCode()) {
                                    alert.route = parseAverageInfo(alert.code);
                                }

                                if (alert.code.length() > 0) {
                                    parseAlertExtras(alert);
                                }
                            }

                            if (filter) {
                                primaryAlerts.add(alert);
                            }
                        }

                        Collections.sort(primaryAlerts, new Comparator<RouteSettings>() {
                            @Override
                            public int compare(RouteSettings lhs, RouteSettings rhs) {
                                return Double.valueOf(lhs.latitude).compareTo(rhs.latitude);
                            }
                        });

                        return true;
                    }
                }
            }

        } catch (Exception error) {

        }

        return false;
    }

    public boolean refreshOfflineAlerts() {
        boolean result = false;

        try {

            if (AppSettings.offlineMarkers == null) {
                AppSettings.offlineMarkers = new ArrayList<MarkerRecord>();
            }

            AppSettings.offlineMarkers.clear();

            HashMap<String, Integer> seenCodes = new HashMap<String, Integer>();

            for (MarkerRecord marker : AppSettings.recordList) {
                if (!seenCodes.containsKey(marker.code)) {
                    seenCodes.put(marker.code, 0);
                }
            }

            String strFolder = AppUtils.desDecrypt("");
            File[] arrs = new File(AppSettings.baseDir + strFolder).listFiles();
            if (arrs != null) {
                for (File f : arrs) {
                    CameraGroup group = AppUtils.loadCameraGroup(f);

                    if (group != null) {
                        for (CameraRecord o : group.groups) {
                            if (!seenCodes.containsKey(o.name)) {
                                seenCodes.put(o.name, 0);

                                MarkerRecord item = new MarkerRecord();
                                item.tag = o.zone;
                                item.latitude = o.latitude;
                                item.longitude = o.longitude;
                                item.index = o.radius;
                                item.distance = o.type;
                                item.level = o.width;
                                item.iconUrl = o.address;
                                item.code = o.name;
                                item.enabled = o.height;
                                item.token = o.city;

                                AppSettings.offlineMarkers.add(item);
                            }
                        }
                    }
                }
            }

            result = secondaryTracker == null || secondaryTracker.sortPoints();

        } catch (Exception error) {

        }

        return result;
    }

    public boolean loadRoutes() {
        return primaryTracker.loadRoutes();
    }

    public boolean restoreSpeedNotifyItems() {
        return gpsStatusChecker.restoreItems();
    }

    public void resetTonePlayer() {
        try {

            if (tonePlayer != null && tonePlayer.isActive()) {
                tonePlayer.stop();
            }

            tonePlayer = new TonePlayer(context);

            tonePlayer.volume = AppSettings.circleVolume / 10.0F;

        } catch (Exception ignored) {
        }
    }

    public boolean hasActiveAlert() {
        return !currentAlert.route.title.equals("") || avgRun != null;
    }

    public boolean isSecondaryTracking() {
        if (secondaryTracker != null) {
            return secondaryTracker.hasTarget();
        }

        return false;
    }

    public boolean isPrimaryTracking() {
        return primaryTracker.hasTarget();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    public void toggleDebugPlayback() {
        try {
            if (debugTimer != null) {
                debugTimer.cancel();
                debugTimer = null;

                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_DEBUG_MSG, AppUtils.desDecrypt(""));
                debugRunning = false;

            } else if (geoPoints.size() > 0) {
                debugTimer = new Timer(true);
                debugTimer.schedule(new DebugTrackTask(), 0L, 1500L);

                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_DEBUG_MSG, AppUtils.desDecrypt(""));
                debugIndex = 0;
                lastCameraId = "";
                lastLandId = "";
                debugRunning = true;
            } else {
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_DEBUG_MSG, AppUtils.desDecrypt(""));
            }

        } catch (Exception ignored) {
        }
    }

    public void processLocation(Location newLocation) {
        if (newLocation == null) {
            return;
        }

        try {

            if (newLocation.hasAccuracy()) {
                gpsState.accuracy = newLocation.getAccuracy();
            } else {
                gpsState.accuracy = -1.0F;
            }

            // API 26以上可用
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (newLocation.hasVerticalAccuracy())) {
                gpsState.verticalAccuracy = newLocation.getVerticalAccuracyMeters();
            } else {
                gpsState.verticalAccuracy = -1.0F;
            }

            // API 26以上可用
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (newLocation.hasSpeedAccuracy())) {
                gpsState.speedAccuracy = newLocation.getSpeedAccuracyMetersPerSecond();
            } else {
                gpsState.speedAccuracy = -1.0F;
            }

            // 轉換為km/hr單位
            gpsState.speedKmh = newLocation.getSpeed() * 3.6F;

            if (gpsState.speedKmh <= 0.0F) {
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SHOW_LOCATION, newLocation);
                emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SHOW_SPEED, 0.0F);

                return;
            }

            if (AppSettings.speedOffset != 0) {
                if (AppSettings.speedOffsetUnit == 0) {
                    gpsState.speedKmh = gpsState.speedKmh + AppSettings.speedOffset;
                } else if (AppSettings.speedOffsetUnit == 1) {
                    gpsState.speedKmh = (AppSettings.speedOffset / 100.0F + 1.0F) * gpsState.speedKmh;
                }
            }

            if (gpsState.speedKmh > peakSpeed) {
                peakSpeed = gpsState.speedKmh;
            }

            if (AppSettings.speedNotifyEnabled) {
                gpsStatusChecker.onStepReached((int) gpsState.speedKmh);
            }

            emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SHOW_LOCATION, newLocation);
            emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SHOW_SPEED, gpsState.speedKmh);

            // 判斷行駛方向角度
            if (newLocation.hasBearing()) {
                gpsState.bearing = newLocation.getBearing();
            } else {
                gpsState.bearing = distanceCalculator.updateBearing(newLocation);
            }

            emitEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SHOW_DIRECTION, gpsState.bearing);

            if (gpsState.speedKmh <= 5.0F) {
                return;
            }

            if (gpsState.bearing < 0.0) {
                return;
            }

            updatePrimaryAlerts(newLocation);

            if (landCandidates.size() > 0) {
                updateLandAlerts(newLocation);
            }

            updateRangeAlerts(newLocation);

            if (routeRecorder.isRecording()) {
                if (!currentAlert.hasRoute()) {
                    routeRecorder.addPoint(newLocation.getLatitude(), newLocation.getLongitude(), gpsState.bearing, gpsState.speedKmh, -1.0);
                } else {
                    routeRecorder.addPoint(newLocation.getLatitude(), newLocation.getLongitude(), gpsState.bearing, gpsState.speedKmh, currentAlert.route.distance);
                }
            }

            primaryTracker.onLocationUpdate(newLocation, gpsState);

            if (AppSettings.shareEnabled) {
                secondaryTracker.onLocationUpdate(newLocation, gpsState);
            }

            AppSettings.voiceGuide.onLocationChanged(newLocation, gpsState);

        } catch (Exception error) {

        }
    }

    public void releasePlayers() {
        try {
            tonePlayer.release();

            alertNotifier.release();

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResult(String id) {
        if (currentAlert.route.hint.equals(id)) {
            currentAlert.route.hint = "";

            resetTrackerState();
        }
    }

    @Override
    public void onCancel() {
    }

    public int getSoundQueueSize() {
        return soundQueue.getPlaylistSize();
    }

    public boolean hasPrimaryAlerts() {
        return primaryAlerts.size() > 0;
    }

    public Boolean hasAverageAlert() {
        AverageCountdown timer = averageTimer;
        if (timer == null) {
            return Boolean.FALSE;
        }

        return !timer.alertName.equals("");
    }

    public void refreshLandCandidates() {
        try {

            landCandidates.clear();

            for (RouteSettings route : landAlerts) {

                VoicePrompt item;

                if (route.typeId == ItemCode.BLC.getCode()) {
                    item = AppSettings.landPromptBlc;
                } else if (route.typeId == ItemCode.BLR.getCode()) {
                    item = AppSettings.landPromptBlr;
                } else {
                    if (route.typeId != ItemCode.BLT.getCode()) {
                        return;
                    }
                    item = AppSettings.landPromptBlt;
                }

                if (route.typeId != ItemCode.BLT.getCode()) {
                    if ((item.listMode == 0) && (item.tags.size() == 0) || !item.enabled) {
                        continue;
                    }

                    // filterMode 0 keeps only listed ids, 1 skips listed ids
                    int mode = item.listMode;
                    if (mode == 0 ? !item.tags.contains(route.title) : mode == 1 && item.tags.contains(route.title)) {
                        continue;
                    }
                }

                landCandidates.add(route);
            }

        } catch (Exception ignored) {
        }
    }

    public class DebugTrackTask extends TimerTask {

        @Override
        public void run() {
            try {
                runPlayNextTrackPoint(CameraAlertManager.this);
            } catch (Exception ignored) {
            }
        }
    }

    public class AverageCountdown extends CountDownTimer {
        private String alertName = "";
        private int totalSeconds;
        private int passSeconds;
        private boolean finished;

        public AverageCountdown(String name, long seconds, int passTime) {
            super(seconds * 1000L, 1000L);
            alertName = name;
            totalSeconds = (int) seconds;
            passSeconds = passTime;
            finished = false;
        }

        public String getAlertName() {
            return alertName;
        }

        @Override
        public void onFinish() {
            try {
                alertName = "";
                if (!finished) {
                    CameraAlertManager manager = CameraAlertManager.this;
                    NavState run = manager.avgRun;
                    AverageInfo info;
                    int level;
                    if (run != null && (info = run.route.route) != null) {
                        level = info.level;
                    } else {
                        level = 0;
                    }
                    dispatchAverageEvent(manager, GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_RUN_INFO_SECS,
                            new Object[]{totalSeconds, passSeconds, totalSeconds, level});
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                CameraAlertManager manager = CameraAlertManager.this;
                NavState run = manager.avgRun;
                if (run != null) {
                    if (run.route.title.equals(alertName)) {
                        int remaining = (int) (millisUntilFinished / 1000L);
                        if (remaining == 0) {
                            finished = true;
                        }
                        dispatchAverageEvent(manager, GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_RUN_INFO_SECS,
                                new Object[]{totalSeconds, passSeconds, totalSeconds - remaining, manager.avgRun.route.route.level});
                    }
                } else {
                    dispatchAverageEvent(manager, GpsEvent.GpsNotifyType.GPS_NOTIFY_ALARM_AVG_RUN_INFO_SECS, new Object[]{0, 0, 0, 0});
                    cancel();
                    alertName = "";
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static class GpsState {
        // 計算後一律轉換為 km/hr 單位
        public float speedKmh = 0.0F;

        public double bearing = -1.0;

        public float accuracy = -1.0F;

        public float verticalAccuracy = -1.0F;

        public float speedAccuracy = -1.0F;
    }
}
