package app.alert.land.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import app.common.AppSettings;
import app.common.AppUtils;
import app.alert.model.ContactInfo;
import app.alert.model.SearchItem;
import app.alert.model.SearchPage;

import app.common.MessageUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tw.com.alrivia.outpack.R;

public class RealTimeTrafficView extends LinearLayout implements OnMapReadyCallback {
    public Context			context;
    public LayoutInflater	inflater;
    public RealTimeTrafficView	self;
    public Dialog			dialog;
    public double			latitude;
    public double			longitude;
    public MapView			mapView;			//	地圖
    public GoogleMap		googleMap;		//	Google map元件
    public RelativeLayout	webContainer;
    public BitmapDescriptor	cctvIcon;			//	顯示的圖示
    public String[]	menuNames;
    public String[]		labels;
    public String[]		codes;
    public boolean	mapNotReady;				//	尚未初始化
    private ClusterManager<CctvItem> clusterManager;
    public ImageButton	favoriteButton;
    public static List<ContactInfo>	favorites = new ArrayList<>();
    private String selectedId;
    private int selectedType;
    private String selectedName;
    private String	codePrefix;
    private String	typePrefix;
    private String	codeSuffix;
    private String	cancelLabel;
    public final int modeAll = 0;
    public final int modeSingle = 1;
    public float zoomLevel = 8.0f;
    public boolean detached;

    public void markDetached() {
        this.detached = true;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public RealTimeTrafficView(Context context, AttributeSet attrs) {
        super(context, attrs);

        latitude = 0;
        longitude = 0;
        mapNotReady = false;
        selectedId = "";
        selectedType = 0;
        selectedName = "";
        codePrefix = "";
        typePrefix = "";
        codeSuffix = "";
        cancelLabel = "";
        this.detached = false;

        try {
            this.context = context;
            this.self = this;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (this.inflater == null) {
                return;
            }
            this.inflater.inflate(R.layout.layout_realtime_traffic, this);
            webContainer = findViewById(R.id.llayWebContainer);
            codePrefix = AppUtils.desDecrypt("");
            typePrefix = AppUtils.desDecrypt("");
            codeSuffix = AppUtils.desDecrypt("");
            cancelLabel = AppUtils.desDecrypt("");
            menuNames = AppUtils.desDecrypt(
                    "" +
                            "" +
                            ""
            ).split(",");
            labels = AppUtils.desDecrypt(
                    "" +
                            ""
            ).split(",");
            codes = AppUtils.desDecrypt(
                    ""
            ).split(",");
            //	返回
            ImageButton button = (ImageButton)findViewById(R.id.btnRealTrafficGoBack);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            //	說明
            button = findViewById(R.id.imgCCtvHelp);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle(AppUtils.desDecrypt(""));
                    String message = AppUtils.desDecrypt(
                            ""
                    );
                    message += "\n\n" + AppUtils.desDecrypt(
                            "" +
                                    ""
                    );
                    message += "\n\n" + AppUtils.desDecrypt(
                            "" +
                                    ""
                    );
                    message += "\n\n" + AppUtils.desDecrypt(
                            ""
                    );
                    message += "\n\n" + AppUtils.desDecrypt(
                            ""
                    );
                    message += "\n\n" + AppUtils.desDecrypt(
                            "" +
                                    ""
                    );
                    message += "\n\n" + AppUtils.desDecrypt(
                            ""
                    );
                    dialog.setMessage(message);
                    dialog.setPositiveButton(
                            AppUtils.desDecrypt(""),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.show();
                }
            });
            //	從最愛播放...
            button = findViewById(R.id.btnFavSelect);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favorites.size() == 0) {
                        MessageUtils.showToast(
                                "q6INTPyQurtIBmt/rcpPouF1xFASVPMpFu6mM3H/szPFh2AYvl7fKQRPtxDAhlwBBTK/ACo3Ue0Led2m9D0Bfs8BGtRbmkQ3388spGwVthorV00JFqdhdg==",
                                context,
                                Toast.LENGTH_LONG
                        );
                        return;
                    }
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> titles = new ArrayList<>();
                    ArrayList<Integer> types = new ArrayList<>();
                    ArrayList<String> addresses = new ArrayList<>();
                    ArrayList<String> kinds = new ArrayList<>();
                    for (int x = 0; x < favorites.size(); x++) {
                        Integer type = null;
                        //	取得編號或其他說明文字
                        String label = buildLabel(favorites.get(x).url);
                        if (favorites.get(x).id == 0) {
                            for (int i = 0; i < AppSettings.cctvPage.items.size(); i++) {
                                if (favorites.get(x).name.equals(
                                        AppSettings.cctvPage.items.get(i).title
                                )) {
                                    type = 0;
                                    names.add(
                                            MessageUtils.labelBuilder(label)
                                                    .append(AppSettings.cctvPage.items.get(i).endTime)
                                                    .append("-")
                                                    .append(AppSettings.cctvPage.items.get(i).comment)
                                                    .toString()
                                    );
                                    titles.add(AppSettings.cctvPage.items.get(i).title);
                                    addresses.add(AppSettings.cctvPage.items.get(i).address);
                                    kinds.add(AppSettings.cctvPage.items.get(i).kind);
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < AppSettings.cctvPage.extras.size(); i++) {
                                if (favorites.get(x).name.equals(
                                        AppSettings.cctvPage.extras.get(i).title
                                )) {
                                    type = 1;
                                    names.add(
                                            MessageUtils.labelBuilder(label)
                                                    .append(AppSettings.cctvPage.extras.get(i).typeName)
                                                    .toString()
                                    );
                                    titles.add(AppSettings.cctvPage.extras.get(i).title);
                                    addresses.add(AppSettings.cctvPage.extras.get(i).address);
                                    kinds.add(AppSettings.cctvPage.extras.get(i).kind);
                                    break;
                                }
                            }
                        }
                        //	找不到的項目不加入
                        if (type != null) {
                            types.add(type);
                        }
                    }
                    if (names.size() == 0) {
                        MessageUtils.showToast(
                                "q6INTPyQurtIBmt/rcpPouF1xFASVPMpFu6mM3H/szPFh2AYvl7fKQRPtxDAhlwBBTK/ACo3Ue0Led2m9D0Bfs8BGtRbmkQ3388spGwVthorV00JFqdhdg==",
                                context,
                                Toast.LENGTH_LONG
                        );
                        return;
                    }
                    final String[]	listItems = names.toArray(new String[0]);
                    final String[]	titleArray = titles.toArray(new String[0]);
                    final String[]	addrArray = addresses.toArray(new String[0]);
                    final Integer[]	typeArray = types.toArray(new Integer[0]);
                    final String[]	kindArray = kinds.toArray(new String[0]);
                    //	顯示選項清單
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setItems(listItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String theTitle = titleArray[which];
                            String address = addrArray[which];
                            showCctv(address, theTitle, typeArray[which], kindArray[which]);
                        }
                    });
                    dialog.setNeutralButton(cancelLabel, null);
                    dialog.show();
                }
            });
            //	國道1
            button = (ImageButton)findViewById(R.id.btnFreeway1);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(23.8387730, 120.9135110)).	//	水平置中設定於全台
                            zoom(8).					//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道1號...
                    new ClusterLoadTask(self).execute(modeAll, "01", modeAll);
                }
            });
            //	國道2
            button = findViewById(R.id.btnFreeway2);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(25.011675, 121.276115)).	//	設定置中座標
                            zoom(11.5f).				//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道2號...
                    new ClusterLoadTask(self).execute(modeAll, "02", modeAll);
                }
            });
            //	國道3
            button = (ImageButton)findViewById(R.id.btnFreeway3);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(23.731960, 120.920095)).	//	設定置中座標
                            zoom(7.8f).				//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道3號...
                    new ClusterLoadTask(self).execute(modeAll, "03", modeAll);
                }
            });
            //	國道4
            button = (ImageButton)findViewById(R.id.btnFreeway4);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(24.301069, 120.647390)).	//	設定置中座標
                            zoom(11f).					//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道4號...
                    new ClusterLoadTask(self).execute(modeAll, "04", modeAll);
                }
            });
            //	國道5
            button = (ImageButton)findViewById(R.id.btnFreeway5);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(24.844437, 121.685847)).	//	設定置中座標
                            zoom(10.2f).				//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道5號...
                    new ClusterLoadTask(self).execute(modeAll, "05", modeAll);
                }
            });
            //	國道6
            button = (ImageButton)findViewById(R.id.btnFreeway6);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(24.001369, 120.840466)). //	設定置中座標
                            zoom(10.3f).				//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道6號...
                    new ClusterLoadTask(self).execute(modeAll, "06", modeAll);
                }
            });
            //	國道8
            button = (ImageButton)findViewById(R.id.btnFreeway8);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(23.073596, 120.266920)). //	設定置中座標
                            zoom(11.6f).				//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道8號...
                    new ClusterLoadTask(self).execute(modeAll, "08", modeAll);
                }
            });
            //	國道10
            button = (ImageButton)findViewById(R.id.btnFreeway10);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(22.770937, 120.406726)). //	設定置中座標
                            zoom(10.6f).				//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示國道10號...
                    new ClusterLoadTask(self).execute(modeAll, "10", modeAll);
                }
            });
            //	高速公路
            button = (ImageButton)findViewById(R.id.btnHighWay);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (googleMap == null) return;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(23.76176, 120.727382)).	//	設定置中座標
                            zoom(7.9f).					//	設定Zoom值
                            build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //	顯示高速公路...
                    new ClusterLoadTask(self).execute(modeSingle, "", modeAll);
                }
            });
            //	省縣市公路
            button = (ImageButton)findViewById(R.id.btnComonWay);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    final String[]	listItems = codes;
                    DialogInterface.OnClickListener	roadClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (googleMap == null) return;
                            String code = listItems[which];
                            CameraPosition cameraPosition = null;
                            switch (code) {
                                case "A":
                                    AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
                                    return;
                                case "B":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(24.159422, 120.713308)). //	設定置中座標
                                            zoom(10.2f).				//	設定Zoom值
                                            build();
                                    break;
                                case "C":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(25.130409, 121.733871)). //	設定置中座標
                                            zoom(12.3f).				//	設定Zoom值
                                            build();
                                    break;
                                case "D":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(23.070620, 120.289216)). //	設定置中座標
                                            zoom(10.9f).				//	設定Zoom值
                                            build();
                                    break;
                                case "E":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(22.723536, 120.355406)). //	設定置中座標
                                            zoom(10.6f).				//	設定Zoom值
                                            build();
                                    break;
                                case "F":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(25.041943, 121.544107)). //	設定置中座標
                                            zoom(10.2f).				//	設定Zoom值
                                            build();
                                    break;
                                case "G":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(24.719073, 121.765402)). //	設定置中座標
                                            zoom(11.6f).				//	設定Zoom值
                                            build();
                                    break;
                                case "H":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(24.955080, 121.239757)). //	設定置中座標
                                            zoom(10.8f).				//	設定Zoom值
                                            build();
                                    break;
                                case "I":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(23.480002, 120.444052)). //	設定置中座標
                                            zoom(12.6f).				//	設定Zoom值
                                            build();
                                    break;
                                case "J":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(24.823214, 121.014375)). //	設定置中座標
                                            zoom(11.2f).				//	設定Zoom值
                                            build();
                                    break;
                                case "K":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(24.497225, 120.808966)). //	設定置中座標
                                            zoom(11f).					//	設定Zoom值
                                            build();
                                    break;
                                case "M":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(23.981350, 120.872407)). //	設定置中座標
                                            zoom(10.2f).				//	設定Zoom值
                                            build();
                                    break;
                                case "N":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(24.026382, 120.493187)). //	設定置中座標
                                            zoom(10.9f).				//	設定Zoom值
                                            build();
                                    break;
                                case "O":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(24.795675, 120.948062)). //	設定置中座標
                                            zoom(11.1f).				//	設定Zoom值
                                            build();
                                    break;
                                case "P":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(23.655217, 120.316797)). //	設定置中座標
                                            zoom(10.4f).				//	設定Zoom值
                                            build();
                                    break;
                                case "Q":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(23.436870, 120.417677)). //	設定置中座標
                                            zoom(10.4f).				//	設定Zoom值
                                            build();
                                    break;
                                case "T":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(22.521259, 120.521002)). //	設定置中座標
                                            zoom(11.1f).				//	設定Zoom值
                                            build();
                                    break;
                                case "U":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(23.683698, 121.411156)). //	設定置中座標
                                            zoom(9.1f).					//	設定Zoom值
                                            build();
                                    break;
                                case "V":
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(22.893367, 121.135342)). //	設定置中座標
                                            zoom(9.2f).					//	設定Zoom值
                                            build();
                                    break;
                                default:
                                    cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(23.8387730, 120.9135110)).	//	水平置中設定於全台
                                            zoom(8).					//	設定Zoom值
                                            build();
                                    break;
                            }
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            //	顯示省縣市公路...
                            new ClusterLoadTask(self).execute(modeAll + 99, code, modeSingle);
                        }
                    };
                    //	顯示選項清單
                    dialog.setItems(menuNames, roadClickListener);
                    dialog.setNeutralButton(cancelLabel, null);
                    dialog.show();
                }
            });
            //	加入OnTouch事件
            WebView webView = (WebView)findViewById(R.id.webView);
            webView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    //	清除顯示內容
                    WebView cctvView = (WebView)view;
                    cctvView.loadUrl("about:blank");
                    slideInfo(false);
                    return false;
                }
            });
            //	初始化最愛選擇按鈕
            favoriteButton = (ImageButton)findViewById(R.id.btnCCtvFavorite);
            favoriteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedId.length() > 0) {
                        //	在最愛中尋找...
                        int idx = -1;
                        for (int i = 0; i < favorites.size(); i++) {
                            if (favorites.get(i).name.equals(selectedId)) {
                                idx = i;
                                break;
                            }
                        }
                        if (idx < 0) {
                            ContactInfo info = new ContactInfo();
                            info.name = selectedId;
                            info.id = selectedType;
                            info.url = selectedName;
                            info.code = "";
                            info.note = "";
                            //	加入最愛
                            favorites.add(info);
                            ((ImageButton)v).setImageResource(R.drawable.cctv_favorite_on);
                        } else {
                            //	從最愛刪除
                            favorites.remove(idx);
                            ((ImageButton)v).setImageResource(R.drawable.cctv_favorite_off);
                        }
                        //	儲存
                        AppUtils.savePlayRecords(favorites);
                    }
                }
            });
            //	讀入最愛清單
            favorites = AppUtils.loadPlayRecords();
        } catch (Exception ignored) {
        }
    }

    private String buildLabel(String uri) {
        String label;
        try {
            String code = uri.substring(0, 1);
            String trackId = uri.substring(2, 5);
            int idxNum = 0;
            if (AppUtils.isNumeric(trackId)) {
                idxNum = Integer.parseInt(trackId);
            }
            label = "";
            if (code.equals("0")) {
                label = "" + codePrefix;
                if (idxNum > 0) {
                    label += idxNum;
                }
            } else if (code.equals("1") || code.equals("2")) {
                if (idxNum > 0) {
                    label = typePrefix + idxNum + codeSuffix;
                }
            } else {
                String theCode = uri.substring(13, 14);
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i].equals(theCode)) {
                        label = labels[i];
                        break;
                    }
                }
            }
            if (label.length() > 0) {
                label = "[" + label + "]";
            }
        } catch (Exception ignored) {
            label = "";
        }
        return label;
    }

    private void slideInfo(boolean slideIn) {
        if ((webContainer.getTranslationY() > 0 && !slideIn) || (webContainer.getTranslationY() == 0 && slideIn)) {
            return;
        }
        try {
            ObjectAnimator objectAnimator;
            if (slideIn) {
                objectAnimator = ObjectAnimator.ofFloat(webContainer, View.TRANSLATION_Y,
                        webContainer.getHeight(), 0);
            } else {
                objectAnimator = ObjectAnimator.ofFloat(webContainer, View.TRANSLATION_Y,
                        0, webContainer.getHeight());
            }
            objectAnimator.setDuration(250);
            objectAnimator.start();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    private void reloadMarkers() {
        new ClusterLoadTask(self).execute(modeAll, "01", modeAll);
    }

    private void showCctv(String uri, String title, int mode, String kind) {
        //	設定編號或其他說明文字
        selectedId = title;
        selectedType = mode;
        selectedName = kind;
        slideInfo(true);
        WebView webView = (WebView)findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(uri);
        //	是否在最愛中?
        int idx = -1;
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).name.equals(title)) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            favoriteButton.setImageResource(R.drawable.cctv_favorite_off);
        } else {
            favoriteButton.setImageResource(R.drawable.cctv_favorite_on);
        }
    }

    public class MarkerRenderer extends DefaultClusterRenderer<CctvItem> {
        public MarkerRenderer() {
            super(context, googleMap, clusterManager);
        }

        @Override
        public void onBeforeClusterItemRendered(CctvItem item, MarkerOptions markerOptions) {
            markerOptions.icon(cctvIcon);
        }

        @SuppressWarnings("rawtypes")
        @Override
        public boolean shouldRenderAsCluster(Cluster cluster) {
            return cluster.getSize() > 1;
        }

        @Override
        public Marker getMarker(CctvItem item) {
            return super.getMarker(item);
        }
    }

    public static class CctvItem implements ClusterItem {
        private final LatLng	position;
        private final String 	id;
        private final String 	url;
        private final int 		type;
        private final String 	name;


        public CctvItem(double lng, double lat, String title, String uri, int mode, String kind) {
            position = new LatLng(lat, lng);
            id = title;
            url = uri;
            type = mode;
            name = kind;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getSnippet() {
            return null;
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    public class ClusterLoadTask extends AsyncTask<Object, Void, Integer> {
        private WeakReference<RealTimeTrafficView>	ownerRef;
        private List<CctvItem>	items;
        private ProgressBar		progressBar;

        public ClusterLoadTask(RealTimeTrafficView owner) {
            ownerRef = new WeakReference<>(owner);
            items = new ArrayList<>();
        }

        private int loadItems(RealTimeTrafficView owner, int index, String area, int mode) {
            try {
                if (AppSettings.cctvPage == null) {
                    return -1;
                }
                if (AppSettings.cctvPage.items.size() == 0 && mode == modeAll) {
                    return -1;
                }
                if (AppSettings.cctvPage.extras.size() == 0 && mode == modeSingle) {
                    return -1;
                }
                if (owner.googleMap == null) {
                    owner.mapNotReady = true;
                    return -2;
                }
                if (index == modeSingle) {
                    for (int i = 0; i < AppSettings.cctvPage.items.size(); i++) {
                        SearchItem item = AppSettings.cctvPage.items.get(i);
                        if (item.index == index) {
                            CctvItem	cctvItem = new CctvItem(
                                    item.longitude,
                                    item.latitude,
                                    item.title,
                                    item.address,
                                    0,
                                    item.kind
                            );
                            items.add(cctvItem);
                        }
                    }
                    for (int i = 0; i < AppSettings.cctvPage.extras.size(); i++) {
                        SearchItem item = AppSettings.cctvPage.extras.get(i);
                        if (item.index == index) {
                            CctvItem	cctvItem = new CctvItem(
                                    item.longitude,
                                    item.latitude,
                                    item.title,
                                    item.address,
                                    1,
                                    item.kind
                            );
                            items.add(cctvItem);
                        }
                    }
                } else if (mode == modeAll) {
                    //	國道1號、國道2號...
                    for (int i = 0; i < AppSettings.cctvPage.items.size(); i++) {
                        SearchItem item = AppSettings.cctvPage.items.get(i);
                        if (item.index == index) {
                            if ((item.iconUrl.length() == 6) && (
                                    area.equals(
                                            String.format(
                                                    Locale.getDefault(),
                                                    "%02d",
                                                    Integer.parseInt(item.iconUrl.substring(3, 5))
                                            )
                                    ) || area.equals(""))) {
                                CctvItem	cctvItem = new CctvItem(
                                        item.longitude,
                                        item.latitude,
                                        item.title,
                                        item.address,
                                        0,
                                        item.kind
                                );
                                items.add(cctvItem);
                            }
                        }
                    }
                } else {
                    //	省縣市公路...
                    for (int i = 0; i < AppSettings.cctvPage.extras.size(); i++) {
                        SearchItem item = AppSettings.cctvPage.extras.get(i);
                        if (index == modeAll + 99) {
                            if ((item.kind.length() >= 14) && item.kind.substring(13, 14).equals(area)) {
                                CctvItem	cctvItem = new CctvItem(
                                        item.longitude,
                                        item.latitude,
                                        item.title,
                                        item.address,
                                        1,
                                        item.kind
                                );
                                items.add(cctvItem);
                            }
                        }
                    }
                }
                return 1;
            } catch (Exception ex) {
                return -9;
            }
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                RealTimeTrafficView owner = ownerRef.get();
                if (owner == null) {
                    return 0;
                }
                return loadItems(owner, (int)params[0], (String)params[1], (int)params[2]);
            } catch (Exception ex) {
                return -9;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                RealTimeTrafficView owner = ownerRef.get();
                if (owner == null) {
                    return;
                }
                if (result > 0) {
                    owner.clusterManager.clearItems();
                    owner.clusterManager.addItems(items);
                    owner.clusterManager.cluster();
                }
            } catch (Exception ignored) {
            } finally {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            RealTimeTrafficView owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            progressBar = owner.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            owner.clusterManager.clearItems();
            super.onPreExecute();
        }
    }

    public static class LocalDataTask extends AsyncTask<Object, Void, Integer> {
        private WeakReference<RealTimeTrafficView> ownerRef;

        public LocalDataTask(RealTimeTrafficView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        private void loadLocalData(Context context) {
            try {
                InputStream is = context.getResources().openRawResource(R.raw.cctv_a);
                int length = is.available();
                byte[] buffer = new byte[length];
                length = is.read(buffer);
                is.close();
                if (length > 0) {
                    String response = new String(buffer);
                    response = AppUtils.aesDecrypt(response, AppSettings.dataKey);
                    if (response.length() > 0) {
                        response = AppUtils.decompressBase64(response);
                        if (response != null && response.length() > 0) {
                            Type type = new TypeToken<SearchPage>() {}.getType();
                            AppSettings.cctvPage = AppSettings.gson.fromJson(response, type);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                RealTimeTrafficView owner = ownerRef.get();
                if (owner == null) {
                    return 0;
                }
                loadLocalData(owner.context);
                return 1;
            } catch (Exception ex) {
                return -9;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                RealTimeTrafficView owner = ownerRef.get();
                if (owner == null) {
                    return;
                }
                if (result == 1) {
                    //	顯示標記...
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            owner.reloadMarkers();
                        }
                    }, 100);
                    if (AppSettings.requiredTotal > AppSettings.cctvPage.total || AppSettings.requiredPage > AppSettings.cctvPage.page) {
                        String msg = AppUtils.desDecrypt("")
                                + " , " + AppUtils.desDecrypt("");
                        Toast toast = Toast.makeText(owner.context, msg, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static class RemoteTrafficTask extends AsyncTask<Object, Void, Integer> {
        private WeakReference<RealTimeTrafficView> ownerRef;

        public RemoteTrafficTask(RealTimeTrafficView owner) {
            this.ownerRef = new WeakReference<>(owner);
            AppSettings.trafficTaskState = 0;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                RealTimeTrafficView owner = ownerRef.get();
                if (owner == null) {
                    return 0;
                }
                AppSettings.cctvPage = AppUtils.loadUserState();
                String last_total = String.valueOf(AppSettings.cctvPage.total);
                String last_page = String.valueOf(AppSettings.cctvPage.page);
                if (!AppUtils.isNetworkConnected(owner.context)) {
                    return -8;
                }
                String f1 = AppUtils.desDecrypt("");
                String f2 = AppUtils.desDecrypt("");
                String f3 = AppUtils.desDecrypt("");
                String f4 = AppUtils.desDecrypt("");
                String f5 = AppUtils.desDecrypt("");
                String f6 = AppUtils.desDecrypt("");
                String f7 = AppUtils.desDecrypt("");
                String androidId = AppUtils.getAndroidId(owner.context);
                String timestampString = AppUtils.currentTimestamp();
                List<NameValuePair> nameValuePairs = new ArrayList<>(7);
                nameValuePairs.add(new BasicNameValuePair(f1, String.valueOf(AppSettings.cctvPage.total)));
                nameValuePairs.add(new BasicNameValuePair(f2, String.valueOf(AppSettings.cctvPage.page)));
                nameValuePairs.add(new BasicNameValuePair(f3, String.valueOf(1)));
                nameValuePairs.add(new BasicNameValuePair(f4, androidId));
                nameValuePairs.add(new BasicNameValuePair(f5, timestampString));
                nameValuePairs.add(new BasicNameValuePair(f6, String.valueOf(1)));
                String signedKey = androidId + timestampString;
                signedKey = AppUtils.buildSignedKey(owner.context, signedKey);
                nameValuePairs.add(new BasicNameValuePair(f7, signedKey));
                String url = AppUtils.desDecrypt("");

                String resultStr = AppSettings.httpHelper.post(url, nameValuePairs);
                if (!resultStr.equals("")) {
                    if (resultStr.indexOf(AppUtils.desDecrypt("")) > 0) {
                        return -1;
                    }
                    Type type = new TypeToken<SearchPage>() {}.getType();
                    SearchPage searchInfo = AppSettings.gson.fromJson(resultStr, type);

                    if ((searchInfo.items.size() > 0) || (searchInfo.extras.size() > 0)) {
                        if (searchInfo.items.size() > 0) {
                            AppSettings.cctvPage.total = searchInfo.total;
                            AppSettings.cctvPage.items = searchInfo.items;
                        }
                        if (searchInfo.extras.size() > 0) {
                            AppSettings.cctvPage.page = searchInfo.page;
                            AppSettings.cctvPage.extras = searchInfo.extras;
                        }
                        boolean saved = AppUtils.saveUserState(AppSettings.cctvPage);
                        return saved ? 1 : -2;
                    } else {
                        return 0;
                    }
                } else {
                    return -4;
                }
            } catch (Exception ex) {
                return -9;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                RealTimeTrafficView owner = ownerRef.get();
                if (owner == null) {
                    return;
                }
                //	顯示訊息
                String msg = null;
                if (result > 0) {
                    if (result == 1) {
                        Toast toast = Toast.makeText(owner.context, AppUtils.desDecrypt(""), Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else if (result != 0) {
                    switch (result) {
                        case -9:
                            msg = AppUtils.desDecrypt("");
                            break;
                        case -8:
                            msg = AppUtils.desDecrypt("");
                            break;
                        case -4:
                        case -1:
                            msg = AppUtils.desDecrypt("");
                            break;
                        case -2:
                            msg = AppUtils.desDecrypt("");
                            break;
                        default:
                            msg = AppUtils.desDecrypt("");
                            break;
                    }
                    if (msg.length() > 0) {
                        Toast toast = Toast.makeText(owner.context, msg, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                //	顯示標記...
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        owner.reloadMarkers();
                    }
                }, 300);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (map == null) {
            return;
        }
        try {
            Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.real_traffic_cctv)).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, false);
            cctvIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            googleMap = map;
            googleMap.clear();
            //	設定初始Zoom...
            zoomLevel = 8.0f;
            latitude = 23.8387730;
            longitude = 120.9135110;
            LatLng location = new LatLng(latitude, longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(location).				//	設定置中座標位置
                    zoom(zoomLevel).				//	設定Zoom值
                    build();
            //	移動
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            //	停用旋轉手勢
            googleMap.getUiSettings().setRotateGesturesEnabled(false);
            //	圖資路況顯示...
            googleMap.setTrafficEnabled(true);
            //	註冊事件
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.google.android.gms.maps.model.LatLng point) {
                    slideInfo(false);
                }
            });
            //	縮放改變時重新分群
            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    float zoom = googleMap.getCameraPosition().zoom;
                    if (Math.abs(zoomLevel - googleMap.getCameraPosition().zoom) > 0.5f) {
                        zoomLevel = googleMap.getCameraPosition().zoom;
                        clusterManager.cluster();
                    }
                }
            });
            //  Initialize the manager
            clusterManager = new ClusterManager<>(context.getApplicationContext(), googleMap);
            //  Point the maps listeners at the clusterManager and view
            clusterManager.setRenderer(new MarkerRenderer());
            googleMap.setOnMarkerClickListener(clusterManager);
            clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CctvItem>() {
                @Override
                public boolean onClusterClick(Cluster<CctvItem> cluster) {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (ClusterItem it : cluster.getItems()) {
                        builder.include(it.getPosition());
                    }
                    //  The bounds tell us where to go.
                    final LatLngBounds bounds = builder.build();
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100 + 20));
                    return true;
                }
            });
            clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<CctvItem>() {
                @Override
                public boolean onClusterItemClick(CctvItem item) {
                    showCctv(item.getUrl(), item.getId(), item.getType(), item.getName());
                    return true;
                }
            });
            if ((AppSettings.cctvPage == null) || (AppSettings.cctvPage.items.size() == 0)) {
                //	讀取內建的CCTV清單
                new LocalDataTask(this).execute();
            }
        } catch (Exception ignored) {
        }
    }

    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
            if (mapView == null) {
                mapView = (MapView)findViewById(R.id.mapView);
                MapsInitializer.initialize(context);
                mapView.onCreate(dialog.onSaveInstanceState());
                mapView.onResume();
                mapView.getMapAsync(self);
            }
        } catch (Exception ignored) {
        }
    }
}
