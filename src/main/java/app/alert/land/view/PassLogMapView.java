package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.common.AppSettings;
import app.common.AppUtils;
import app.alert.model.RouteInfo;
import app.common.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tw.com.alrivia.outpack.R;

public class PassLogMapView extends LinearLayout
        implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    // ==================== 字段 ====================
    public PassLogMapView selfView;
    public Context context;
    public LayoutInflater inflater;
    public Dialog dialog;
    public MapView mapView;
    public GoogleMap googleMap;
    public boolean initialized = false;
    public TextView logFileNameText;
    public String selectedFile = "";
    public List<String> fileNames = new ArrayList<>();
    public final int maxFileCount = 60;

    // 字串（已解碼）
    public String logSuffix = "";
    public String typeLabel1 = "", typeLabel2 = "", typeLabel3 = "", typeLabel4 = "";
    public String sourceLabel1 = "", sourceLabel2 = "", sourceLabel3 = "", sourceLabel4 = "";
    public String successTitle = "", successSnippet = "";
    public String failTitle = "", failSnippet = "";
    public String warnTitle = "", warnSnippet = "";
    public String errorTitle = "", errorSnippet = "";
    public String unknownSnippet = "";
    public String pendingTitle = "", pendingSnippet = "";
    // 已解碼的關鍵字
    public String successKey = "";
    public String failKey = "";
    public String warnKey = "";
    public String errorKey = "";
    public String pendingKey = "";

    // ==================== 建構子 ====================

    public PassLogMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            this.context = context;
            selfView = this;

            // 字串解碼
            logSuffix = AppUtils.desDecrypt("");
            typeLabel1 = AppUtils.desDecrypt("");
            typeLabel2 = AppUtils.desDecrypt("");
            typeLabel3 = AppUtils.desDecrypt("");
            typeLabel4 = AppUtils.desDecrypt("");
            sourceLabel1 = AppUtils.desDecrypt("");
            sourceLabel2 = AppUtils.desDecrypt("");
            sourceLabel3 = AppUtils.desDecrypt("");
            sourceLabel4 = AppUtils.desDecrypt("");
            successTitle = AppUtils.desDecrypt("");
            successSnippet = AppUtils.desDecrypt("");
            failTitle = AppUtils.desDecrypt("");
            failSnippet = AppUtils.desDecrypt("");
            warnTitle = AppUtils.desDecrypt("");
            warnSnippet = AppUtils.desDecrypt("");
            errorTitle = AppUtils.desDecrypt("");
            errorSnippet = AppUtils.desDecrypt("");
            unknownSnippet = AppUtils.desDecrypt("");
            pendingTitle = AppUtils.desDecrypt("");
            pendingSnippet = AppUtils.desDecrypt("");

            // 關鍵字解碼
            successKey = AppUtils.desDecrypt("");
            failKey = AppUtils.desDecrypt("");
            warnKey = AppUtils.desDecrypt("");
            errorKey = AppUtils.desDecrypt("");
            pendingKey = AppUtils.desDecrypt("");

            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;

            inflater.inflate(R.layout.lay_pass_log, this);

            // 返回按鈕
            ImageButton btnGoBack = findViewById(R.id.btnPassLogGoBack);
            btnGoBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // 設定按鈕
            ImageButton btnSetting = findViewById(R.id.btnPassLogSetting);
            btnSetting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PassLogMapView.openSettings(selfView);
                }
            });

            loadFileNames();
            logFileNameText = findViewById(R.id.txtLogFileName);

            // 選取檔案按鈕
            ImageButton btnSelectFile = findViewById(R.id.btnPassLogSelectFile);
            btnSelectFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selfView.fileNames.size() > 0) {
                        String[] items = selfView.fileNames.toArray(new String[0]);

                        if (items.length > maxFileCount) {
                            items = Arrays.copyOfRange(items, 0, maxFileCount);
                        }

                        for (int i = 0; i < items.length; ++i) {
                            items[i] = items[i].replace(selfView.logSuffix, "");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(selfView.context);
                        builder.setTitle(AppUtils.desDecrypt(""));
                        final String[] finalItems = items;
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PassLogMapView.loadFile(
                                        selfView, finalItems[which] + selfView.logSuffix);
                            }
                        });
                        builder.show();
                    } else {
                        MessageUtils.showToast(
                                "znwASQwP6dRvqmXBBzYBFWo6N60mNytwihA9ZjxGnL8=",
                                selfView.context, Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    // ==================== 地圖標記建立 ====================

    private Marker createMarker(RouteInfo routeInfo) {
        try {
            if (routeInfo.title.startsWith("B")) {
                return null;
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(routeInfo.lat, routeInfo.lng));

            String title;
            String snippet;

            if (routeInfo.title.contains(successKey)) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(buildMarkerIcon(
                                context, R.drawable.passlog_marker_green, successSnippet, successTitle), 150, 150, false)));
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setTag(routeInfo.name);
                marker.setTitle(successTitle);
                marker.setSnippet(successSnippet);
                marker.setAnchor(0.5f, 0.5f);
                return marker;
            } else if (routeInfo.title.contains(failKey)) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(buildMarkerIcon(
                                context, R.drawable.passlog_marker_red, failSnippet, failTitle), 150, 150, false)));
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setTag(routeInfo.name);
                marker.setTitle(failTitle);
                marker.setSnippet(failSnippet);
                marker.setAnchor(0.5f, 0.5f);
                return marker;
            } else if (routeInfo.title.contains(warnKey)) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(buildMarkerIcon(
                                context, R.drawable.passlog_marker_yellow, warnSnippet, warnTitle), 150, 150, false)));
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setTag(routeInfo.name);
                marker.setTitle(warnTitle);
                marker.setSnippet(warnSnippet);
                marker.setAnchor(0.5f, 0.5f);
                return marker;
            } else if (routeInfo.title.contains(errorKey)) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(buildMarkerIcon(
                                context, R.drawable.passlog_marker_red, errorSnippet, errorTitle), 150, 150, false)));
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setTag(routeInfo.name);
                marker.setTitle(errorTitle);
                marker.setSnippet(errorSnippet);
                marker.setAnchor(0.5f, 0.5f);
                return marker;
            } else if (routeInfo.level == 0 && routeInfo.title.contains(pendingKey)) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(buildMarkerIcon(
                                context, R.drawable.passlog_marker_green, pendingSnippet, pendingTitle), 150, 150, false)));
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setTag(routeInfo.name);
                marker.setTitle(pendingTitle);
                marker.setSnippet(pendingSnippet);
                marker.setAnchor(0.5f, 0.5f);
                return marker;
            } else if (routeInfo.level == 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(buildMarkerIcon(
                                context, R.drawable.passlog_marker_green, unknownSnippet, "?"), 150, 150, false)));
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setTag(routeInfo.name);
                marker.setTitle("?");
                marker.setSnippet(unknownSnippet);
                marker.setAnchor(0.5f, 0.5f);
                return marker;
            }

            // 正常路徑：根據超速程度選擇圖示
            int maxPositiveKind = 0;
            int maxNegativeKind = 0;

            for (int i = 0; i < routeInfo.segments.size(); ++i) {
                RouteInfo.SegmentInfo segmentInfo = routeInfo.segments.get(i);
                if (segmentInfo.endIndex < 100 && segmentInfo.endIndex >= 0 &&
                    segmentInfo.kind > maxPositiveKind) {
                    maxPositiveKind = segmentInfo.kind;
                }
                if (segmentInfo.endIndex < 0 && segmentInfo.kind > maxNegativeKind) {
                    maxNegativeKind = segmentInfo.kind;
                }
            }

            int maxKind = Math.max(maxPositiveKind, maxNegativeKind);

            int iconRes;
            if (maxKind > routeInfo.level + 10) {
                iconRes = R.drawable.passlog_marker_red;
            } else if (maxKind > routeInfo.level) {
                iconRes = R.drawable.passlog_marker_yellow;
            } else {
                iconRes = R.drawable.passlog_marker_green;
            }

            title = String.format(Locale.getDefault(),
                    AppUtils.desDecrypt(""),
                    maxKind, routeInfo.level);
            snippet = getSourceLabel(routeInfo.endId);

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(buildMarkerIcon(context, iconRes, title, snippet), 150, 150, false)));
            Marker marker = googleMap.addMarker(markerOptions);
            marker.setTag(routeInfo.name);
            marker.setTitle(String.format(Locale.getDefault(),
                    AppUtils.desDecrypt(""), maxKind));
            marker.setSnippet(String.format(Locale.getDefault(),
                    AppUtils.desDecrypt("") + ","
                            + getTypeLabel(routeInfo.endId) + "\n%s",
                    routeInfo.level, routeInfo.description));
            marker.setAnchor(0.5f, 0.5f);
            return marker;
        } catch (Exception e) {
            return null;
        }
    }

    private String getTypeLabel(int endId) {
        switch (endId) {
            case 1:
                return typeLabel1;
            case 2:
                return typeLabel2;
            case 3:
                return typeLabel3;
            case 4:
                return typeLabel4;
        }
        return "";
    }

    private String getSourceLabel(int endId) {
        switch (endId) {
            case 1:
                return sourceLabel1;
            case 2:
                return sourceLabel2;
            case 3:
                return sourceLabel3;
            case 4:
                return sourceLabel4;
        }
        return "";
    }

    // ==================== 檔案載入 ====================

    private void loadFileNames() {
        try {
            fileNames.clear();
            String path = AppSettings.baseDir + AppUtils.desDecrypt(
                    "");
            File[] files = new File(path).listFiles();

            if (files != null) {
                Arrays.sort(files);

                for (File file : files) {
                    fileNames.add(file.getName());
                }

                Collections.reverse(fileNames);
            }
        } catch (Exception e) {
        }
    }

    private void showSettings() {
        try {
            final PassLogSettingsView settingView = new PassLogSettingsView(context, null);

            Dialog dlg = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(settingView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.windowAnimations = R.style.DialogAnimSlideInOut_Left;
                    }
                }
            };

            settingView.setDialog(dlg);
            dlg.show();

            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    SharedPreferences prefs = selfView.context.getSharedPreferences(
                            AppUtils.desDecrypt(""), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    String keyEnable = AppUtils.desDecrypt("");
                    String keyFix = AppUtils.desDecrypt("");
                    String keyMov = AppUtils.desDecrypt("");
                    String keyUsr = AppUtils.desDecrypt("");

                    editor.putBoolean(keyEnable, AppSettings.passLogEnable);
                    editor.putBoolean(keyFix, AppSettings.passLogFix);
                    editor.putBoolean(keyMov, AppSettings.passLogMov);
                    editor.putBoolean(keyUsr, AppSettings.passLogUsr);
                    editor.apply();

                    if (settingView.filesCleared) {
                        selfView.fileNames.clear();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void loadLogFile(String fileName) {
        selectedFile = "";

        try {
            String logPath = AppSettings.baseDir + AppUtils.desDecrypt(
                    "") + fileName;
            String logText = AppUtils.readTextFile(logPath);

            if (logText.length() <= 0) {
                Toast.makeText(selfView.context,
                        AppUtils.desDecrypt(""),
                        Toast.LENGTH_LONG).show();
                return;
            }

            String[] logLines = logText.split("\\|");
            googleMap.clear();
            selectedFile = fileName;
            logFileNameText.setText(fileName.replace(logSuffix, ""));

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            for (String logItem : logLines) {
                String item = AppUtils.aesDecrypt(logItem, AppSettings.aesKey);
                RouteInfo routeInfo = AppSettings.gson.fromJson(item, RouteInfo.class);

                if (routeInfo.endId == 1 && AppSettings.passLogFix
                    || (routeInfo.endId == 2 || routeInfo.endId == 3) && AppSettings.passLogMov
                    || routeInfo.endId == 4 && AppSettings.passLogUsr) {

                    Marker marker = createMarker(routeInfo);
                    if (marker != null) {
                        boundsBuilder.include(marker.getPosition());
                    }
                }
            }

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    boundsBuilder.build(), 120);
            googleMap.animateCamera(cameraUpdate);
        } catch (Exception e) {
        }
    }

    // ==================== 靜態方法 ====================

    public static void openSettings(PassLogMapView mapView) {
        mapView.showSettings();
    }

    public static void loadFile(PassLogMapView mapView, String fileName) {
        mapView.loadLogFile(fileName);
    }

    public void markInitialized() {
        initialized = true;
    }

    // ==================== 地圖標記圖示建立 ====================

    public Bitmap buildMarkerIcon(Context context, int iconRes, String title, String desc) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, iconRes);
        Bitmap.Config bitmapConfig = bitmap.getConfig();

        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        Bitmap iconBitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(iconBitmap);

        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.rgb(61, 61, 61));
        titlePaint.setTextSize((int) (28.0f * scale));
        titlePaint.setShadowLayer(1.0f, 0.0f, 1.0f, Color.WHITE);

        Rect titleBounds = new Rect();
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
        int titleX = (iconBitmap.getWidth() - titleBounds.width()) / 2;
        int titleY = (iconBitmap.getHeight() + titleBounds.height()) / 2;
        canvas.drawText(title, titleX, titleY, titlePaint);

        Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setColor(Color.rgb(61, 61, 61));
        descPaint.setTextSize((int) (20 * scale));

        Rect descBounds = new Rect();
        descPaint.getTextBounds(desc, 0, desc.length(), descBounds);
        int descX = (iconBitmap.getWidth() - descBounds.width()) / 2;
        int descY = (iconBitmap.getHeight() + descBounds.height()) / 2 - titleBounds.height() - (int) (4 * scale);
        canvas.drawText(desc, descX, descY, descPaint);

        return iconBitmap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) return;

        try {
            this.googleMap = googleMap;
            googleMap.clear();

            LatLng target = new LatLng(23.838773, 120.913511);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(target)
                    .zoom(8.0f)
                    .build();

            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            googleMap.getUiSettings().setRotateGesturesEnabled(false);
            googleMap.setOnMarkerClickListener(selfView);

            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                public View getInfoContents(Marker marker) {
                    LinearLayout layout = new LinearLayout(selfView.context);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    TextView titleText = new TextView(selfView.context);
                    titleText.setTextColor(Color.BLACK);
                    titleText.setGravity(Gravity.CENTER);
                    titleText.setTypeface(null, Typeface.BOLD);
                    titleText.setText(marker.getTitle());

                    TextView descText = new TextView(selfView.context);
                    descText.setTextColor(Color.GRAY);
                    descText.setText(marker.getSnippet());

                    layout.addView(titleText);
                    layout.addView(descText);
                    return layout;
                }

                public View getInfoWindow(Marker marker) {
                    return null;
                }
            });

            if (fileNames.size() > 0) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        PassLogMapView.loadFile(selfView, fileNames.get(0));
                    }
                }, 1000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;

            if (mapView == null) {
                mapView = findViewById(R.id.mapView);
                MapsInitializer.initialize(context);
                mapView.onCreate(dialog.onSaveInstanceState());
                mapView.onResume();
                mapView.getMapAsync(this);
            }
        } catch (Exception e) {
        }
    }
}
