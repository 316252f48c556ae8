package app.alarm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;

import app.alert.land.view.RecordingView;
import app.alert.model.AudioFormat;
import app.alert.model.ErrorCode;
import app.alert.model.EventType;
import app.alert.model.ErrorListener;
import app.alert.model.ListListener;
import app.alert.model.LoginResult;
import app.alert.model.MarkerRecord;
import app.alert.model.NaviListener;
import app.alert.model.NoticeStyle;
import app.alert.model.RouteCallback;
import app.alert.model.RouteGroup;
import app.alert.model.RouteRange;
import app.alert.model.RouteResult;
import app.alert.model.RouteStep;
import app.alert.model.ServerEvent;
import app.alert.model.TextCallback;
import app.common.AppSettings;
import app.common.AppUtils;
import app.common.VolleyHelper;

import app.alarm.CameraAlertManager.GpsState;

import tw.com.alrivia.outpack.R;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VoiceGuideManager implements RouteCallback, ErrorListener, ListListener {
    private final double headingTolerance = 20.0;
    private final double maxAngle = 90.0;
    private final int minRadius = 20;
    private final Context context;

    private final Context appContext;
    private final NaviListener callback;
    private final AlertPlayer speaker;
    private final LocationTracker recorder;
    private final GeoMath geoChecker = new GeoMath();
    private final RouteResult[][] gridCells = new RouteResult[340][195];
    private final List<RouteRange> stations = new ArrayList<>();
    private final boolean debugMode = false;
    private final String charset;
    public final int requestSpeech = 801;
    public final int requestAnswerA = 802;
    public final int requestAnswerB = 803;
    public final int requestCommandA = 811;
    public final int requestCommandB = 812;
    public Double queuedLat;
    public Double queuedLon;
    public int queuedType;
    private boolean initialized = false;
    private Location anchorLocation = null;
    private GpsState gpsFix;
    private LoginSocketClient connection;
    private String accountName;
    private String deviceId;
    private String clientSecret;
    private String sessionKey;
    private String appKey;
    private String sessionToken = "";
    private RouteRange lockedStation = null;
    private boolean locked = false;
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private int gridRow;
    private int gridCol;
    private int timeoutSeconds = 60;
    private final int idleCount = 0;
    private String replyUtteranceId = "";
    private String commandUtteranceIdA = "";
    private String commandUtteranceIdB = "";
    private String wakeUtteranceId = "";
    private Double pendingLat;
    private Double pendingLon;
    private int pendingType;
    private String recognizedText;
    private String commandUtteranceIdC = "";
    private String commandUtteranceIdD = "";
    private String pendingText;
    private String lockedId = "";
    private int mockFlag = 0;

    public VoiceGuideManager(Context context, NaviListener callback) {
        this.context = context;
        appContext = context.getApplicationContext();
        this.callback = callback;
        speaker = new AlertPlayer(appContext, this);
        recorder = new LocationTracker(appContext, this);
        charset = AppUtils.desDecrypt("");
    }

    private int columnOf(double longitude) {
        int columnIndex = -1;
        if (!(longitude < 120.05 || longitude > 122.005)) {
            int col = (int) (longitude * 100);
            col = col - 12000 - 5;
            if (col < 195 && col >= 0) {
                columnIndex = col;
            }
        }
        return columnIndex;
    }

    private void updateAnchor(Location point) {
        try {
            if (anchorLocation == null) {
                anchorLocation = new Location("f");
                anchorLocation.setLatitude(point.getLatitude());
                anchorLocation.setLongitude(point.getLongitude());
            } else {
                if (point.distanceTo(anchorLocation) > 20f) {
                    lockedId = "";
                    callback.onAction(ServerEvent.Detect_ReleaseLock, lockedStation.route.clone());
                    lockedStation = null;
                    anchorLocation = null;
                }
            }
        } catch (Exception ignored) {

        }
    }

    private void sendDetection(String data, String code, AudioFormat audioType, double lat, double lng, int direction, EventType event, int mockFlag) {
        try {
            String path = AppUtils.desDecrypt("") + "=" + data + "&" + AppUtils.desDecrypt("") + "=" + URLEncoder.encode(code, charset) + "&" + AppUtils.desDecrypt("") + "=" + audioType.getValue() + "&" + AppUtils.desDecrypt("") + "=" + lat + "&" + AppUtils.desDecrypt("") + "=" + lng + "&" + AppUtils.desDecrypt("") + "=" + direction + "&" + AppUtils.desDecrypt("") + "=" + event.getValue() + "&" + AppUtils.desDecrypt("") + "=" + mockFlag;
            path = AppUtils.aesEncrypt(path, AppSettings.aesKey).replace("\n", "");

            HashMap<String, String> params = new HashMap<>();
            params.put(AppUtils.desDecrypt(""), path);
            String url = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), AppSettings.apiKey, AppSettings.deviceId);
            VolleyHelper.postString(appContext, url, params, 10000, 1, new TextCallback() {
                @Override
                public void onSuccess(String message) {
                    String word;
                    AppSettings.busy = false;
                    try {
                        if (!message.equals("")) {
                            JSONObject root = new JSONObject(message);
                            int status = root.getInt(AppUtils.desDecrypt(""));
                            if (status > 0) {
                                word = AppUtils.desDecrypt("");
                            } else if (status == 0) {
                                word = AppUtils.desDecrypt("");
                            } else if (status == ErrorCode.PosExistAround.getCode()) {
                                word = AppUtils.desDecrypt("");
                            } else {
                                word = AppUtils.desDecrypt("");
                            }
                        } else {
                            word = AppUtils.desDecrypt("");
                        }
                        speaker.speak(word);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        AppSettings.busy = false;
                        String.valueOf(error.networkResponse != null ? error.networkResponse.statusCode : 0);
                        String word = AppUtils.desDecrypt("");
                        speaker.speak(word);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    public void playAudio(final String code) {
        MediaPlayer player = null;
        try {
            String audioUri = "data:audio/amr;base64," + code;
            player = new MediaPlayer();
            player.setVolume(1.0f, 1.0f);
            player.setDataSource(audioUri);
            player.prepare();
            player.getAudioSessionId();
            player.setOnCompletionListener(mediaPlayer -> {
                try {
                    String.valueOf(mediaPlayer.getAudioSessionId());
                    mediaPlayer.release();
                    pendingText = code;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        try {
                            callback.onAction(ServerEvent.Replay_Voice_End, null);
                            String prompt;
                            switch (AppSettings.confirmLevel) {
                                case 1:
                                    prompt = AppUtils.desDecrypt("");
                                    break;
                                case 2:
                                    prompt = AppUtils.desDecrypt("");
                                    break;
                                case 3:
                                    new Handler().postDelayed(() -> {
                                        sendDetection(sessionToken, pendingText, AudioFormat.MP4, queuedLat, queuedLon, queuedType, EventType.Undefined, mockFlag);
                                        queuedLat = queuedLon = 0D;
                                        recognizedText = "";
                                    }, 500L);
                                    return;
                                default:
                                    prompt = AppUtils.desDecrypt("");
                                    break;
                            }
                            commandUtteranceIdC = speaker.speak(prompt);
                            if (commandUtteranceIdC.length() == 0) {
                                callback.onErrorCode(0, AppUtils.desDecrypt(""));
                            }
                        } catch (Exception ignores) {
                        }
                    }, 800L);
                } catch (Exception ignores) {

                }
            });
            player.start();
            callback.onAction(ServerEvent.Replay_Voice_Begin, null);
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
        }
    }

    public void playAudioSimple(String data) {
        try {
            String audioUri = "data:audio/amr;base64," + data;
            MediaPlayer player = new MediaPlayer();
            player.setVolume(1f, 1f);
            player.setDataSource(audioUri);
            player.prepare();
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    private void tryRecord(Double lat, Double lng, int direction) {
        try {
            if (!connection.isLoggedIn()) {
                return;
            }
            String message;
            if (lat > 21.8 && lng > 118.2) {
                if (AppSettings.reportType == 0) {
                    pendingLat = lat;
                    pendingLon = lng;
                    pendingType = direction;
                    AppSettings.busy = true;
                    wakeUtteranceId = speaker.speak(AppUtils.desDecrypt(""));
                    return;
                }
                queuedLat = lat;
                queuedLon = lng;
                queuedType = direction;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (!(context == null)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.RECORD_AUDIO)) {
                            Toast.makeText(appContext, AppUtils.desDecrypt(""), Toast.LENGTH_SHORT).show();
                        }
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 10606);
                    } else {
                        callback.onErrorCode(0, AppUtils.desDecrypt(""));
                    }
                    return;
                }
                AppSettings.busy = true;
                showRecordingDialog();
            } else {
                message = AppUtils.desDecrypt("");
                callback.onErrorCode(0, message);
            }
        } catch (Exception exception) {
        }
    }

    private void showRecordingDialog() {
        try {
            RecordingView view = new RecordingView(context, null);
            Dialog dialog = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle bundle) {
                    super.onCreate(bundle);
                    setContentView(view);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    }
                }
            };
            view.setDialog(dialog);
            dialog.show();
            AppUtils.playRawResource(appContext, R.raw.recording_start, AppSettings.audioStream, false);
            new Handler().postDelayed(() -> {
                view.startRecording();
            }, 500L);
            dialog.setOnDismissListener(dialogInterface -> {
                try {
                    if (view.isRecording()) {
                        view.cancelRecording();
                    } else {
                        String script = view.getResult().replace("\n", "");
                        if (script.length() > 0) {
                            playAudio(script);
                            return;
                        }
                    }
                    AppSettings.busy = false;
                } catch (Exception ignore) {
                    AppSettings.busy = false;
                }
            });
        } catch (Exception ignore) {
        }
    }

    private boolean isInRange(RouteRange station, boolean strict, boolean force) {
        try {
            if (force) return true;

            if (strict) {
                if (!geoChecker.isAngleWithin(station.progress, bearing, maxAngle)) {
                    return false;
                }
                return geoChecker.isBearingValid(bearing, station.progress, station.minDistance);
            } else {
                double threshold = station.minDistance <= 1200 ? 17 - (int) (station.minDistance / 100) : 5;
                return geoChecker.isAngleWithin(station.progress, bearing, threshold);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void queueRecord(String position, Double lat, Double lng, int direction, String message) {
        try {
            MarkerRecord model = new MarkerRecord();
            model.title = AppUtils.getAndroidId(appContext);
            model.subtitle = AppUtils.currentTimestamp();
            model.latitude = AppUtils.roundDecimal(lat, 10000000);
            model.longitude = AppUtils.roundDecimal(lng, 10000000);
            model.distance = direction;
            model.heading = 0;
            model.code = position;
            model.token = message;
            AppSettings.recordList.add(model);
            if (!AppUtils.saveImportedRecords()) {
                String body = AppUtils.desDecrypt("");
                Toast.makeText(appContext, body, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
            String body = AppUtils.desDecrypt("");
            Toast.makeText(appContext, body, Toast.LENGTH_LONG).show();
        }
    }

    private int roundToTen(double value) {
        return (int) (value / 10.0) * 10;
    }

    private int rowOf(double latitude) {
        int rowIndex = -1;
        if (!(latitude < 21.9 || latitude > 25.3)) {
            int row = (int) (latitude * 100);
            row = row - 2000 - 190;
            if (row < 340 && row >= 0) {
                rowIndex = row;
            }
        }
        return rowIndex;
    }

    @Override
    public void onRoutesLoaded(List<RouteGroup> segments) {
        try {
            if (segments.size() == 0) {
                return;
            }

            for (int i = 0; i < segments.size(); i++) {
                int gridRow = segments.get(i).startIndex;
                int gridCol = segments.get(i).endIndex;
                gridCells[gridRow][gridCol].active = true;
                gridCells[gridRow][gridCol].routes = segments.get(i).routes;
                segments.get(i).routes.size();
                for (int j = 0; j < segments.get(i).routes.size(); j++) {
                    RouteStep route = segments.get(i).routes.get(j);
                    int idx = -1;
                    for (int k = 0; k < stations.size(); k++) {
                        if (stations.get(k).route.address.equals(route.address)) {
                            idx = k;
                            break;
                        }
                    }
                    if (idx < 0) {
                        RouteRange station = new RouteRange();
                        station.route = (RouteStep) route.clone();
                        stations.add(station);
                    }
                }
            }

            callback.onSegments(segments);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onRouteSelected(RouteStep result) {
        try {
            ArrayList<RouteGroup> items = new ArrayList<>();
            RouteGroup item = new RouteGroup();
            item.startIndex = rowOf(result.latitude);
            item.endIndex = columnOf(result.longitude);
            ArrayList<RouteStep> routes = new ArrayList<>();
            routes.add(result);
            item.routes = routes;
            items.add(item);
            boolean exists = false;
            for (int j = 0; j < gridCells[item.startIndex][item.endIndex].routes.size(); j++) {
                if (gridCells[item.startIndex][item.endIndex].routes.get(j).address.equals(result.address)) {
                    exists = true;
                    break;
                }
            }
            if (exists) return;

            gridCells[item.startIndex][item.endIndex].routes.add(result);
            int idx = -1;
            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).route.address.equals(result.address)) {
                    idx = i;
                    break;
                }
            }
            if (idx < 0) {
                RouteRange station = new RouteRange();
                station.route = (RouteStep) result.clone();
                stations.add(station);
            }

            callback.onSegments(items);
        } catch (Exception exception) {
        }
    }

    public void onLocationChanged(Location location, GpsState gpsInfo) {
        try {
            if (connection == null) {
                return;
            }

            if (!connection.isLoggedIn()) {
                return;
            }

            gpsFix = gpsInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (location.isFromMockProvider() && mockFlag == 0) {
                    mockFlag = 1;
                }
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            bearing = location.getBearing();
            speed = location.getSpeed();
            int row = rowOf(latitude);
            int col = columnOf(longitude);

            callback.onLocationUpdate(latitude, longitude, bearing);
            processLocation(location);

            if (gridRow != row || gridCol != col) {
                gridRow = row;
                gridCol = col;

                // collect the neighbouring grid cells that have not been loaded yet
                StringBuilder gapCells = new StringBuilder();
                for (int i = gridRow - 1; i <= gridRow + 1; i++) {
                    for (int j = gridCol - 1; j <= gridCol + 1; j++) {
                        if (i >= 0 && i < 340 && j >= 0 && j < 195 && !gridCells[i][j].active) {
                            if (gapCells.length() > 0) gapCells.append("|");
                            gapCells.append(String.format(Locale.getDefault(), "%03d%03d", i, j));
                        }
                    }
                }

                if (gapCells.length() > 0) {
                    gapCells.toString();
                    new ReportTask(this).execute(sessionToken, latitude, longitude, bearing, gapCells.toString());
                }
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @Override
    public void onMessage(String message) {
        String text = "Error:" + message;
        callback.onLogin(NoticeStyle.TOAST, text);
    }

    @Override
    public void onFinish() {
        sessionToken = "";
        callback.onAction(ServerEvent.Logout_Success, "");
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onAlarm(int code, String message) {

    }

    @Override
    public void onLoginResult(LoginResult result, String token) {
        String message = "";
        String.valueOf(result.getCode());
        try {
            ServerEvent event;
            sessionToken = "";
            // branches on the LoginResult ordinal
            int ordinal = result.ordinal();
            if (ordinal != 0) {
                switch (ordinal) {
                    case 1:
                    case 2:
                        sessionToken = token;
                        event = ServerEvent.Login_Success;
                        break;
                    case 3:
                        message = AppUtils.desDecrypt("");
                        event = ServerEvent.Login_Error;
                        break;
                    case 4:
                        message = AppUtils.desDecrypt("");
                        event = ServerEvent.Login_Error;
                        break;
                    case 5:
                        message = AppUtils.desDecrypt("");
                        event = ServerEvent.Login_Error;
                        break;
                    case 19:
                        event = ServerEvent.Login_Server_Stop;
                        break;
                    case 20:
                        event = ServerEvent.Login_Clients_Out_Max_Limit;
                        break;
                    case 23:
                        message = AppUtils.desDecrypt("");
                        event = ServerEvent.Login_Error;
                        break;
                    case 24:
                        message = AppUtils.desDecrypt("");
                        event = ServerEvent.Login_Error;
                        break;
                    case 25:
                        message = AppUtils.desDecrypt("");
                        event = ServerEvent.Login_Error;
                        break;
                    case 26:
                        event = ServerEvent.Server_Close_Connecting;
                        break;
                    default:
                        message = AppUtils.desDecrypt("");
                        event = ServerEvent.Login_Error;
                        break;
                }
                callback.onAction(event, message);
            }
        } catch (Exception e) {
            e.toString();
        }


    }

    @Override
    public void onResult(final String utteranceId) {
        if (utteranceId.length() == 0) {
            return;
        }
        Handler handler;
        Runnable runnable = null;
        if (utteranceId.equals(wakeUtteranceId)) {
            new Handler(Looper.getMainLooper()).post(
                    () -> {
                        try {
                            Intent request = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            request.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                            request.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, appContext.getPackageName());
                            request.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString());
                            request.putExtra(RecognizerIntent.EXTRA_PROMPT, AppUtils.desDecrypt(""));
                            callback.onIntentResult(request, requestSpeech);
                        } catch (Exception e) {
                            callback.onErrorCode(0, AppUtils.desDecrypt(""));
                        }

                    }
            );
        } else if (utteranceId.equals(replyUtteranceId)) {
            callback.onAction(ServerEvent.Replay_TTS_End, null);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                String prompt;
                switch (AppSettings.confirmLevel) {
                    case 1:
                        prompt = AppUtils.desDecrypt("");
                        break;
                    case 2:
                        prompt = AppUtils.desDecrypt("");
                        break;
                    case 3:
                        new Handler().postDelayed(() -> {
                            sendDetection(sessionToken, recognizedText, AudioFormat.TTS, pendingLat, pendingLon, pendingType, EventType.Undefined, mockFlag);
                            pendingLat = pendingLon = 0D;
                            recognizedText = "";
                        }, 500L);
                        return;
                    default:
                        prompt = AppUtils.desDecrypt("");
                        break;
                }
                commandUtteranceIdA = speaker.speak(prompt);
                if (commandUtteranceIdA.length() == 0) {
                    callback.onErrorCode(0, AppUtils.desDecrypt(""));
                }
            }, 800L);
        } else if (utteranceId.equals(commandUtteranceIdA) || utteranceId.equals(commandUtteranceIdB)) {
            handler = new Handler(Looper.getMainLooper());
            runnable = () -> {
                try {
                    Intent request = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    request.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    request.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, appContext.getPackageName());
                    request.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString());
                    request.putExtra(RecognizerIntent.EXTRA_PROMPT, AppUtils.desDecrypt(""));
                    if (utteranceId.equals(commandUtteranceIdA)) {
                        callback.onIntentResult(request, requestAnswerA);
                    } else if (utteranceId.equals(commandUtteranceIdB)) {
                        callback.onIntentResult(request, requestAnswerB);
                    }
                } catch (Exception exception) {
                }
            };

            handler.post(runnable);
        } else if (utteranceId.equals(commandUtteranceIdC) || utteranceId.equals(commandUtteranceIdD)) {
            handler = new Handler(Looper.getMainLooper());
            runnable = () -> {
                try {
                    Intent request = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    request.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    request.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, appContext.getPackageName());
                    request.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString());
                    request.putExtra(RecognizerIntent.EXTRA_PROMPT, AppUtils.desDecrypt(""));
                    if (utteranceId.equals(commandUtteranceIdC)) {
                        callback.onIntentResult(request, requestCommandA);
                    } else if (utteranceId.equals(commandUtteranceIdD)) {
                        callback.onIntentResult(request, requestCommandB);
                    }
                } catch (Exception e) {
                }
            };

            handler.post(runnable);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onListLoaded(List<String> items) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            Handler handler;
            Runnable runnable = null;
            if (requestCode == requestSpeech) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (results != null) {
                        for (String word : results) {
                            String[] keys = AppUtils.desDecrypt("").split("\\|");
                            int matched = 0;
                            for (String key : keys) {
                                matched = word.contains(key) ? 1 : 0;
                                if (matched == 1) {
                                    break;
                                }
                            }

                            keys = AppUtils.desDecrypt("").split("\\|");
                            for (String key : keys) {
                                if (word.equals(key)) {
                                    matched = 1;
                                    break;
                                }
                            }

                            keys = AppUtils.desDecrypt("").split("\\|");
                            for (String key : keys) {
                                if (word.contains(key)) {
                                    matched = 1;
                                    break;
                                }
                            }

                            keys = AppUtils.desDecrypt("").split("\\|");
                            for (String key : keys) {
                                if (word.startsWith(key)) {
                                    matched = 1;
                                    break;
                                }
                            }

                            if (matched == 1) {
                                AppSettings.busy = false;
                                new Handler().postDelayed(
                                        () -> {
                                            try {
                                                speaker.speak(AppUtils.desDecrypt(""));
                                            } catch (Exception ignored) {
                                            }

                                        }, 800L
                                );
                                return;
                            }
                        }

                        if (results.size() > 0) {
                            String word = recognizedText = results.get(0);
                            callback.onLogin(NoticeStyle.UI_RecognResult, word);
                            new Handler().postDelayed(
                                    () -> {
                                        try {
                                            replyUtteranceId = speaker.speak(recognizedText);
                                            if (replyUtteranceId.length() == 0) {
                                                Toast.makeText(appContext, AppUtils.desDecrypt(""), Toast.LENGTH_LONG).show();
                                            } else {
                                                callback.onAction(ServerEvent.Replay_TTS_Begin, null);
                                            }
                                        } catch (Exception ignored) {
                                        }

                                    }, 800L
                            );
                            return;
                        }
                    }

                    AppSettings.busy = false;
                    return;
                }

                AppSettings.busy = false;
                handler = new Handler();
                runnable = () -> {
                    try {
                        speaker.speak(AppUtils.desDecrypt(""));
                    } catch (Exception ignored) {

                    }
                };
            } else {
                if (requestCode == requestAnswerA || requestCode == requestAnswerB || requestCode == requestCommandA || requestCode == requestCommandB) {
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        if (results != null && results.size() > 0) {
                            boolean isCancellationWord = false;
                            boolean isConfirmWord = false;
                            boolean isSpeechWord = false;
                            boolean isReportWord = false;
                            String word;

                            String keywords = AppUtils.desDecrypt("");
                            String[] confirmWords = keywords.split("\\|");

                            keywords = AppUtils.desDecrypt("");
                            String[] cancellationWords = keywords.split("\\|");

                            keywords = AppUtils.desDecrypt("");
                            String[] speechWords = keywords.split("\\|");

                            keywords = AppUtils.desDecrypt("");
                            String[] reportWords = keywords.split("\\|");

                            for (final String candidate : results) {
                                int count = confirmWords.length;

                                int index;
                                for (index = 0; index < count; ++index) {
                                    word = confirmWords[index];
                                    if (candidate.contains(word)) {
                                        isConfirmWord = true;
                                        break;
                                    }
                                }

                                count = cancellationWords.length;

                                for (index = 0; index < count; ++index) {
                                    word = cancellationWords[index];
                                    if (candidate.contains(word)) {
                                        isCancellationWord = true;
                                        break;
                                    }
                                }

                                count = speechWords.length;

                                for (index = 0; index < count; ++index) {
                                    String key = speechWords[index];
                                    if (candidate.contains(key)) {
                                        isSpeechWord = true;
                                        break;
                                    }
                                }

                                count = reportWords.length;

                                for (index = 0; index < count; ++index) {
                                    String key = reportWords[index];
                                    if (candidate.contains(key)) {
                                        isReportWord = true;
                                        break;
                                    }
                                }
                            }

                            if (requestCode == requestAnswerA || requestCode == requestAnswerB) {
                                if (isConfirmWord) {
                                    handler = new Handler();
                                    runnable = () -> {
                                        sendDetection(sessionToken, recognizedText, AudioFormat.TTS, pendingLat, pendingLon, pendingType, EventType.Undefined, mockFlag);
                                        pendingLon = pendingLat = 0.0;
                                        recognizedText = "";
                                    };
                                    handler.postDelayed(runnable, 500L);
                                    return;
                                } else if (isCancellationWord) {
                                    new Handler().postDelayed(() -> speaker.speak(AppUtils.desDecrypt("")), 500L);
                                    pendingLat = 0.0;
                                    pendingLon = 0.0;
                                } else if (isSpeechWord) {
                                    new Handler().postDelayed(() -> speaker.speak(AppUtils.desDecrypt("")), 500L);
                                    queueRecord(UUID.randomUUID().toString(), pendingLat, pendingLon, pendingType, recognizedText);
                                    pendingLat = 0.0;
                                    pendingLon = 0.0;
                                } else if (isReportWord) {
                                    handler = new Handler();
                                    runnable = () -> wakeUtteranceId = speaker.speak(AppUtils.desDecrypt(""));
                                    handler.postDelayed(runnable, 500L);
                                    return;
                                } else if (requestCode == requestAnswerA) {
                                    handler = new Handler();
                                    runnable = () -> commandUtteranceIdB = speaker.speak(AppUtils.desDecrypt(""));
                                    handler.postDelayed(runnable, 500L);
                                    return;
                                } else {
                                    new Handler().postDelayed(() -> speaker.speak(AppUtils.desDecrypt("")), 500L);
                                    queueRecord(UUID.randomUUID().toString(), pendingLat, pendingLon, pendingType, recognizedText);
                                    pendingLat = 0.0;
                                    pendingLon = 0.0;
                                }
                            } else if (isConfirmWord) {
                                handler = new Handler();
                                runnable = () -> {
                                    sendDetection(sessionToken, pendingText, AudioFormat.MP4, queuedLat, queuedLon, queuedType, EventType.Undefined, mockFlag);
                                    queuedLon = queuedLat = 0.0;
                                    recognizedText = "";
                                };
                                handler.postDelayed(runnable, 500L);
                                return;
                            } else if (isCancellationWord) {
                                new Handler().postDelayed(() -> speaker.speak(AppUtils.desDecrypt("")), 500L);
                                queuedLat = queuedLon = 0.0;
                            } else if (isSpeechWord) {
                                new Handler().postDelayed(() -> speaker.speak(AppUtils.desDecrypt("")), 500L);
                                queueRecord(UUID.randomUUID().toString(), queuedLat, queuedLon, queuedType, "");
                                queuedLat = queuedLon = 0.0;
                            } else if (isReportWord) {
                                handler = new Handler();
                                runnable = () -> showRecordingDialog();
                                handler.postDelayed(runnable, 500L);
                                return;
                            } else if (requestCode == requestCommandA) {
                                handler = new Handler();
                                runnable = () -> commandUtteranceIdD = speaker.speak(AppUtils.desDecrypt(""));
                                handler.postDelayed(runnable, 500L);
                                return;
                            } else {
                                new Handler().postDelayed(() -> speaker.speak(AppUtils.desDecrypt("")), 500L);
                                queueRecord(UUID.randomUUID().toString(), queuedLat, queuedLon, queuedType, "");
                                queuedLat = queuedLon = 0.0;
                            }

                            recognizedText = "";
                        }

                        AppSettings.busy = false;
                        return;
                    } else {
                        AppSettings.busy = false;
                        handler = new Handler();
                        runnable = () -> speaker.speak(AppUtils.desDecrypt(""));
                    }
                } else {
                    return;
                }
            }

            handler.postDelayed(runnable, 200L);
        } catch (Exception exception) {
            AppSettings.busy = false;
        }
    }

    public void disconnect() {
        if (connection != null && connection.isLoggedIn()) {
            connection.logout();
        }
    }

    public boolean isConnected() {
        return connection != null ? connection.isLoggedIn() : false;
    }

    public boolean isReady() {
        return initialized;
    }

    public boolean hasLock() {
        return lockedStation != null;
    }

    public void retryRecord() {
        tryRecord(latitude, longitude, (int) bearing);
    }

    public void reset() {
        try {
            pendingLat = pendingLon = 0.0;
            recognizedText = "";
        } catch (Exception ignores) {
            ;
        }
    }

    public void retryQueued() {
        tryRecord(queuedLat, queuedLon, queuedType);
    }

    private void checkLock() {
        try {
            double current = AppUtils.roundDecimal(lockedStation.minDistance, 1);

            if (current > (double) 1600) {
                lockedId = "";
                callback.onAction(ServerEvent.Detect_ReleaseLock, lockedStation.route.clone());
                lockedStation = null;
                locked = false;
            } else if (geoChecker.isAngleWithin(lockedStation.progress, gpsFix.bearing, maxAngle)) {
                if (current <= geoChecker.getAccuracyRadius(gpsFix.speedKmh)) {
                    if (locked) {
                        return;
                    }

                    locked = true;
                    callback.onAction(ServerEvent.Detect_UnLock, lockedStation.route.clone());
                } else {
                    if (locked) {
                        locked = false;
                        lockedId = "";
                        return;
                    }

                    callback.onAction(ServerEvent.Detect_Locking, (int) lockedStation.minDistance);
                }
            } else {
                lockedId = "";
                callback.onAction(ServerEvent.Detect_ReleaseLock, lockedStation.route.clone());
                lockedStation = null;
                locked = false;
            }
        } catch (Exception exception) {
        }
    }

    public void stopQuietly() {
        try {
            disconnect();
        } catch (Exception e) {
            e.toString();
        }
    }

    public void updateLock() {
        try {
            for (int index = 0; index < stations.size(); ++index) {
                RouteRange station = stations.get(index);
                station.minDistance = AppUtils.roundDecimal(
                        geoChecker.distanceMeters(latitude, longitude, station.route.latitude, station.route.longitude), 1
                );
                station.progress = AppUtils.roundDecimal(
                        geoChecker.bearingBetween(latitude, longitude, station.route.latitude, station.route.longitude), 2
                );
            }

            RouteRange best = findBestStation();
            if (best != null && (AppSettings.motionState.isMoving() || AppSettings.motionState.isStationary())) {
                best = null;
            }

            if (best != null) {
                String address;
                if (lockedStation != null) {
                    if (lockedStation.route.address.equals(best.route.address)) {
                        callback.onAction(ServerEvent.Detect_Locking, (int) lockedStation.minDistance);
                    } else {
                        address = best.route.address;
                        lockedStation = best;
                        callback.onAction(ServerEvent.Detect_Lock, new String[]{String.valueOf(best.route.pathType.getValue()), best.route.code});
                    }
                } else {
                    address = best.route.address;
                    lockedStation = best;
                    callback.onAction(ServerEvent.Detect_Lock, new String[]{String.valueOf(best.route.pathType.getValue()), best.route.code});
                }
            } else if (lockedStation != null) {
                lockedId = "";
                callback.onAction(ServerEvent.Detect_ReleaseLock, lockedStation.route.clone());
                lockedStation = null;
            }
        } catch (Exception e) {
            e.toString();
        }

    }

    public void processLocation(Location location) {
        try {
            RouteRange station;
            int index;
            for (index = 0; index < stations.size(); ++index) {
                station = stations.get(index);
                station.minDistance = AppUtils.roundDecimal(
                        geoChecker.distanceMeters(latitude, longitude, station.route.latitude, station.route.longitude), 1
                );
                station.progress = AppUtils.roundDecimal(
                        geoChecker.bearingBetween(latitude, longitude, station.route.latitude, station.route.longitude), 2
                );
            }

            station = findBestStation();
            if (station != null && (AppSettings.motionState.isMoving() || AppSettings.motionState.isStationary())) {
                station = null;
            }

            if (station != null) {
                if (lockedStation != null) {
                    if (station.route.address.equals(lockedStation.route.address)) {
                        if (anchorLocation != null) {
                            anchorLocation = null;
                        }

                        checkLock();
                        return;
                    }

                    String address = lockedStation.route.address;
                    address = station.route.address;
                    if (anchorLocation != null) {
                        anchorLocation = null;
                        callback.onAction(ServerEvent.Detect_ReleaseLock, lockedStation.route.clone());
                    } else if (!locked) {
                        callback.onAction(ServerEvent.Detect_UnLock, lockedStation.route.clone());
                    }

                    lockedStation = null;
                } else if (anchorLocation != null) {
                    anchorLocation = null;
                }

                tryLock(station);
            } else {
                if (lockedStation != null) {
                    if (locked) {
                        locked = false;
                        lockedId = "";
                        lockedStation = null;
                    } else {
                        boolean aligned = geoChecker.isAngleWithin(gpsFix.bearing, (double) lockedStation.route.type, headingTolerance);
                        if (!aligned) {
                            index = lockedStation.route.type + 180;
                            if (index >= 360) {
                                index -= 360;
                            }

                            aligned = geoChecker.isAngleWithin(gpsFix.bearing, (double) index, headingTolerance);
                        }

                        if (aligned) {
                            if (!geoChecker.isAngleWithin(lockedStation.progress, gpsFix.bearing, maxAngle)) {
                                callback.onAction(ServerEvent.Detect_UnLock, lockedStation.route.clone());
                                lockedStation = null;
                                lockedId = "";
                                if (anchorLocation == null) {
                                    return;
                                }

                                anchorLocation = null;
                                return;
                            }

                            if (geoChecker.isBearingValid(gpsFix.bearing, lockedStation.progress, lockedStation.minDistance)) {
                                lockedStation = null;
                                if (anchorLocation == null) {
                                    return;
                                }

                                anchorLocation = null;
                                return;
                            }
                        }

                        updateAnchor(location);
                    }
                }

            }
        } catch (Exception e) {
            e.toString();
        }

    }

    public boolean isStationMatch(RouteRange station, double heading, boolean isLocked, boolean force) {
        try {
            boolean matched;
            if (force) {
                matched = true;
            } else {
                double tolerance = isLocked ? 24 : headingTolerance;
                matched = geoChecker.isAngleWithin(heading, (double) station.route.type, tolerance);
                if (!matched) {
                    int reverse = station.route.type + 180;
                    if (reverse >= 360) {
                        reverse -= 360;
                    }

                    matched = geoChecker.isAngleWithin(heading, (double) reverse, tolerance);
                }
            }

            if (matched) {
                if (isLocked) {
                    if (!geoChecker.isAngleWithin(station.progress, heading, maxAngle)) {
                        return false;
                    } else {
                        return geoChecker.isBearingValid(heading, station.progress, station.minDistance);
                    }
                } else {
                    double threshold = 5;
                    if (station.minDistance <= (double) 1200) {
                        threshold = (double) (17 - (int) (station.minDistance / (double) 100));
                    }

                    return geoChecker.isAngleWithin(station.progress, heading, threshold);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private RouteRange findBestStation() {
        int bestIndex;
        float range;
        float scaleBase;
        try {
            if (stations.size() > 0) {
                Collections.sort(stations, new Comparator<RouteRange>() {
                    public int compare(RouteRange first, RouteRange second) {
                        int order = 0;
                        Double firstDistance = first.minDistance;
                        Double secondDistance = second.minDistance;
                        if (firstDistance.compareTo(secondDistance) < 0) {
                            order = -1;
                        } else if (firstDistance.compareTo(secondDistance) > 0) {
                            order = 1;
                        }

                        return order;
                    }
                });
                bestIndex = -1;

                for (int i = 0; i < stations.size(); ++i) {
                    range = 900.0F;
                    scaleBase = 10.0F;
                    if (speed >= 50.0F) {
                        scaleBase = 10.0F;
                        range = speed * 18.0F;
                    }

                    float limit = range;
                    if (AppSettings.alertRangeFactor > 10) {
                        limit = range * ((float) AppSettings.alertRangeFactor / scaleBase);
                    }

                    if (stations.get(i).minDistance < limit) {
                        boolean force = false;
                        boolean isLocked;
                        if (lockedStation != null) {
                            isLocked = stations.get(i).route.address.equals(lockedStation.route.address);
                        } else {
                            isLocked = false;
                        }

                        if (isStationMatch(stations.get(i), bearing, isLocked, force)) {
                            bestIndex = i;
                            break;
                        }
                    }
                }

                return bestIndex < 0 ? null : stations.get(bestIndex);
            } else {
                return null;
            }
        } catch (Exception e) {
            ;
        }

        return null;
    }

    private void tryLock(RouteRange station) {
        try {
            double distance = AppUtils.roundDecimal(station.minDistance, 1);
            double radius = geoChecker.getRadiusForSpeed(gpsFix.speedKmh);
            radius *= (float) AppSettings.alertRangeFactor / 10.0F;
            if (distance <= radius) {
                if (station.route.address.equals(lockedId)) {
                    return;
                }

                lockedStation = station;
                lockedId = station.route.address;
                String[] payload = new String[]{String.valueOf(station.route.pathType.getValue()), station.route.code};
                callback.onAction(ServerEvent.Detect_Lock, payload);
                callback.onAction(ServerEvent.Detect_Locking, (int) lockedStation.minDistance);
            }
        } catch (Exception e) {
            return;
        }

    }

    public void init() {
        try {
            for (int row = 0; row < 340; ++row) {
                for (int col = 0; col < 195; ++col) {
                    gridCells[row][col] = null;
                    RouteResult cell = new RouteResult();
                    gridCells[row][col] = cell;
                }
            }

            String url;
            if (connection == null) {
                try {
                    url = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), AppSettings.appVersion, AppSettings.userToken);
                    URI uri = new URI(url);
                    connection = new LoginSocketClient(uri, this);
                } catch (URISyntaxException e) {
                    ;
                }
            }

            recorder.init();
            speaker.initTts();
            initialized = true;
            if (AppUtils.isEmulator(appContext)) {
                mockFlag = 2;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                String mockSetting = "0";

                try {
                    mockSetting = Settings.Secure.getString(appContext.getContentResolver(), "mock_location");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!mockSetting.equals("0")) {
                    mockFlag = 1;
                }
            }
        } catch (Exception e) {
        }

    }

    public void submitReview(final int rating, RouteStep route) {
        if (route != null) {
            try {
                if (route.tag.equals(sessionToken)) {
                    speaker.speak(AppUtils.desDecrypt(""));
                    return;
                }

                if (route.endIndex > 0) {
                    speaker.speak(AppUtils.desDecrypt(""));
                    return;
                }

                String query = "";
                query = URLEncoder.encode(query, charset);
                query = AppUtils.desDecrypt("") + "=" + sessionToken + "&" + AppUtils.desDecrypt("") + "=" + route.address + "&" + AppUtils.desDecrypt("") + "=" + rating + "&" + AppUtils.desDecrypt("") + "=1&" + AppUtils.desDecrypt("") + "=" + query + "&" + AppUtils.desDecrypt("") + "=" + route.endIndex + "&" + AppUtils.desDecrypt("") + "=" + mockFlag;
                query = AppUtils.aesEncrypt(query, AppSettings.aesKey).replace("\n", "");
                HashMap<String, String> params = new HashMap<>();
                params.put(AppUtils.desDecrypt(""), query);
                query = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), AppSettings.apiKey, AppSettings.deviceId);
                VolleyHelper.postString(appContext, query, params, 10000, 1, new TextCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ServerEvent event;
                            if (!response.equals("")) {
                                JSONObject root = new JSONObject(response);
                                int status = root.getInt(AppUtils.desDecrypt(""));
                                if (status > 0) {
                                    event = ServerEvent.Review_Complete;
                                } else {
                                    event = ServerEvent.Review_Fail;
                                }
                            } else {
                                event = ServerEvent.Review_Fail;
                            }

                            callback.onAction(event, null);
                        } catch (Exception e) {
                            return;
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError errorResponse) {
                        callback.onAction(ServerEvent.Review_Fail, null);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public void setAuth(String key, String secret, String identity, String session, String uuid) {
        accountName = identity;
        deviceId = uuid;
        appKey = key;
        clientSecret = secret;
        sessionKey = session;
        connection.login(identity, session, uuid);
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public static class ReportTask extends AsyncTask<Object, Void, Integer> {
        private final WeakReference<VoiceGuideManager> ref;

        public ReportTask(VoiceGuideManager owner) {
            ref = new WeakReference<>(owner);
        }

        @Override
        public Integer doInBackground(Object... params) {
            int status;
            try {
                VoiceGuideManager owner = ref.get();
                if (owner == null) {
                    return -9;
                }

                if (!AppUtils.isNetworkConnected(owner.appContext)) {
                    return -1;
                }

                if (params.length < 5) {
                    return -2;
                }

                String query = AppUtils.desDecrypt("") + "=" + params[0] + "&" + AppUtils.desDecrypt("") + "=" + params[1] + "&" + AppUtils.desDecrypt("") + "=" + params[2] + "&" + AppUtils.desDecrypt("") + "=" + params[3] + "&" + AppUtils.desDecrypt("") + "=" + URLEncoder.encode(String.valueOf(params[4]), owner.charset);
                query = AppUtils.aesEncrypt(query, AppSettings.aesKey).replace("\n", "");
                ArrayList<NameValuePair> pairs = new ArrayList<>(1);
                pairs.add(new BasicNameValuePair(AppUtils.desDecrypt(""), query));
                query = AppSettings.httpHelper.post(String.format(Locale.getDefault(), AppUtils.desDecrypt(""), AppSettings.apiKey, AppSettings.deviceId), pairs);
                if (!query.equals("")) {
                    JSONObject root = new JSONObject(query);
                    status = root.getInt(AppUtils.desDecrypt(""));
                    if (status > 0) {
                        status = 1;
                    }

                    return status;
                }

                status = 0;
            } catch (Exception ie) {
                ie.toString();
                status = 0;
            }

            return status;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                if (result <= 0) {
                    String.valueOf(result);
                    result.intValue();
                    ErrorCode.SocketObjNotExist.getCode();
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }

        @Override
        public void onPreExecute() {
        }
    }

    public static class LoginTask extends AsyncTask<Object, Void, Integer> {
        private final WeakReference<VoiceGuideManager> ref;

        public LoginTask(VoiceGuideManager owner) {
            ref = new WeakReference<>(owner);
        }

        @Override
        public Integer doInBackground(Object... params) {
            int status;
            try {
                VoiceGuideManager owner = ref.get();
                if (owner == null) {
                    return -9;
                }

                if (!AppUtils.isNetworkConnected(owner.appContext)) {
                    return -1;
                }

                if (params.length < 7) {
                    return -2;
                }

                String query = AppUtils.desDecrypt("") + "=" + params[0] + "&" + AppUtils.desDecrypt("") + "=" + URLEncoder.encode(String.valueOf(params[1]), owner.charset) + "&" + AppUtils.desDecrypt("") + "=" + params[2] + "&" + AppUtils.desDecrypt("") + "=" + params[3] + "&" + AppUtils.desDecrypt("") + "=" + params[4] + "&" + AppUtils.desDecrypt("") + "=" + params[5] + "&" + AppUtils.desDecrypt("") + "=" + params[6] + "&" + AppUtils.desDecrypt("") + "=" + params[7];
                query = AppUtils.aesEncrypt(query, AppSettings.aesKey).replace("\n", "");
                ArrayList<NameValuePair> pairs = new ArrayList<>(1);
                pairs.add(new BasicNameValuePair(AppUtils.desDecrypt(""), query));
                query = AppSettings.httpHelper.post(String.format(Locale.getDefault(), AppUtils.desDecrypt(""), AppSettings.apiKey, AppSettings.deviceId), pairs);
                if (!query.equals("")) {
                    JSONObject root = new JSONObject(query);
                    status = root.getInt(AppUtils.desDecrypt(""));
                    if (status > 0) {
                        status = 1;
                    }

                    return status;
                }

                status = 0;
            } catch (Exception ie) {
                ie.toString();
                status = 0;
            }

            return status;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                String message;
                VoiceGuideManager owner;
                AppSettings.busy = false;
                owner = ref.get();
                if (owner == null) {
                    return;
                }

                if (result < 1) {
                    if (result == 0) {
                        message = AppUtils.desDecrypt("");
                    } else if (result == ErrorCode.PosExistAround.getCode()) {
                        message = AppUtils.desDecrypt("");
                    } else {
                        message = AppUtils.desDecrypt("");
                    }
                } else {
                    message = AppUtils.desDecrypt("");
                }

                owner.speaker.speak(message);
            } catch (Exception e) {
                e.toString();
            }

        }
    }
}
