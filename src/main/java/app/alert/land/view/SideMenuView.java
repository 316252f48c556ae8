package app.alert.land.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioAttributes;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.RequiresApi;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.reflect.TypeToken;

import app.common.AppUtils;
import app.common.AppSettings;
import app.alarm.ScrollBlockingViewPager;
import app.alarm.CameraAlertManager;
import app.alarm.BillingManager;
import app.alarm.SoundPlayer;
import app.alarm.AlertPlayer;
import app.alarm.RequestTasks.VerifyTask;
import app.alert.model.RouteSettings;
import app.alert.model.PromptStyle;
import app.alert.model.TextItem;
import app.alert.model.CameraRecord;
import app.alert.model.VoiceSettings;
import app.alert.model.CameraGroup;
import app.alert.model.SoundItem;
import app.alert.model.TaskResult;
import app.alert.model.EventListener;
import app.alert.model.StatusListener;
import app.alert.model.ToggleState;
import app.alert.model.LockMode;
import app.alert.model.OsVersionRange;
import app.alert.model.ServerEvent;
import app.alert.model.SoundSource;

import app.common.MessageUtils;
import app.alert.core.lib.view.GestureLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.MainActivity;

public class SideMenuView extends LinearLayout {
    public class CheckUpdateTask extends AsyncTask<Object, Void, Integer> {
        public int maxLevel = 0;

        private CheckUpdateTask() {
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                if (!AppUtils.isNetworkConnected(context)) {
                    return 0;
                }
                for (int i = 0; i < AppSettings.textItemList.size(); i++) {
                    if (maxLevel < AppSettings.textItemList.get(i).count) {
                        maxLevel = AppSettings.textItemList.get(i).count;
                    }
                }
                String levelKey = AppUtils.desDecrypt("");
                String tmpUrl = AppUtils.desDecrypt("");
                List<NameValuePair> values = new ArrayList<>(1);
                values.add(new BasicNameValuePair(levelKey, String.valueOf(maxLevel)));
                String response = AppSettings.httpHelper.post(tmpUrl, values);
                if (!response.equals("")) {
                    if (response.indexOf(AppUtils.desDecrypt("")) > 0) {
                        return 2;
                    }
                    if (AppUtils.saveTextItems(AppSettings.gson.fromJson(response, new TypeToken<List<TextItem>>() {
                    }.getType()))) {
                        AppUtils.checkAdminUser(context);
                        return 1;
                    }
                    return 0;
                }
                return 0;
            } catch (Exception ignored) {
                return 0;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                if (result == 1) {
                    Toast.makeText(context, AppUtils.desDecrypt(""), Toast.LENGTH_SHORT).show();
                } else if (result == 2) {
                    Toast.makeText(context, AppUtils.desDecrypt(""), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
            updateButton.setEnabled(true);
            loadingBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            updateButton.setEnabled(false);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public class RefreshCallback implements EventListener {
        @Override
        public void onEvent(int result, Object data) {
            String.valueOf(result);
            String unionId = AppSettings.lastMessage;
            String token = AppSettings.lastError;
            new ShareCamUploadTask(sideMenu).execute();
        }
    }

    public static class ShareCamUploadTask extends AsyncTask<Object, Void, Integer> {
        private WeakReference<SideMenuView> viewRef;

        public ShareCamUploadTask(SideMenuView menu) {
            this.viewRef = new WeakReference<>(menu);
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                SideMenuView menu = this.viewRef.get();
                if (menu == null) {
                    return -2;
                }
                if (!AppUtils.isNetworkConnected(menu.context)) {
                    return -3;
                }
                String uidKey = AppUtils.desDecrypt("");
                String p002 = AppUtils.desDecrypt("");
                String timeKey = AppUtils.desDecrypt("");
                String signKey = AppUtils.desDecrypt("");
                String fileCountsKey = AppUtils.desDecrypt("");
                String.valueOf(AppSettings.timer.soundItems.length);
                StringBuilder strBuf = new StringBuilder();
                List<CameraGroup> groups = new ArrayList<>();
                String shareFolder = AppUtils.desDecrypt("");
                File[] paths = new File(AppSettings.baseDir + shareFolder).listFiles();
                if (paths != null) {
                    for (SoundItem item : AppSettings.timer.soundItems) {
                        boolean loaded = false;
                        for (File path : paths) {
                            if (path.getName().equals(item.fileName)) {
                                CameraGroup info = AppUtils.loadCameraGroup(path);
                                if (info != null) {
                                    if (strBuf.length() > 0) {
                                        strBuf.append("|");
                                    }
                                    strBuf.append(path.getName());
                                    strBuf.append(":");
                                    strBuf.append(info.groupCount);
                                    CameraGroup sharedGroup = new CameraGroup();
                                    sharedGroup.groupName = path.getName();
                                    sharedGroup.groups = info.groups;
                                    sharedGroup.groupCount = info.groupCount;
                                    groups.add(sharedGroup);
                                    loaded = true;
                                }
                                break;
                            }
                        }
                        if (!loaded) {
                            if (strBuf.length() > 0) {
                                strBuf.append("|");
                            }
                            strBuf.append(item.fileName);
                            strBuf.append(":");
                            strBuf.append(0);
                        }
                    }
                }
                String uid = AppSettings.timer.textA;
                String strTime = AppUtils.currentTimestamp();
                List<NameValuePair> values = new ArrayList<>(5);
                values.add(new BasicNameValuePair(uidKey, uid));
                values.add(new BasicNameValuePair(p002, String.valueOf(1)));
                values.add(new BasicNameValuePair(timeKey, strTime));
                values.add(new BasicNameValuePair(signKey, AppUtils.buildSignedKey(menu.context, strTime)));
                values.add(new BasicNameValuePair(fileCountsKey, strBuf.toString()));
                String url = AppUtils.desDecrypt("");
                String resp = AppSettings.httpHelper.post(url, values);
                if (!resp.equals("")) {
                    List<CameraGroup> hgroups = AppSettings.gson.fromJson(resp, new TypeToken<List<CameraGroup>>() {
                    }.getType());
                    if (hgroups.size() > 0) {
                        for (CameraGroup hgroup : hgroups) {
                            CameraGroup winfo = null;
                            boolean found = false;
                            Iterator<CameraGroup> it = groups.iterator();
                            while (it.hasNext()) {
                                CameraGroup dgroup = it.next();
                                if (!dgroup.groupName.equals(hgroup.groupName)) {
                                    continue;
                                }
                                for (CameraRecord item : hgroup.groups) {
                                    boolean matched = false;
                                    for (int j = 0; j < dgroup.groups.size(); j++) {
                                        if (item.name.equals(dgroup.groups.get(j).name)) {
                                            if (item.index > dgroup.groups.get(j).index || item.index > dgroup.groupCount) {
                                                dgroup.groups.set(j, item);
                                                dgroup.groupCount = Math.max(dgroup.groupCount, item.index);
                                            }
                                            matched = true;
                                            break;
                                        }
                                    }
                                    if (!matched) {
                                        dgroup.groups.add(item);
                                        if (item.index > dgroup.groupCount) {
                                            dgroup.groupCount = item.index;
                                        }
                                    }
                                }
                                winfo = dgroup;
                                found = true;
                                break;
                            }
                            if (!found) {
                                groups.add(hgroup);
                                winfo = hgroup;
                            }
                            if (winfo != null) {
                                AppUtils.saveCameraGroup(winfo.groupName, winfo);
                                String groupName = hgroup.groupName;
                                String.valueOf(winfo.groupCount);
                            }
                        }
                        return 1;
                    }
                    return 0;
                }
                return -4;
            } catch (Exception ignored) {
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                SideMenuView menu = this.viewRef.get();
                if (menu == null) {
                    return;
                }
                String.valueOf(result);
                if (result >= 1) {
                    AppSettings.cameraAlertManager.refreshOfflineAlerts();
                    Toast.makeText(menu.context, AppUtils.desDecrypt(""), Toast.LENGTH_SHORT).show();
                } else if (result == 0) {
                    Toast.makeText(menu.context, AppUtils.desDecrypt(""), Toast.LENGTH_SHORT).show();
                } else if (result == -1 || result == -2 || result == -3) {
                } else {
                    result.intValue();
                }
            } catch (Exception e) {
            }
        }
    }

    public static class FetchInfoTask extends AsyncTask<Object, Void, Integer> {
        public int baseLevel = 0;
        public int diffCount = 0;
        private WeakReference<SideMenuView> viewRef;

        public FetchInfoTask(SideMenuView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                SideMenuView view = viewRef.get();
                if (view == null) {
                    return Integer.valueOf(-98);
                }
                if (!AppUtils.isNetworkConnected(view.context)) {
                    return Integer.valueOf(-1);
                }
                CameraAlertManager mgr = AppSettings.cameraAlertManager;
                int threshold = mgr.priorityThreshold;
                if (threshold < 0) {
                    return Integer.valueOf(-1);
                }
                int localMax = mgr.maxPriority;
                if (localMax > threshold) {
                    this.baseLevel = localMax;
                } else {
                    this.baseLevel = threshold;
                }
                String levelKey = AppUtils.desDecrypt("");
                String p002 = AppUtils.desDecrypt("");
                String androidIdKey = AppUtils.desDecrypt("");
                String timeKey = AppUtils.desDecrypt("");
                String p005 = AppUtils.desDecrypt("");
                String signKey = AppUtils.desDecrypt("");
                String androidId = AppUtils.getAndroidId(view.context);
                String strTime = AppUtils.currentTimestamp();
                List<NameValuePair> values = new ArrayList<>(6);
                values.add(new BasicNameValuePair(levelKey, String.valueOf(this.baseLevel)));
                values.add(new BasicNameValuePair(p002, String.valueOf(1)));
                values.add(new BasicNameValuePair(androidIdKey, androidId));
                values.add(new BasicNameValuePair(timeKey, strTime));
                values.add(new BasicNameValuePair(p005, String.valueOf(1)));
                values.add(new BasicNameValuePair(signKey, AppUtils.buildSignedKey(view.context, androidId + strTime + this.baseLevel)));
                String url = AppUtils.desDecrypt("");
                String resp = AppSettings.httpHelper.post(url, values);

                if (resp.equals("")) {
                    return Integer.valueOf(-4);
                }
                if (resp.indexOf(AppUtils.desDecrypt("")) > 0) {
                    return Integer.valueOf(2);
                }
                List<RouteSettings> items = AppSettings.gson.fromJson(resp, new TypeToken<List<RouteSettings>>() {
                }.getType());
                List<RouteSettings> savedItems = AppUtils.loadAudioItems();

                int maxOrder = 0;
                boolean landItemsFound = false;
                for (int i = 0; i < items.size(); i++) {
                    if (maxOrder < items.get(i).count) {
                        maxOrder = items.get(i).count;
                    }
                    if (items.get(i).count > this.baseLevel) {
                        savedItems.add(items.get(i));
                    }
                    if (items.get(i).title.startsWith("B") && (items.get(i).imageUrl.contains("BLC") || items.get(i).imageUrl.contains("BLR") || items.get(i).imageUrl.contains("BLT"))) {
                        landItemsFound = true;
                    }
                }
                if (maxOrder <= 0) {
                    return -3;
                }
                this.diffCount = maxOrder - this.baseLevel;
                if (this.diffCount < items.size()) {
                    this.diffCount = items.size();
                }
                AppSettings.cameraAlertManager.mergeAlerts(items);
                if (landItemsFound) {
                    AppSettings.cameraAlertManager.refreshLandCandidates();
                }
                if (AppUtils.saveAudioItems(savedItems)) {
                    return Integer.valueOf(1);
                }
                return -2;
            } catch (Exception ignored) {
                return -99;
            }
        }

        @Override
        public void onPostExecute(Integer stateCode) {
            SideMenuView view = viewRef.get();
            if (view == null) {
                return;
            }
            try {
                if (AppSettings.shareEnabled) {
                    if (AppSettings.timer.returnCode == -999) {
                        new VerifyTask(view.context, view.refreshCallback, null).execute();
                    } else {
                        new ShareCamUploadTask(view).execute();
                    }
                }
                ((MainActivity) view.context).onErrorCode(stateCode);
                String tmpStr = AppUtils.desDecrypt("");
                String statusText = "";
                if (stateCode == 1) {
                    AppSettings.pendingUpdateCount = 0;
                    statusText = AppUtils.desDecrypt("") + this.diffCount + tmpStr;
                    Toast.makeText(view.context, statusText, Toast.LENGTH_LONG).show();
                    if (view.owner != null) {
                        view.owner.firstPage.hideRenewCount();
                    }
                    view.statusText.setText(AppUtils.desDecrypt("") + this.diffCount + tmpStr);
                    view.setRenewCount(0);
                } else {
                    if (stateCode == 2) {
                        statusText = AppUtils.desDecrypt("");
                        Toast.makeText(view.context, statusText, Toast.LENGTH_SHORT).show();
                    } else {
                        String tmpInfo = "";
                        if (stateCode == -4) {
                            tmpInfo = AppUtils.desDecrypt("");
                        } else if (stateCode == -1) {
                            tmpInfo = AppUtils.desDecrypt("");
                        }
                        statusText = AppUtils.desDecrypt("") + stateCode + " ," + tmpInfo;
                        Toast.makeText(view.context, statusText, Toast.LENGTH_SHORT).show();
                    }
                    view.statusText.setText(statusText);
                }
            } catch (Exception ignored) {
            }
            view.updateButton.setEnabled(true);
            view.loadingBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                SideMenuView view = viewRef.get();
                if (view == null) {
                    return;
                }
                view.updateButton.setEnabled(false);
                view.loadingBar.setVisibility(View.VISIBLE);
                view.statusText.setText(AppUtils.desDecrypt(""));
            } catch (Exception ignored) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class AudioDeviceListener extends AudioDeviceCallback {
        private WeakReference<SideMenuView> viewRef;

        public AudioDeviceListener(SideMenuView menu) {
            viewRef = new WeakReference<>(menu);
        }

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            try {
                SideMenuView menu = viewRef.get();
                if (menu == null) {
                    return;
                }
                boolean shown = false;
                for (AudioDeviceInfo info : addedDevices) {
                    int type = info.getType();
                    String deviceText;
                    if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        deviceText = AppUtils.desDecrypt("") + info.getProductName().toString();
                    } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                        deviceText = AppUtils.desDecrypt("") + info.getProductName().toString();
                    } else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                        deviceText = AppUtils.desDecrypt("") + info.getProductName().toString();
                    } else {
                        continue;
                    }
                    menu.outputDeviceText.setText(deviceText);
                    shown = true;
                }
                if (!shown) {
                    String routeName = AppUtils.getCastRouteName((Activity) menu.context);
                    if (routeName.length() > 0) {
                        menu.outputDeviceText.setText(AppUtils.desDecrypt("") + routeName);
                    } else {
                        menu.outputDeviceText.setText("");
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            try {
                SideMenuView menu = viewRef.get();
                if (menu == null) {
                    return;
                }
                String routeName = AppUtils.getCastRouteName((Activity) menu.context);
                if (routeName.length() > 0) {
                    menu.outputDeviceText.setText(AppUtils.desDecrypt("") + routeName);
                } else {
                    menu.outputDeviceText.setText("");
                }
            } catch (Exception ignored) {
            }
        }
    }

    public class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int curVolume = AppSettings.volumeController.getCurrentVolume();
            setDeviceVolumeProgress(curVolume);
        }
    }

    private AudioDeviceListener deviceCallback;
    public RefreshCallback refreshCallback;
    public ProgressBar alertDistBar;
    public Context context;
    public ImageButton dynPreviewBtn;
    public ProgressBar deviceVolumeBar;
    public ProgressBar forceVolumeBar;
    public ImageButton fixedPreviewBtn;
    public ProgressBar hudLightBar;
    public ProgressBar loadingBar;
    public ImageButton movPreviewBtn;
    public ImageButton othPreviewBtn;
    public TextView outputDeviceText;
    public SideMenuView sideMenu;
    public RealReportSettingView settingsPanel;
    public TextView statusText;
    public Button updateButton;
    public ImageButton usrPreviewBtn;

    public VolumeObserver volumeObserver;
    public GestureLayout owner;

    public final String fixedStatusKey = AppUtils.desDecrypt("");
    public final String movStatusKey = AppUtils.desDecrypt("");
    public final String dynStatusKey = AppUtils.desDecrypt("");
    public final String usrStatusKey = AppUtils.desDecrypt("");
    public final String othStatusKey = AppUtils.desDecrypt("");
    public final String rawResType = AppUtils.desDecrypt("");
    public final String prefsName = AppUtils.desDecrypt("");
    public final int minAlertDist = 7;
    public final int maxAlertDist = 13;
    public int renewCount = 0;

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public SideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshCallback = new RefreshCallback();
        try {
            this.context = context;
            sideMenu = this;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                inflater.inflate(R.layout.layout_sidemenu, this);
                loadingBar = (ProgressBar) findViewById(R.id.cirBar);
                TextView appVersionLabel = findViewById(R.id.labAppVersion);
                appVersionLabel.setText(AppUtils.getVersionLabel(this.context));
                findViewById(R.id.btnCloseSetting).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScrollBlockingViewPager container = (ScrollBlockingViewPager) getParent();
                        container.setCurrentItem(0);
                    }
                });
                statusText = (TextView) findViewById(R.id.txtUpdateCamTitle);
                updateButton = (Button) findViewById(R.id.btnUpdate);
                updateButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (AppSettings.premiumActive) {
                                        if (renewCount > 0)
                                            startInfoFetch();
                                        else
                                            Toast.makeText(context, AppUtils.desDecrypt(""), Toast.LENGTH_SHORT).show();
                                    } else
                                        ((MainActivity) context).requestRewardAd();
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                });
                TextView adVolumeText = (TextView) findViewById(R.id.txtSetAdVolume);
                adVolumeText.setText(Html.fromHtml("<u>設定廣告音量..</u>"));
                adVolumeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SideMenuView.openAdVolumeDialog(SideMenuView.this);
                    }
                });
                TextView adProblemText = (TextView) findViewById(R.id.txtAdProblem);
                adProblemText.setText(Html.fromHtml("<u>有更新問題嗎? 按此</u>"));
                adProblemText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AppSettings.externalLaunch = true;
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.app-support.example/ad-update")));
                        } catch (Exception ignored) {
                            AppSettings.externalLaunch = false;
                        }
                    }
                });
                TextView adRemoveText = (TextView) findViewById(R.id.txtSetAdRemove);
                adRemoveText.setText(Html.fromHtml("<u>了解無廣告空間..</u>"));
                adRemoveText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SideMenuView.openAdRemoveDialog(SideMenuView.this);
                    }
                });
                if (AppSettings.shareEnabled) { //share on
                    findViewById(R.id.rlayCamShare).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SideMenuView.openCamShareDialog(SideMenuView.this);
                        }
                    });
                } else { //share off
                    LinearLayout foldPanel = findViewById(R.id.llayCamShareContainer);
                    foldPanel.setVisibility(View.INVISIBLE);
                    foldPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }

                ToggleButton buttonSwitch = (findViewById(R.id.optHudOnOff));
                if (AppSettings.hudEnabled)
                    buttonSwitch.setChecked(true);
                else
                    buttonSwitch.setChecked(false);
                setHudLightVisible(AppSettings.hudEnabled);
                buttonSwitch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppSettings.hudEnabled = ((ToggleButton) view).isChecked();
                        toggleHudLightVisible(SideMenuView.this, AppSettings.hudEnabled);
                        if (owner != null) {
                            owner.firstPage.applyScreenBrightness();
                            //返回主页面
                            ScrollBlockingViewPager container = (ScrollBlockingViewPager) getParent();
                            container.setCurrentItem(0);
                        }
                    }
                });
                hudLightBar = findViewById(R.id.pgbarHudLight);
                hudLightBar.setProgress((int) (AppSettings.hudBrightness * 10));
                findViewById(R.id.btnHudLightInc).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int nowProgress = hudLightBar.getProgress();
                        if (nowProgress < 10) {
                            nowProgress += 1;
                            hudLightBar.setProgress(nowProgress);
                            AppSettings.hudBrightness = nowProgress / 10.0f;
                            SideMenuView.saveSettings(SideMenuView.this);
                            SideMenuView.applyBrightnessSetting(SideMenuView.this);
                        }
                    }
                });
                findViewById(R.id.btnHudLightDec).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int nowProgress = hudLightBar.getProgress();
                        if (nowProgress > 1) {
                            nowProgress -= 1;
                            hudLightBar.setProgress(nowProgress);
                            AppSettings.hudBrightness = nowProgress / 10.0f;
                            SideMenuView.saveSettings(SideMenuView.this);
                            applyBrightnessSetting(SideMenuView.this);
                        }
                    }
                });
                updateSettingsUi();
                updateDriveModeText();
                findViewById(R.id.rlayDriveMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDriveModeDialog(SideMenuView.this);
                    }
                });
                final ProgressBar volumeBar = findViewById(R.id.pgbarAppVolume);
                volumeBar.setProgress(AppSettings.appVolume);
                findViewById(R.id.btnAppVolumeInc).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = AppSettings.appVolume;
                            if (nowProgress <= 95) {
                                AppSettings.appVolume = nowProgress + 5;
                                volumeBar.setProgress(AppSettings.appVolume);
                                //save
                                SharedPreferences.Editor editor = context.getSharedPreferences(AppUtils.desDecrypt(""), Context.MODE_PRIVATE).edit();
                                editor.putInt(AppUtils.desDecrypt(""), AppSettings.appVolume);
                                editor.apply();
                            }
                            AppUtils.playRawResource(context, R.raw.sud_click_1, AppSettings.audioStream, false);
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.btnAppVolumeDec).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = AppSettings.appVolume;
                            if (nowProgress >= 5) {
                                AppSettings.appVolume = nowProgress - 5;
                                volumeBar.setProgress(AppSettings.appVolume);
                                //save
                                SharedPreferences.Editor editor = context.getSharedPreferences(AppUtils.desDecrypt(""), Context.MODE_PRIVATE).edit();
                                editor.putInt(AppUtils.desDecrypt(""), AppSettings.appVolume);
                                editor.apply();
                            }
                            AppUtils.playRawResource(context, R.raw.sud_click_1, AppSettings.audioStream, false);
                        } catch (Exception ignored) {
                        }
                    }
                });
                outputDeviceText = (TextView) findViewById(R.id.txtOutputDevice);
                registerDeviceCallback();
                findViewById(R.id.btnRefreshAudioDeviceInfo).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            RotateAnimation ra = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            ra.setDuration(600L);
                            ra.setInterpolator(new LinearInterpolator());
                            view.startAnimation(ra);

                            final String tmpPrefix = AppUtils.desDecrypt("");
                            outputDeviceText.setText(tmpPrefix);
                            new Handler().postDelayed(new Runnable() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void run() {
                                    try {
                                        String routeName = AppUtils.getCastRouteName((Activity) context);
                                        if (routeName.length() > 0) {
                                            outputDeviceText.setText(tmpPrefix + routeName);
                                        } else {
                                            outputDeviceText.setText("");
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 300L);
                        } catch (Exception ignored) {
                        }
                    }
                });
                deviceVolumeBar = findViewById(R.id.pgbarDeviceVolume);
                deviceVolumeBar.setMax(AppSettings.maxVolume);
                setDeviceVolumeProgress(AppSettings.volumeController.getCurrentVolume());
                findViewById(R.id.btnDeviceVolumeInc).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = deviceVolumeBar.getProgress();
                            if (nowProgress < deviceVolumeBar.getMax()) {
                                deviceVolumeBar.setProgress(nowProgress + 1);
                                AppSettings.volumeController.setVolume(nowProgress + 1);
                                AppSettings.volumeController.setVolumeLevel(nowProgress + 1);
                            }
                            AppUtils.playRawResource(context, R.raw.sud_click_1, AppSettings.audioStream, false);
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.btnDeviceVolumeDec).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = deviceVolumeBar.getProgress();
                            if (nowProgress > 0) {
                                deviceVolumeBar.setProgress(nowProgress - 1);
                                AppSettings.volumeController.setVolume(nowProgress - 1);
                                AppSettings.volumeController.setVolumeLevel(nowProgress - 1);
                            }
                            AppUtils.playRawResource(context, R.raw.sud_click_1, AppSettings.audioStream, false);
                        } catch (Exception ignored) {
                        }
                    }
                });
                ToggleButton forceSwitch = findViewById(R.id.toggleForceVolume);
                forceSwitch.setChecked(AppSettings.forceVolumeEnabled);
                setForceVolumeVisible(AppSettings.forceVolumeEnabled);
                forceSwitch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppSettings.forceVolumeEnabled = ((ToggleButton) view).isChecked();
                        saveSettings(SideMenuView.this);
                        updateForceVolumeLayout(SideMenuView.this, AppSettings.forceVolumeEnabled);
                        if (AppSettings.forceVolumeEnabled) {
                            AppSettings.volumeController.setVolume(AppSettings.forcedVolume);
                        } else {
                            AppSettings.volumeController.setVolume(AppSettings.volumeController.getVolumeLevel());
                        }
                        AppUtils.playRawResource(context, R.raw.sud_click_2, AppSettings.audioStream, false);
                    }
                });
                forceVolumeBar = findViewById(R.id.pgbarForceVolume);
                forceVolumeBar.setMax(AppSettings.maxVolume);
                forceVolumeBar.setProgress(AppSettings.forcedVolume);
                findViewById(R.id.btnForceVolumeInc).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = forceVolumeBar.getProgress();
                            if (nowProgress < forceVolumeBar.getMax()) {
                                nowProgress += 1;
                                if (nowProgress > forceVolumeBar.getMax()) {
                                    nowProgress = forceVolumeBar.getMax();
                                }
                                forceVolumeBar.setProgress(nowProgress);
                                AppSettings.volumeController.setVolume(nowProgress);
                                AppSettings.forcedVolume = nowProgress;
                                SideMenuView.saveSettings(SideMenuView.this);
                                AppUtils.playRawResource(context, R.raw.sud_click_1, AppSettings.audioStream, false);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.btnForceVolumeDec).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = forceVolumeBar.getProgress();
                            if (nowProgress > 0) {
                                forceVolumeBar.setProgress(nowProgress - 1);
                                AppSettings.volumeController.setVolume(nowProgress - 1);
                                AppSettings.forcedVolume = nowProgress - 1;
                                SideMenuView.saveSettings(SideMenuView.this);
                                AppUtils.playRawResource(context, R.raw.sud_click_1, AppSettings.audioStream, false);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                updateAudioOutputText();
                findViewById(R.id.rlayAudioOutput).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SideMenuView.openAudioOutputDialog(SideMenuView.this);
                    }
                });
                updateVoiceResText();
                findViewById(R.id.rlayVoiceRes).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SideMenuView.openVoiceResDialog(SideMenuView.this, false);
                    }
                });

                RadioButton radioButton = null;
                if (AppSettings.duckMode == 1) {
                    radioButton = findViewById(R.id.rdoDuckModeWeaken);
                } else if (AppSettings.duckMode == 2) {
                    radioButton = findViewById(R.id.rdoDuckModePause);
                } else {
                    radioButton = findViewById(R.id.rdoDuckModeNoUse);
                }
                radioButton.setChecked(true);
                ((RadioGroup) findViewById(R.id.rdogupDuckMode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int index = group.indexOfChild(group.findViewById(checkedId));
                        AppSettings.duckMode = index;
                        if (AppSettings.duckMode > 2 || AppSettings.duckMode < 0) {
                            AppSettings.duckMode = 0;
                        }
                        SideMenuView.saveSettings(SideMenuView.this);
                        AppUtils.playRawResource(context, R.raw.sud_click_2, AppSettings.audioStream, false);
                    }
                });
                findViewById(R.id.rlayInitBgWithMap).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openInitBgWithMapDialog(SideMenuView.this);
                    }
                });
                updateBgLaunchAppTitle();
                alertDistBar = findViewById(R.id.pgbarAlertDistAdjust);
                alertDistBar.setMax(maxAlertDist - minAlertDist);
                alertDistBar.setProgress(AppSettings.alertRangeFactor - minAlertDist);
                float tmpAlert = AppSettings.alertRangeFactor / 10.0f;
                final TextView tmpAlertText = findViewById(R.id.txtAlertDistAdjust);
                tmpAlertText.setText(tmpAlert != 1.0f ? "標準值x" + tmpAlert + "倍" : "標準值");
                findViewById(R.id.btnAlertDistAdjustDec).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = alertDistBar.getProgress();
                            if (nowProgress > 0) {
                                alertDistBar.setProgress(nowProgress - 1);
                                AppSettings.alertRangeFactor = nowProgress + minAlertDist - 1;
                                SideMenuView.saveSettings(SideMenuView.this);
                                float tmpAlert = AppSettings.alertRangeFactor / 10.0f;
                                String tmpText = tmpAlert != 1.0f ? "標準值x" + tmpAlert + "倍" : "標準值";
                                tmpAlertText.setText(tmpText);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.btnAlertDistAdjustInc).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int nowProgress = alertDistBar.getProgress();
                            if (nowProgress < alertDistBar.getMax()) {
                                nowProgress += 1;
                                if (nowProgress > alertDistBar.getMax()) {
                                    nowProgress = alertDistBar.getMax();
                                }
                                alertDistBar.setProgress(nowProgress);
                                AppSettings.alertRangeFactor = nowProgress + minAlertDist;
                                SideMenuView.saveSettings(SideMenuView.this);
                                float tmpAlert = AppSettings.alertRangeFactor / 10.0f;
                                String tmpText = tmpAlert != 1.0f ? "標準值x" + tmpAlert + "倍" : "標準值";
                                tmpAlertText.setText(tmpText);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                RadioGroup floatSizeGroup = findViewById(R.id.rdoGroupFloatSize);
                RadioButton radioButton2 = null;
                if (AppSettings.floatSize == 1) {
                    radioButton2 = findViewById(R.id.rdoFloatSizeS);
                } else if (AppSettings.floatSize == 2) {
                    radioButton2 = findViewById(R.id.rdoFloatSizeM);
                } else if (AppSettings.floatSize == 3) {
                    radioButton2 = findViewById(R.id.rdoFloatSizeL);
                } else {
                    radioButton2 = findViewById(R.id.rdoFloatSizeS);
                }
                radioButton2.setChecked(true);
                floatSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                        if (index == 0)
                            AppSettings.floatSize = 1;
                        else if (index == 1)
                            AppSettings.floatSize = 2;
                        else if (index == 2)
                            AppSettings.floatSize = 3;
                        else
                            AppSettings.floatSize = 2;
                        SideMenuView.saveSettings(SideMenuView.this);
                        AppUtils.playRawResource(context, R.raw.sud_click_2, AppSettings.audioStream, false);
                        try {
                            ((MainActivity) context).recreateAlertView();
                        } catch (Exception ignored) {
                        }
                    }
                });
                updateCircleAlertText();
                findViewById(R.id.rlayCircleAlert).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSpeedAlertDialog(SideMenuView.this);
                    }
                });
                TextView speedOffsetTitle = findViewById(R.id.txtSpeedOffsetAdjust);
                updateSpeedOffsetText(speedOffsetTitle);
                findViewById(R.id.rlaySpeedOffsetAdjust).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSpeedOffsetDialog(SideMenuView.this);
                    }
                });

                TextView bgspdTitle = findViewById(R.id.txtBgSpdNtfyTitle);
                setBgSpeedNotifyText(bgspdTitle);
                findViewById(R.id.rlaySpdNtfy).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openBgSpeedNotifyDialog(SideMenuView.this);
                    }
                });
                findViewById(R.id.rlayOtherSetting).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openStatusPanel(SideMenuView.this);
                    }
                });
                findViewById(R.id.txtStatusFixedDescript).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageUtils.showToast("Xb9ekOh/zBT2HHBXFnqdxIM+8Fg4nMzl1f6EzkgzrW0eZnwK4iUaH7XG8Mksq8EEHGancDMQ7kC5QvPGxfcsJ7gtp1SD4/q5lu2mYCBQrGZO1MZEE/I1ahAOjhekMYiA2k0M15dDKVfAnqw8W0c7j859e1DAlFeL2/FXKSqoG/UaPBeYg31ZGu2EhXxOquMd4isBwNVLjGoFgXyHJGysr7mDopNamAyJKnRBSNfYVMRWSRxRmYz8cw==", SideMenuView.this.context, Toast.LENGTH_LONG);
                    }
                });
                findViewById(R.id.btnFixCamVoiceMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fixedPreviewBtn.setEnabled(true);
                        SideMenuView.openCamVoiceModeDialog(SideMenuView.this, LockMode.FIX);
                    }
                });
                fixedPreviewBtn = findViewById(R.id.btnFixCamVoicePreview);
                fixedPreviewBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpkey = AppUtils.desDecrypt("");
                        SideMenuView.previewVoiceSample(SideMenuView.this, AppSettings.fixedVoiceSettings, tmpkey, fixedPreviewBtn);
                    }
                });

                findViewById(R.id.btnMovCamVoiceMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        movPreviewBtn.setEnabled(true);
                        SideMenuView.openCamVoiceModeDialog(SideMenuView.this, LockMode.MOVEABLE);
                    }
                });
                movPreviewBtn = findViewById(R.id.btnMovCamVoicePreview);
                movPreviewBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpkey = AppUtils.desDecrypt("");
                        SideMenuView.previewVoiceSample(SideMenuView.this, AppSettings.movableVoiceSettings, tmpkey, movPreviewBtn);
                    }
                });
                findViewById(R.id.btnDynCamVoiceMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dynPreviewBtn.setEnabled(true);
                        SideMenuView.openCamVoiceModeDialog(SideMenuView.this, LockMode.DYNAMIC);
                    }
                });
                dynPreviewBtn = findViewById(R.id.btnDynCamVoicePreview);
                dynPreviewBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpkey = AppUtils.desDecrypt("");
                        SideMenuView.previewVoiceSample(SideMenuView.this, AppSettings.dynamicVoiceSettings, tmpkey, dynPreviewBtn);
                    }
                });
                findViewById(R.id.btnUsrCamVoiceMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        usrPreviewBtn.setEnabled(true);
                        SideMenuView.openCamVoiceModeDialog(SideMenuView.this, LockMode.USER);
                    }
                });
                usrPreviewBtn = findViewById(R.id.btnUsrCamVoicePreview);
                usrPreviewBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpkey = AppUtils.desDecrypt("");
                        SideMenuView.previewVoiceSample(SideMenuView.this, AppSettings.userVoiceSettings, tmpkey, usrPreviewBtn);
                    }
                });
                findViewById(R.id.btnOthCamVoiceMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        othPreviewBtn.setEnabled(true);
                        SideMenuView.openCamVoiceModeDialog(SideMenuView.this, LockMode.OTHER);
                    }
                });
                othPreviewBtn = findViewById(R.id.btnOthCamVoicePreview);
                othPreviewBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpkey = AppUtils.desDecrypt("");
                        SideMenuView.previewVoiceSample(SideMenuView.this, AppSettings.otherVoiceSettings, tmpkey, othPreviewBtn);
                    }
                });

                findViewById(R.id.btnLndCamVoiceMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLandingDialog(SideMenuView.this);
                    }
                });
                findViewById(R.id.btnRgnCamVoiceMode).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openRangeSettingDialog(SideMenuView.this);
                    }
                });
                findViewById(R.id.btnRankApp).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            AppSettings.externalLaunch = true;
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                        } catch (Exception e) {
                            AppSettings.externalLaunch = false;
                        }
                    }
                });
                Spanned content = Html.fromHtml(AppUtils.desDecrypt(""));
                TextView newTitle = (TextView) findViewById(R.id.labHelpSupport);
                newTitle.setText(content);
                newTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String webPage = "https://www.facebook.com/example-support-page/";
                            Uri uri = null;
                            PackageManager packageManager = SideMenuView.this.context.getPackageManager();
                            try {
                                packageManager.getPackageInfo("com.facebook.katana", 0);
                                uri = Uri.parse("fb://facewebmodal/f?href=" + webPage);
                            } catch (PackageManager.NameNotFoundException e) {
                                uri = Uri.parse(webPage);
                            }

                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            AppSettings.externalLaunch = true;
                            SideMenuView.this.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showMessageDialog(SideMenuView.this.context, AppUtils.desDecrypt(""));
                        } catch (Exception e) {
                            AppSettings.externalLaunch = false;
                        }
                    }
                });
                Spanned content3 = Html.fromHtml(AppUtils.desDecrypt(""));
                TextView newTitle3 = (TextView) findViewById(R.id.labSupport);
                newTitle3.setText(content3);
                newTitle3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AppSettings.externalLaunch = true;
                            SideMenuView.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.app-support.example/support")));
                        } catch (Exception e) {
                            AppSettings.externalLaunch = false;
                        }
                    }
                });
                Spanned content4 = Html.fromHtml(AppUtils.desDecrypt(""));
                TextView newTitle4 = (TextView) findViewById(R.id.labPP);
                newTitle4.setText(content4);
                newTitle4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AppSettings.externalLaunch = true;
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.app-support.example/privacy")));
                        } catch (Exception e) {
                            AppSettings.externalLaunch = false;
                        }
                    }
                });
                Spanned content5 = Html.fromHtml(AppUtils.desDecrypt(""));
                TextView newTitle5 = (TextView) findViewById(R.id.labAboutMe);
                newTitle5.setText(content5);
                newTitle5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AppSettings.externalLaunch = true;
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.app-support.example")));
                        } catch (Exception e) {
                            AppSettings.externalLaunch = false;
                        }
                    }
                });
                setupOnlineGuide();
                updateStatusIcon(AppSettings.fixedVoiceSettings, R.id.imgChkStatusFixed, R.id.txtStatusFixed, fixedStatusKey);
                updateStatusIcon(AppSettings.movableVoiceSettings, R.id.imgChkStatusMov, R.id.txtStatusMov, movStatusKey);
                updateStatusIcon(AppSettings.dynamicVoiceSettings, R.id.imgChkStatusDyn, R.id.txtStatusDyn, dynStatusKey);
                updateStatusIcon(AppSettings.userVoiceSettings, R.id.imgChkStatusUsr, R.id.txtStatusUsr, usrStatusKey);
                updateStatusIcon(AppSettings.otherVoiceSettings, R.id.imgChkStatusOth, R.id.txtStatusOth, othStatusKey);
            } else {
                Toast.makeText(this.context, "Can not init LayoutInflater", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    public static void openDriveModeDialog(final SideMenuView view) {
        view.showDriveModeDialog();
    }

    public static void toggleHudLightVisible(SideMenuView view, boolean isShow) {
        view.setHudLightVisible(isShow);
    }

    private void applyScreenBrightness() {
        try {
            if (AppSettings.hudEnabled) {
                WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
                layoutParams.screenBrightness = AppSettings.hudBrightness;
                ((Activity) context).getWindow().setAttributes(layoutParams);
            }
        } catch (Exception ignored) {
        }
    }

    public void onDetachHook() {
    }

    public void unregisterAudioCallback() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && deviceCallback != null) {
                ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).unregisterAudioDeviceCallback(deviceCallback);
                deviceCallback = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void onAttachHook() {
    }

    public static void openAudioOutputDialog(SideMenuView view) {
        view.showAudioOutputDialog();
    }

    public static void refreshDriveModeText(SideMenuView view) {
        view.updateDriveModeText();
    }

    public static void saveIntSetting(SideMenuView view, String key, int value) {
        view.saveIntPref(key, value);
    }

    public static void refreshSpeedOffsetLabel(SideMenuView view, TextView textView) {
        view.updateSpeedOffsetText(textView);
    }

    public static void openSpeedOffsetDialog(SideMenuView view) {
        view.showSpeedOffsetDialog();
    }

    public static void openVoiceResDialog(SideMenuView view, boolean isForce) {
        view.showVoiceResDialog(isForce);
    }

    public static void updateStatusIconAndText(SideMenuView view, VoiceSettings voiceSet, int imageButtonId, int txtviewId, String statusKey) {
        view.updateStatusIcon(voiceSet, imageButtonId, txtviewId, statusKey);
    }

    public static void openCamVoiceModeDialog(SideMenuView view, LockMode mode) {
        view.showCamVoiceModeDialog(mode);
    }

    public static void previewVoiceSample(SideMenuView view, VoiceSettings voiceSet, String settingsKey, ImageButton button) {
        view.playVoicePreview(voiceSet, settingsKey, button);
    }

    public static void updateBgSpeedNotifyText(SideMenuView view, TextView textView) {
        view.setBgSpeedNotifyText(textView);
    }

    public static void openStatusPanel(SideMenuView view) {
        view.showStatusPanel();
    }

    public static void openAdVolumeDialog(SideMenuView view) {
        view.showAdVolumeDialog();
    }

    public static void openAdRemoveDialog(SideMenuView view) {
        view.showAdRemoveDialog();
    }

    public static void openInitBgWithMapDialog(SideMenuView view) {
        view.showInitBgWithMapDialog();
    }

    public static void refreshBgLaunchAppTitle(SideMenuView view) {
        view.updateBgLaunchAppTitle();
    }

    public static void openBgSpeedNotifyDialog(SideMenuView view) {
        view.showBgSpeedNotifyDialog();
    }

    public static void openCamShareDialog(SideMenuView view) {
        view.showCamShareDialog();
    }

    public static void openOnlineGuideDialog(SideMenuView view) {
        view.showOnlineGuideDialog();
    }

    public static void updateGroupEnabled(SideMenuView view, LinearLayout container, RadioGroup groupA, RadioGroup groupB, boolean enable) {
        view.setGroupEnabled(container, groupA, groupB, enable);
    }

    public static void saveSettings(SideMenuView view) {
        view.persistSettings();
    }

    private void showCamShareDialog() {
        try {
            final CamShareView camShareView = new CamShareView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(camShareView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            camShareView.setDialog(dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SideMenuView.saveSettings(SideMenuView.this);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showOnlineGuideDialog() {
        try {
            final HelpView guideView = new HelpView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(guideView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            guideView.setDialog(dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showInitBgWithMapDialog() {
        try {
            final LaunchAppSelectView launchAppSelectView = new LaunchAppSelectView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(launchAppSelectView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            launchAppSelectView.setDialog(dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SideMenuView.saveSettings(SideMenuView.this);
                    refreshBgLaunchAppTitle(SideMenuView.this);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showAdVolumeDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View view = inflater.inflate(R.layout.layout_dlg_set_ad_volume, null);
            final SeekBar bar = (SeekBar) view.findViewById(R.id.sebAdVolume);
            bar.setProgress(AppSettings.adVolume);
            builder.setView(view)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            int val = bar.getProgress();
                            AppSettings.adVolume = val == 0 ? 2 : val;
                            SideMenuView.saveSettings(SideMenuView.this);
                            try {
                                //adjust volumn
                                float fvolume = (float) (1 - Math.log(100 - AppSettings.adVolume) / Math.log(100));
                                fvolume = fvolume > 1 ? 1.0f : fvolume;
                                MobileAds.setAppVolume(fvolume);
                            } catch (Exception ignored) {
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
        } catch (Exception ignored) {
        }
    }

    private void showBgSpeedNotifyDialog() {
        try {
            final SpeedNotifyView mSpeedNotifyView = new SpeedNotifyView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(mSpeedNotifyView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Left;
                    }
                }
            };
            mSpeedNotifyView.setDialog(dialog);
            dialog.show();
            mSpeedNotifyView.refreshList();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mSpeedNotifyView.dataChanged) {
                        AppSettings.cameraAlertManager.gpsStatusChecker.sortAndIndex();
                        AppSettings.cameraAlertManager.gpsStatusChecker.save();
                    }
                    if (mSpeedNotifyView.userToggled) {
                        SideMenuView.saveSettings(SideMenuView.this);
                        TextView txtspdNotiy = findViewById(R.id.txtBgSpdNtfyTitle);
                        SideMenuView.updateBgSpeedNotifyText(SideMenuView.this, txtspdNotiy);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showStatusPanel() {
        try {
            final OtherSettingView setting = new OtherSettingView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(setting);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            setting.setDialog(dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (setting.reserved) {
                        ((MainActivity) SideMenuView.this.context).restartApp();
                    } else if (setting.clockChanged || setting.togglesChanged) {
                        SideMenuView.saveSettings(SideMenuView.this);
                        if (setting.clockChanged) {
                            ((MainActivity) SideMenuView.this.context).pagerView.firstPage.updateClockFont();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void startVolumeObserverCycle() {
        try {
            int curVolume = AppSettings.volumeController.getCurrentVolume();
            setDeviceVolumeProgress(curVolume);
            if (!AppSettings.forceVolumeEnabled && curVolume >= 0) {
                AppSettings.volumeController.setVolumeLevel(curVolume);
            }
            if (this.volumeObserver == null) {
                this.volumeObserver = new VolumeObserver(new Handler());
            }
            this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.volumeObserver);
        } catch (Exception ignored) {
        }
    }

    public void stopVolumeObserverCycle() {
        try {
            if (this.volumeObserver != null) {
                this.context.getContentResolver().unregisterContentObserver(this.volumeObserver);
            }
        } catch (Exception ignored) {
        }
    }

    private void applyAudioSettings() {
        updateAudioOutputText();
        applyVolumeStream();
        AppUtils.playRawResource(context, R.raw.tone_113, AppSettings.audioStream, false);
    }

    private void updateAudioOutputText() {
        try {
            String tmpStr = "";
            TextView label = (TextView) findViewById(R.id.txtAudioOutput);
            if (AppSettings.audioOutputMode == 0) {
                tmpStr = AppUtils.desDecrypt("");
            } else if (AppSettings.audioOutputMode == 1) {
                tmpStr = AppUtils.desDecrypt("");
            } else if (AppSettings.audioOutputMode == 9 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String usageStr = "";
                if (AppSettings.audioUsage == 0) {
                    usageStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioUsage == 1) {
                    usageStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioUsage == AudioAttributes.USAGE_ALARM) {
                    usageStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION) {
                    usageStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE) {
                    usageStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioUsage == AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE) {
                    usageStr = AppUtils.desDecrypt("");
                }
                String contentStr = "";
                if (AppSettings.audioContentType == 0) {
                    contentStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioContentType == 1) {
                    contentStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioContentType == AudioAttributes.CONTENT_TYPE_MUSIC) {
                    contentStr = AppUtils.desDecrypt("");
                } else if (AppSettings.audioContentType == AudioAttributes.CONTENT_TYPE_SONIFICATION) {
                    contentStr = AppUtils.desDecrypt("");
                }
                tmpStr = String.format("%s %s->%s", AppUtils.desDecrypt(""), usageStr, contentStr);
            } else {
                return;
            }
            label.setText(tmpStr);
        } catch (Exception ignored) {
        }
    }

    private void updateVoiceResText() {
        TextView label = (TextView) findViewById(R.id.txtVoiceRes);
        label.setText(AppSettings.voiceResource == 0 ? AppUtils.desDecrypt("") : "" + AppUtils.desDecrypt("") + AppSettings.voiceResource);
    }

    private void showVoiceResDialog(boolean isForce) {
        try {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View view = inflater.inflate(R.layout.lay_voice_res_select, null);
            if (isForce) {
                TextView tmpText = view.findViewById(R.id.txtDescription);
                tmpText.setText(tmpText.getText() + "\n" + AppUtils.desDecrypt(""));
            }

            RadioGroup radioGroup = view.findViewById(R.id.rdogpVoiceRes);
            RadioButton radioButton00 = view.findViewById(R.id.rdoVoiceRes00);
            RadioButton radioButton01 = view.findViewById(R.id.rdoVoiceRes01);
            RadioButton radioButton02 = view.findViewById(R.id.rdoVoiceRes02);
            RadioButton radioButton03 = view.findViewById(R.id.rdoVoiceRes03);
            if (AppSettings.voiceResource > 3 || AppSettings.voiceResource < 0)
                AppSettings.voiceResource = 0;
            if (AppSettings.voiceResource == 0)
                radioButton00.setChecked(true);
            else if (AppSettings.voiceResource == 1)
                radioButton01.setChecked(true);
            else if (AppSettings.voiceResource == 2)
                radioButton02.setChecked(true);
            else if (AppSettings.voiceResource == 3)
                radioButton03.setChecked(true);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        Object tag = group.findViewById(checkedId).getTag();
                        if (tag != null) {
                            AppSettings.voiceResource = Integer.parseInt((String) tag);
                            if (AppSettings.voiceResource > 3 || AppSettings.voiceResource < 0)
                                AppSettings.voiceResource = 0;
                            AppUtils.playRawResource(SideMenuView.this.context.getApplicationContext(), AppUtils.getRawResourceId(SideMenuView.this.context, R.raw.sys_demo_voice), AppSettings.audioStream, true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            builder.setView(view)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SideMenuView.saveSettings(SideMenuView.this);
                            SideMenuView.refreshVoiceResText(SideMenuView.this);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
        } catch (Exception ignored) {
        }
    }

    private void checkAudioRadios(View view) {
        try {
            RadioButton radioButton01 = null;
            if (AppSettings.audioUsage == 0)
                radioButton01 = view.findViewById(R.id.rdoUsageUknow);
            else if (AppSettings.audioUsage == 1)
                radioButton01 = view.findViewById(R.id.rdoUsageMedia);
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_ALARM)
                radioButton01 = view.findViewById(R.id.rdoUsageAlarm);
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION)
                radioButton01 = view.findViewById(R.id.rdoUsageNotify);
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                radioButton01 = view.findViewById(R.id.rdoUsageRing);
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                radioButton01 = view.findViewById(R.id.rdoUsageNavi);
            if (radioButton01 != null)
                radioButton01.setChecked(true);

            RadioButton radioButton02 = null;
            if (AppSettings.audioContentType == 0)
                radioButton02 = view.findViewById(R.id.rdoContentUknow);
            else if (AppSettings.audioContentType == 1)
                radioButton02 = view.findViewById(R.id.rdoContentSpeech);
            else if (AppSettings.audioContentType == AudioAttributes.CONTENT_TYPE_MUSIC)
                radioButton02 = view.findViewById(R.id.rdoContentMusic);
            else if (AppSettings.audioContentType == AudioAttributes.CONTENT_TYPE_SONIFICATION)
                radioButton02 = view.findViewById(R.id.rdoContentSONIFICATION);
            if (radioButton02 != null)
                radioButton02.setChecked(true);
        } catch (Exception ignored) {
        }
    }

    private void saveAudioUsageAndContent(final RadioGroup rdoGpUsage, final RadioGroup rdoGpContent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int selrdoId = rdoGpUsage.getCheckedRadioButtonId();
                if (selrdoId == R.id.rdoUsageMedia)
                    AppSettings.audioUsage = AudioAttributes.USAGE_MEDIA;
                else if (selrdoId == R.id.rdoUsageRing)
                    AppSettings.audioUsage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
                else if (selrdoId == R.id.rdoUsageNavi)
                    AppSettings.audioUsage = AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
                else if (selrdoId == R.id.rdoUsageAlarm)
                    AppSettings.audioUsage = AudioAttributes.USAGE_ALARM;

                selrdoId = rdoGpContent.getCheckedRadioButtonId();
                if (selrdoId == R.id.rdoContentMusic)
                    AppSettings.audioContentType = AudioAttributes.CONTENT_TYPE_MUSIC;
                else if (selrdoId == R.id.rdoContentSpeech)
                    AppSettings.audioContentType = AudioAttributes.CONTENT_TYPE_SPEECH;
                else if (selrdoId == R.id.rdoContentSONIFICATION)
                    AppSettings.audioContentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
                else if (selrdoId == R.id.rdoContentUknow)
                    AppSettings.audioContentType = AudioAttributes.CONTENT_TYPE_UNKNOWN;
            }
        } catch (Exception ignored) {
        }
    }

    private void applyVolumeStream() {
        try {
            AppSettings.maxVolume = AppSettings.volumeController.getMaxVolume();
            deviceVolumeBar.setProgress(0);
            deviceVolumeBar.setMax(AppSettings.maxVolume);
            int cur = AppSettings.volumeController.getCurrentVolume();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceVolumeBar.setProgress(cur, true);
            } else {
                deviceVolumeBar.setProgress(cur);
            }
            if (AppSettings.forceVolumeEnabled)
                AppSettings.volumeController.setVolume(AppSettings.forcedVolume);
            else
                AppSettings.volumeController.setVolume(cur);

            if (AppSettings.audioOutputMode == 0) {
                ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            } else if (AppSettings.audioOutputMode == 1) {
                ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_RING);
            } else if (AppSettings.audioOutputMode == 9) {
                if (AppSettings.audioUsage == AudioAttributes.USAGE_ALARM)
                    ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_ALARM);
                else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION)
                    ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
                else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_RING);
                else
                    ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception ignored) {
        }
    }

    private void setForceVolumeVisible(boolean isShow) {
        try {
            LinearLayout panel = (LinearLayout) findViewById(R.id.llaySubForceVolume);
            if (isShow) {
                panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                panel.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.INVISIBLE);
                panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            }
        } catch (Exception ignored) {
        }
    }

    private void registerDeviceCallback() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.deviceCallback == null) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    this.deviceCallback = new AudioDeviceListener(this.sideMenu);
                    am.registerAudioDeviceCallback(this.deviceCallback, null);
                }
            } else {
                outputDeviceText.setText("");
            }
        } catch (Exception ignored) {
        }
    }

    public static void applyBrightnessSetting(SideMenuView view) {
        view.applyScreenBrightness();
    }

    public static void saveAudioSelection(SideMenuView view, RadioGroup usageGroup, RadioGroup contentGroup) {
        view.saveAudioUsageAndContent(usageGroup, contentGroup);
    }

    public static void triggerAudioApply(SideMenuView view) {
        view.applyAudioSettings();
    }

    public static void refreshVoiceResText(SideMenuView view) {
        view.updateVoiceResText();
    }

    public static void refreshCircleAlertText(SideMenuView view) {
        view.updateCircleAlertText();
    }

    public static void openSpeedAlertDialog(SideMenuView view) {
        view.showSpeedAlertDialog();
    }

    public static void updateForceVolumeLayout(SideMenuView view, boolean isVisible) {
        view.setForceVolumeVisible(isVisible);
    }

    private void updateDriveModeText() {
        TextView label = (TextView) findViewById(R.id.txtDriveMode);
        switch (AppSettings.driveMode) {
            case 0:
                label.setText(AppUtils.desDecrypt(""));
                break;
            case 1:
                label.setText(AppUtils.desDecrypt(""));
                break;
            case 2:
                label.setText(AppUtils.desDecrypt(""));
                break;
            case 3:
                label.setText(AppUtils.desDecrypt(""));
                break;
            default:
                label.setText(AppUtils.desDecrypt(""));
                break;
        }
    }

    private void showDriveModeDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View view = inflater.inflate(R.layout.lay_drive_mode_select, null);
            final RadioButton radioButton01 = view.findViewById(R.id.rdoDriveModeFull);
            final RadioButton radioButton02 = view.findViewById(R.id.rdoDriveModeCar);
            final RadioButton radioButton03 = view.findViewById(R.id.rdoDriveModeMotorcycle);
            final RadioButton radioButton04 = view.findViewById(R.id.rdoDriveModeScooter);
            switch (AppSettings.driveMode) {
                case 0:
                    radioButton01.setChecked(true);
                    break;
                case 1:
                    radioButton02.setChecked(true);
                    break;
                case 2:
                    radioButton03.setChecked(true);
                    break;
                case 3:
                    radioButton04.setChecked(true);
                    break;
            }
            builder.setView(view)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (radioButton01.isChecked()) {
                                AppSettings.driveMode = 0;
                            } else if (radioButton02.isChecked()) {
                                AppSettings.driveMode = 1;
                            } else if (radioButton03.isChecked()) {
                                AppSettings.driveMode = 2;
                            } else if (radioButton04.isChecked())
                                AppSettings.driveMode = 3;
                            SideMenuView.saveSettings(SideMenuView.this);
                            SideMenuView.refreshDriveModeText(SideMenuView.this);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
        } catch (Exception ignored) {
        }
    }

    private void setupOnlineGuide() {
        try {
            int mark = 0;
            String xname = "";
            String androidMake = AppUtils.getManufacturerUpper();
            String androidBrand = AppUtils.getBrandUpper();
            if (androidMake.equals("XIAOMI") || androidBrand.equals("XIAOMI")) {
                mark = 1;
                xname = "[小米]";
            } else if (androidMake.equals("HUAWEI") || androidBrand.equals("HUAWEI")) {
                mark = 1;
                xname = "[HUAWEI]";
            }
            if (mark == 1) {
                String tmpText = xname + AppUtils.desDecrypt("");
                TextView label = findViewById(R.id.txtOnlineGuide);
                label.setText(tmpText);
            }
            findViewById(R.id.btnOnlineGuide).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openOnlineGuideDialog(SideMenuView.this);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void saveIntPref(String key, int val) {
        try {
            SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt(key, val);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    private void saveStringPref(String key, String val) {
        try {
            SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString(key, val);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    private void updateOtherSettingText() {
        try {
            TextView label = findViewById(R.id.txtOtherSetting);
            label.setText(AppUtils.desDecrypt(AppSettings.otherSettingEnabled ? "" : ""));
        } catch (Exception ignored) {
        }
    }

    private void scanShareCamFiles() {
        try {
            SoundItem[] shareFiles = AppSettings.timer.soundItems;
            if (shareFiles != null) {
                String.valueOf(shareFiles.length);
                File[] paths = new File(AppSettings.baseDir + "/ShareCam/").listFiles();
                if (paths != null) {
                    for (SoundItem item : AppSettings.timer.soundItems) {
                        for (File path : paths) {
                            if (path.getName().equals(item.fileName)) {
                                AppUtils.loadCameraGroup(path);
                                break;
                            }
                        }
                        String fileName = item.fileName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void persistSettings() {
        try {
            String keyHudBrightness = AppUtils.desDecrypt("");
            String keyForcedVolume = AppUtils.desDecrypt("");
            String keyForceVolumeEnabled = AppUtils.desDecrypt("");
            String keyFloatSize = AppUtils.desDecrypt("");
            String keyDuckMode = AppUtils.desDecrypt("");
            String keyFixedCam = AppUtils.desDecrypt("");
            String keyMovableCam = AppUtils.desDecrypt("");
            String keyDynamicCam = AppUtils.desDecrypt("");
            String keyUserCam = AppUtils.desDecrypt("");
            String keyOtherCam = AppUtils.desDecrypt("");
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putFloat(keyHudBrightness, AppSettings.hudBrightness);
            editor.putInt(keyForcedVolume, AppSettings.forcedVolume);
            editor.putBoolean(keyForceVolumeEnabled, AppSettings.forceVolumeEnabled);
            editor.putBoolean(AppUtils.desDecrypt(""), AppSettings.speedNotifyEnabled);
            editor.putInt(keyFloatSize, AppSettings.floatSize);
            editor.putInt(keyDuckMode, AppSettings.duckMode);
            editor.putBoolean(keyFixedCam, AppSettings.fixedCamEnabled);
            editor.putBoolean(keyMovableCam, AppSettings.movableCamEnabled);
            editor.putBoolean(keyDynamicCam, AppSettings.dynamicCamEnabled);
            editor.putBoolean(keyUserCam, AppSettings.userCamEnabled);
            editor.putBoolean(keyOtherCam, AppSettings.otherCamEnabled);
            AppUtils.desDecrypt("");
            AppUtils.desDecrypt("");
            String keyBackgroundAlert = AppUtils.desDecrypt("");
            String keyAudioOutputMode = AppUtils.desDecrypt("");
            String keyDistanceAdjust = AppUtils.desDecrypt("");
            String keyAlertDistance = AppUtils.desDecrypt("");
            String keyPopupAlert = AppUtils.desDecrypt("");
            String keyAutoLaunch = AppUtils.desDecrypt("");
            String keyCircleAlert = AppUtils.desDecrypt("");
            String keyCircleAlertRange = AppUtils.desDecrypt("");
            String keyCircleAlertSound = AppUtils.desDecrypt("");
            String keyBgLaunchApp = AppUtils.desDecrypt("");
            String keyBgLaunchDelay = AppUtils.desDecrypt("");
            String keySpeedOffsetUnit = AppUtils.desDecrypt("");
            String keySpeedOffset = AppUtils.desDecrypt("");
            String keyCircleAlertScale = AppUtils.desDecrypt("");
            String keyTunnelAlert = AppUtils.desDecrypt("");
            String keyPanelAlert = AppUtils.desDecrypt("");
            String keyPanelAlertLevel = AppUtils.desDecrypt("");
            String keyAdVolume = AppUtils.desDecrypt("");
            String keyAudioUsage = AppUtils.desDecrypt("");
            String keyAudioContentType = AppUtils.desDecrypt("");
            editor.putInt(keyAudioUsage, AppSettings.audioUsage);
            editor.putInt(keyAudioContentType, AppSettings.audioContentType);
            editor.putBoolean(keyDistanceAdjust, AppSettings.distanceAdjustEnabled);
            editor.putInt(keyAlertDistance, AppSettings.alertRangeFactor);
            editor.putBoolean(keyBackgroundAlert, AppSettings.backgroundAlertEnabled);
            editor.putInt(keyAudioOutputMode, AppSettings.audioOutputMode);
            editor.putBoolean(keyPopupAlert, AppSettings.popupAlertEnabled);
            editor.putBoolean(keyCircleAlert, AppSettings.circleToneEnabled);
            editor.putInt(AppUtils.desDecrypt(""), AppSettings.destTtsMode);
            String keyPanelAlertItems = AppUtils.desDecrypt("");
            String joinedItems = "";
            for (int i = 0; i < AppSettings.destAlertDistances.size(); i++) {
                if (joinedItems.length() == 0) {
                    joinedItems = "" + String.valueOf(AppSettings.destAlertDistances.get(i));
                } else {
                    joinedItems = joinedItems + "," + String.valueOf(AppSettings.destAlertDistances.get(i));
                }
            }
            editor.putString(keyPanelAlertItems, joinedItems);
            editor.putInt(keyCircleAlertRange, AppSettings.circleAlertRange);
            editor.putString(keyCircleAlertSound, AppSettings.circleToneName);
            editor.putBoolean(keyAutoLaunch, AppSettings.autoLaunchEnabled);
            editor.putBoolean(AppUtils.desDecrypt(""), AppSettings.volumeLockFlag);
            editor.putString(keyBgLaunchApp, AppSettings.launchAppPackage);
            editor.putInt(keyBgLaunchDelay, AppSettings.bgLaunchDelay);
            editor.putInt(keyAdVolume, AppSettings.adVolume);
            editor.putInt(keySpeedOffsetUnit, AppSettings.speedOffsetUnit);
            editor.putInt(keySpeedOffset, AppSettings.speedOffset);
            editor.putInt(keyCircleAlertScale, AppSettings.circleVolume);
            editor.putBoolean(keyTunnelAlert, AppSettings.zoneOverSpeedEnabled);
            editor.putBoolean(keyPanelAlert, AppSettings.zoneVoiceEnabled);
            editor.putInt(keyPanelAlertLevel, AppSettings.panelAlertLevel);
            String keyFloatOffsetX = AppUtils.desDecrypt("");
            String keyFloatOffsetY = AppUtils.desDecrypt("");
            editor.putInt(keyFloatOffsetX, AppSettings.floatOffsetX);
            editor.putInt(keyFloatOffsetY, AppSettings.floatOffsetY);
            editor.putBoolean(AppUtils.desDecrypt(""), AppSettings.otherSettingEnabled);
            editor.putInt(AppUtils.desDecrypt(""), AppSettings.driveMode);
            editor.putInt(AppUtils.desDecrypt(""), AppSettings.voiceResource);
            editor.putInt(AppUtils.desDecrypt(""), AppSettings.reminderMode);
            editor.putBoolean(AppUtils.desDecrypt(""), AppSettings.reminderEnabled);
            editor.putInt(AppUtils.desDecrypt(""), AppSettings.reportInterval);
            editor.putInt(AppUtils.desDecrypt(""), AppSettings.reportThreshold);
            editor.putBoolean(AppUtils.desDecrypt(""), AppSettings.autoStartEnabled);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    private void updateBgLaunchAppTitle() {
        String firstAppId = AppUtils.desDecrypt("");
        String secondAppId = AppUtils.desDecrypt("");
        String thirdAppId = AppUtils.desDecrypt("");
        String fourthAppId = AppUtils.desDecrypt("");
        String fifthAppId = AppUtils.desDecrypt("");
        String sixthAppId = AppUtils.desDecrypt("");
        String seventhAppId = AppUtils.desDecrypt("");
        String eighthAppId = AppUtils.desDecrypt("");
        String ninthAppId = AppUtils.desDecrypt("");
        String tenthAppId = AppUtils.desDecrypt("");
        TextView label = (TextView) findViewById(R.id.txtBgLaunchAppTitle);
        String titleCode;
        if (AppSettings.launchAppPackage.equals("")) {
            titleCode = "H4ec5jmbUM7RUfRkYi2mJXyqk+q7ozd/";
        } else if (AppSettings.launchAppPackage.equals(firstAppId)) {
            titleCode = "H4ec5jmbUM4VKKq6uZcZOFID5NCBqRw+59Np5BCF3Eo=";
        } else if (AppSettings.launchAppPackage.equals(secondAppId)) {
            titleCode = "H4ec5jmbUM4VKKq6uZcZOFID5NCBqRw+kM5qsNjlqVglTtl7EeO03A==";
        } else if (AppSettings.launchAppPackage.equals(thirdAppId)) {
            titleCode = "H4ec5jmbUM7HeMIOGyYuJ/0OJvmPGTKI";
        } else if (AppSettings.launchAppPackage.equals(fourthAppId)) {
            titleCode = "H4ec5jmbUM6EJ77rkDypeTjLp7hYxHjl";
        } else if (AppSettings.launchAppPackage.equals(fifthAppId)) {
            titleCode = "H4ec5jmbUM4r1vZ83U8VYo+qskzsHnyT";
        } else if (AppSettings.launchAppPackage.equals(sixthAppId)) {
            titleCode = "H4ec5jmbUM5rVXp3ocxu7oyZhf4xJyqj";
        } else if (AppSettings.launchAppPackage.equals(seventhAppId)) {
            titleCode = "H4ec5jmbUM6qGdJilzUCgjIWeDTeRNOL";
        } else if (AppSettings.launchAppPackage.equals(eighthAppId)) {
            titleCode = "H4ec5jmbUM5rVXp3ocxu7nlxvEWwPmx1O7ISCwgQO/U=";
        } else if (AppSettings.launchAppPackage.equals(ninthAppId)) {
            titleCode = "H4ec5jmbUM4ZxLyb+r2adh3VNrN7kwc6";
        } else {
            if (!AppSettings.launchAppPackage.equals(tenthAppId)) {
                return;
            }
            titleCode = "H4ec5jmbUM7lJcSX1HIZAuMCRzUNWDZKI2poblCb2vA=";
        }
        label.setText(AppUtils.desDecrypt(titleCode));
    }

    public void updateVersionLabel(boolean isInit) {
        try {
            TextView labVersionTitle = findViewById(R.id.labAppVersionTitle);
            OnClickListener oclick = null;
            if (isInit) {
                Spanned content = Html.fromHtml(AppUtils.desDecrypt(""));
                labVersionTitle.setText(content);
                oclick = new OnClickListener() {
                    public void onClick(View view) {
                        try {
                            AppSettings.externalLaunch = true;
                            String appPackageName = context.getPackageName();
                            try {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        } catch (Exception e) {
                            AppSettings.externalLaunch = false;
                        }
                    }
                };
            } else {
                labVersionTitle.setText(AppUtils.desDecrypt(""));
            }
            labVersionTitle.setOnClickListener(oclick);
        } catch (Exception ignored) {
        }
    }

    public static void refreshSettingsUi(SideMenuView view) {
        view.updateSettingsUi();
    }

    public void setDeviceVolumeProgress(int progress) {
        try {
            if (this.deviceVolumeBar != null) {
                this.deviceVolumeBar.setProgress(progress);
            }
        } catch (Exception ignored) {
        }
    }

    public void setOwner(GestureLayout newOwner, boolean resume) {
        try {
            this.owner = newOwner;
        } catch (Exception ignored) {
        }
    }

    private void showAdRemoveDialog() {
        try {
            if (!AppUtils.isNetworkConnected(this.context)) {
                AppUtils.showMessageDialog(this.context, AppUtils.desDecrypt(""));
            } else {
                final SubscriptionView mRemoveAdView = new SubscriptionView(this.context, null);
                Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                    @Override
                    public void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(mRemoveAdView);
                        Window window = getWindow();
                        if (window != null) {
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                        }
                    }
                };
                mRemoveAdView.setDialog(dialog);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            if (mRemoveAdView != null) {
                                BillingManager billingManager = mRemoveAdView.billingManager;
                                if (billingManager != null)
                                    billingManager.disconnect();
                            }
                            if (AppSettings.premiumActive)
                                owner.firstPage.hideAd();
                            else
                                owner.firstPage.showAd();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    private void setHudLightVisible(boolean isShow) {
        try {
            LinearLayout panel = findViewById(R.id.llayHudLight);
            if (isShow) {
                panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                panel.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.INVISIBLE);
                panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            }
        } catch (Exception ignored) {
        }
    }

    private void updateSettingsUi() {
    }

    private void showHelperPanel(boolean replaceCurrentSettings) {
        try {
            this.settingsPanel = new RealReportSettingView(this.context, null);
            Dialog mainToolboxDialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(SideMenuView.this.settingsPanel);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Left;
                    }
                }
            };
            this.settingsPanel.setDialog(mainToolboxDialog);
            mainToolboxDialog.show();
            mainToolboxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveSettings(SideMenuView.this);
                    SideMenuView.this.settingsPanel = null;
                    refreshSettingsUi(SideMenuView.this);
                    if (SideMenuView.this.owner != null) {
                        SideMenuView.this.owner.firstPage.refreshCamDisplay();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void startInfoFetch() {
        try {
            new FetchInfoTask(this).execute();
        } catch (Exception ignored) {
        }
    }

    public void setRenewCount(int count) {
        this.renewCount = count;
        try {
            if (count == 0) {
                findViewById(R.id.rlayRenewCount).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.rlayRenewCount).setVisibility(View.VISIBLE);
                TextView countText = findViewById(R.id.txtRenewCount);
                countText.setText(String.valueOf(count));
            }
        } catch (Exception ignored) {
        }
    }

    private void showAudioOutputDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View view = inflater.inflate(R.layout.lay_audio_output_select, null);
            RadioButton rdoMedia = view.findViewById(R.id.rdoAudioOutMedia);
            RadioButton rdoRingTone = view.findViewById(R.id.rdoAudioOutRingTone);
            RadioButton rdoCustom = view.findViewById(R.id.rdoAudioOutCustom);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                rdoCustom.setEnabled(false);
                rdoCustom.setText(AppUtils.desDecrypt(""));
            }
            final LinearLayout customPanel = view.findViewById(R.id.linerAudioOutCustom);
            final RadioGroup rdoGpUsage = view.findViewById(R.id.rdogpAudioUsage);
            final RadioGroup rdoGpContent = view.findViewById(R.id.rdogpAudioContent);
            if (AppSettings.audioOutputMode == 0) {
                rdoMedia.setChecked(true);
                setGroupEnabled(customPanel, rdoGpContent, rdoGpUsage, false);
            } else if (AppSettings.audioOutputMode == 1) {
                rdoRingTone.setChecked(true);
                setGroupEnabled(customPanel, rdoGpContent, rdoGpUsage, false);
            } else if (AppSettings.audioOutputMode == 9) {
                rdoCustom.setChecked(true);
                setGroupEnabled(customPanel, rdoGpContent, rdoGpUsage, true);
                checkAudioRadios(view);
            }
            ((RadioGroup) view.findViewById(R.id.rdogpAudioOut)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rdoAudioOutMedia) {
                        AppSettings.audioOutputMode = 0;
                        SideMenuView.updateGroupEnabled(SideMenuView.this, customPanel, rdoGpContent, rdoGpUsage, false);
                        SideMenuView.saveIntSetting(SideMenuView.this, AppUtils.desDecrypt(""), AppSettings.audioOutputMode);
                    } else if (checkedId == R.id.rdoAudioOutRingTone) {
                        AppSettings.audioOutputMode = 1;
                        SideMenuView.updateGroupEnabled(SideMenuView.this, customPanel, rdoGpContent, rdoGpUsage, false);
                        SideMenuView.saveIntSetting(SideMenuView.this, AppUtils.desDecrypt(""), AppSettings.audioOutputMode);
                    } else if (checkedId == R.id.rdoAudioOutCustom) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AppSettings.audioOutputMode = 9;
                            SideMenuView.saveAudioSelection(SideMenuView.this, rdoGpUsage, rdoGpContent);
                            SideMenuView.updateGroupEnabled(SideMenuView.this, customPanel, rdoGpContent, rdoGpUsage, true);
                            SideMenuView.saveIntSetting(SideMenuView.this, AppUtils.desDecrypt(""), AppSettings.audioOutputMode);
                            SideMenuView.saveIntSetting(SideMenuView.this, AppUtils.desDecrypt(""), AppSettings.audioUsage);
                            SideMenuView.saveIntSetting(SideMenuView.this, AppUtils.desDecrypt(""), AppSettings.audioContentType);
                        }
                    } else {
                        return;
                    }
                    SideMenuView.triggerAudioApply(SideMenuView.this);
                }
            });
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                rdoGpUsage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int usage;
                        if (checkedId == R.id.rdoUsageMedia) {
                            usage = AudioAttributes.USAGE_MEDIA;
                        } else if (checkedId == R.id.rdoUsageRing) {
                            usage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
                        } else if (checkedId == R.id.rdoUsageNavi) {
                            usage = AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
                        } else if (checkedId == R.id.rdoUsageAlarm) {
                            usage = AudioAttributes.USAGE_ALARM;
                        } else if (checkedId == R.id.rdoUsageNotify) {
                            usage = AudioAttributes.USAGE_NOTIFICATION;
                        } else if (checkedId == R.id.rdoUsageUknow) {
                            usage = AudioAttributes.USAGE_UNKNOWN;
                        } else {
                            return;
                        }
                        AppSettings.audioUsage = usage;
                        SideMenuView.saveIntSetting(SideMenuView.this, AppUtils.desDecrypt(""), AppSettings.audioUsage);
                        SideMenuView.triggerAudioApply(SideMenuView.this);
                    }
                });
                rdoGpContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int contentType;
                        if (checkedId == R.id.rdoContentMusic) {
                            contentType = AudioAttributes.CONTENT_TYPE_MUSIC;
                        } else if (checkedId == R.id.rdoContentSpeech) {
                            contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
                        } else if (checkedId == R.id.rdoContentSONIFICATION) {
                            contentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
                        } else if (checkedId == R.id.rdoContentUknow) {
                            contentType = AudioAttributes.CONTENT_TYPE_UNKNOWN;
                        } else {
                            return;
                        }
                        AppSettings.audioContentType = contentType;
                        SideMenuView.saveIntSetting(SideMenuView.this, AppUtils.desDecrypt(""), AppSettings.audioContentType);
                    }
                });
            } else if (AppSettings.audioOutputMode == 9) {
                AppSettings.audioOutputMode = 0;
                saveIntPref(AppUtils.desDecrypt(""), AppSettings.audioOutputMode);
                applyAudioSettings();
            }
            builder.setView(view).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AppSettings.cameraAlertManager.resetTonePlayer();
                }
            });
            builder.show();
        } catch (Exception ignored) {
        }
    }

    private void updateSpeedOffsetText(TextView textView) {
        String unitText = "";
        if (AppSettings.speedOffsetUnit == 0)
            unitText = "Km/h";
        else
            unitText = "%";
        String descText = "";
        if (AppSettings.speedOffset == 0) {
            descText = AppUtils.desDecrypt("");
        } else {
            String symbl = "";
            if (AppSettings.speedOffset > 0)
                symbl = "+";
            descText = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), symbl, AppSettings.speedOffset, unitText);
        }
        textView.setText(descText);
    }

    private void showSpeedOffsetDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View view = inflater.inflate(R.layout.lay_dlg_speed_offset_adjest, null);
            RadioGroup rdogpSpeedOffset = view.findViewById(R.id.rdgroupSpeedOffset);
            RadioButton radioButton01 = view.findViewById(R.id.rdpSpeedOffsetKMh);
            RadioButton radioButton02 = view.findViewById(R.id.rdpSpeedOffsetPercent);
            ImageButton imgbtnDec = view.findViewById(R.id.btnSpeedOffsetDec);
            ImageButton imgbtnInc = view.findViewById(R.id.btnSpeedOffsetInc);
            final TextView speedOffsTxt = view.findViewById(R.id.txtSpeedOffsetDescript);
            if (AppSettings.speedOffsetUnit == 0)
                radioButton01.setChecked(true);
            else
                radioButton02.setChecked(true);
            updateSpeedOffsetText(speedOffsTxt);
            rdogpSpeedOffset.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rdgroup, int checkedId) {
                    int index = rdgroup.indexOfChild(rdgroup.findViewById(checkedId));
                    if (index == 0)
                        AppSettings.speedOffsetUnit = 0;
                    else if (index == 1)
                        AppSettings.speedOffsetUnit = 1;
                    SideMenuView.refreshSpeedOffsetLabel(SideMenuView.this, speedOffsTxt);
                }
            });
            imgbtnDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppSettings.speedOffset <= -20)
                        return;
                    AppSettings.speedOffset--;
                    SideMenuView.refreshSpeedOffsetLabel(SideMenuView.this, speedOffsTxt);
                }
            });
            imgbtnInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppSettings.speedOffset >= 20)
                        return;
                    AppSettings.speedOffset++;
                    SideMenuView.refreshSpeedOffsetLabel(SideMenuView.this, speedOffsTxt);
                }
            });
            builder.setView(view)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SideMenuView.saveSettings(SideMenuView.this);
                            TextView txtv = findViewById(R.id.txtSpeedOffsetAdjust);
                            SideMenuView.refreshSpeedOffsetLabel(SideMenuView.this, txtv);
                        }
                    });
            builder.show();
        } catch (Exception ignored) {
        }
    }

    private void updateCircleAlertText() {
        TextView label = (TextView) findViewById(R.id.txtCircleAlert);
        String distVioText = "";
        if (AppSettings.circleToneEnabled) {
            distVioText = AppUtils.desDecrypt("");
        }
        String tTunnelText = "";
        if (AppSettings.zoneOverSpeedEnabled) {
            tTunnelText = AppUtils.desDecrypt("");
        }
        String panelText = "";
        if (AppSettings.zoneVoiceEnabled) {
            panelText = AppUtils.desDecrypt("");
        }
        if (tTunnelText.length() > 0) {
            if (distVioText.length() > 0) {
                distVioText = MessageUtils.concat(distVioText, "+", tTunnelText);
            } else {
                distVioText = tTunnelText;
            }
        }
        if (panelText.length() > 0) {
            if (distVioText.length() > 0) {
                panelText = MessageUtils.concat(distVioText, "+", panelText);
            }
        } else {
            panelText = distVioText;
        }
        if (panelText.length() == 0) {
            label.setText(AppUtils.desDecrypt(""));
        } else {
            label.setText(panelText);
        }
    }

    private void showSpeedAlertDialog() {
        try {
            final CircleAlertSettingView mCircleAlertSet = new CircleAlertSettingView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(mCircleAlertSet);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            mCircleAlertSet.setDialog(dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SideMenuView.saveSettings(SideMenuView.this);
                    SideMenuView.refreshCircleAlertText(SideMenuView.this);
                    AppSettings.cameraAlertManager.tonePlayer.volume = AppSettings.circleVolume / 10.0f;
                    try {
                        if (mCircleAlertSet != null)
                            mCircleAlertSet.stopTest();
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void setBgSpeedNotifyText(TextView txtBgTitle) {
        String titleText = "";
        if (AppSettings.speedNotifyEnabled)
            titleText = AppUtils.desDecrypt("");
        else
            titleText = AppUtils.desDecrypt("");
        txtBgTitle.setText(titleText);
    }

    private void setGroupEnabled(LinearLayout speedAlertContainer, RadioGroup rdoGpVoice, RadioGroup rdoGpDesign, boolean enable) {
        try {
            if (enable) {
                speedAlertContainer.setAlpha(1.0f);
                for (int i = 0; i < rdoGpVoice.getChildCount(); i++) {
                    rdoGpVoice.getChildAt(i).setEnabled(true);
                }
                for (int i = 0; i < rdoGpDesign.getChildCount(); i++) {
                    rdoGpDesign.getChildAt(i).setEnabled(true);
                }
            } else {
                speedAlertContainer.setAlpha(0.5f);
                for (int i = 0; i < rdoGpVoice.getChildCount(); i++) {
                    rdoGpVoice.getChildAt(i).setEnabled(false);
                }
                for (int i = 0; i < rdoGpDesign.getChildCount(); i++) {
                    rdoGpDesign.getChildAt(i).setEnabled(false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void updateStatusIcon(VoiceSettings voiceSet, int imageButtonId, int txtviewId, String statusKey) {
        try {
            ImageView imgChked = (ImageView) findViewById(imageButtonId);
            TextView statusText = (TextView) findViewById(txtviewId);
            String txtStr = "";
            if (voiceSet.voiceEnabled == OsVersionRange.DISABLE.getCode()) {
                imgChked.setImageResource(R.drawable.status_unchecked);
                txtStr = statusKey + AppUtils.desDecrypt("");
            } else if (voiceSet.voiceEnabled == OsVersionRange.ENABLE.getCode()) {
                imgChked.setImageResource(R.drawable.status_checked);
                txtStr = statusKey + AppUtils.desDecrypt("");
            } else {
                imgChked.setImageResource(R.drawable.status_checked);
                txtStr = statusKey + AppUtils.desDecrypt("");
            }
            statusText.setText(txtStr);
        } catch (Exception ignored) {
        }
    }

    private void playVoicePreview(VoiceSettings curVoiceSet, String settingsKey, final ImageButton previewButton) {
        try {
            List<TaskResult> lst = new ArrayList<>();
            TaskResult item = null;
            if (curVoiceSet.voiceEnabled == OsVersionRange.DISABLE.getCode()) {
                Toast.makeText(this.context, AppUtils.desDecrypt(""), Toast.LENGTH_LONG).show();
                return;
            }
            if (curVoiceSet.styleCode == SoundSource.BUILTIN.getCode()) {
                int id = this.context.getResources().getIdentifier(curVoiceSet.voiceFile, this.rawResType, this.context.getPackageName());
                if (id > 0) {
                    item = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(this.context, curVoiceSet.voiceFile));
                    lst.add(item);
                }
            } else {
                if (AppUtils.fileExists(AppSettings.baseDir + "/useraudio/" + curVoiceSet.voiceFile)) {
                    item = new TaskResult(SoundSource.EXTERNAL, curVoiceSet.voiceFile);
                    lst.add(item);
                }
            }
            if (curVoiceSet.overspeedEnabled == ToggleState.ENABLE.getCode()) {
                if (curVoiceSet.modeCode == PromptStyle.FULL.getCode()) {
                    item = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(this.context, AppUtils.desDecrypt("") + "80"));
                } else if (curVoiceSet.modeCode == PromptStyle.SIMPLE.getCode()) {
                    item = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(this.context, AppUtils.desDecrypt("") + "80"));
                } else if (curVoiceSet.modeCode == PromptStyle.NUM.getCode()) {
                    item = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(this.context, AppUtils.desDecrypt("") + "80"));
                } else {
                    item = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(this.context, AppUtils.desDecrypt("") + "80"));
                }
                lst.add(item);
            }
            if (curVoiceSet.toneEnabled != OsVersionRange.DISABLE.getCode()) {
                if (curVoiceSet.sourceCode == SoundSource.BUILTIN.getCode()) {
                    int id = this.context.getResources().getIdentifier(curVoiceSet.overspeedFile, this.rawResType, this.context.getPackageName());
                    if (id > 0) {
                        item = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(this.context, curVoiceSet.overspeedFile));
                        lst.add(item);
                    }
                } else {
                    if (AppUtils.fileExists(AppSettings.baseDir + "/useraudio/" + curVoiceSet.overspeedFile)) {
                        item = new TaskResult(SoundSource.EXTERNAL, curVoiceSet.overspeedFile);
                        lst.add(item);
                    }
                }
            }
            if (curVoiceSet.toneOverspeedEnabled == ToggleState.ENABLE.getCode()) {
                if (curVoiceSet.ttsSource == SoundSource.BUILTIN.getCode()) {
                    int id = this.context.getResources().getIdentifier(curVoiceSet.passFile, this.rawResType, this.context.getPackageName());
                    if (id > 0) {
                        item = new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(this.context, curVoiceSet.passFile));
                        lst.add(item);
                    }
                } else {
                    if (AppUtils.fileExists(AppSettings.baseDir + "/useraudio/" + curVoiceSet.passFile)) {
                        item = new TaskResult(SoundSource.EXTERNAL, curVoiceSet.passFile);
                        lst.add(item);
                    }
                }
            }
            previewButton.setEnabled(false);
            SoundPlayer player = new SoundPlayer(this.context.getApplicationContext());
            player.setListener(new StatusListener() {
                @Override
                public void onCode(int code) {
                    previewButton.setEnabled(true);
                }

                @Override
                public void onEvent(int code, String msg) {
                    previewButton.setEnabled(true);
                    AppUtils.showMessageDialog(context, code + ":" + msg);
                }
            });
            player.play(lst);
        } catch (Exception ignored) {
            previewButton.setEnabled(true);
        }
    }

    private void showCamVoiceModeDialog(final LockMode mode) {
        try {
            final AlertSettingView alertSettingView = new AlertSettingView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(alertSettingView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            alertSettingView.setDialog(dialog);
            dialog.show();
            alertSettingView.bindSettings(mode);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String tmpKey = "";
                    int tmpResId = 0;
                    int tmpTxtId = 0;
                    String statusKey = "";
                    VoiceSettings voiceSet = null;
                    switch (mode) {
                        case FIX:
                            tmpKey = AppUtils.desDecrypt("");
                            tmpResId = R.id.imgChkStatusFixed;
                            tmpTxtId = R.id.txtStatusFixed;
                            statusKey = fixedStatusKey;
                            voiceSet = AppSettings.fixedVoiceSettings;
                            break;
                        case MOVEABLE:
                            tmpKey = AppUtils.desDecrypt("");
                            tmpResId = R.id.imgChkStatusMov;
                            tmpTxtId = R.id.txtStatusMov;
                            statusKey = movStatusKey;
                            voiceSet = AppSettings.movableVoiceSettings;
                            break;
                        case DYNAMIC:
                            tmpKey = AppUtils.desDecrypt("");
                            tmpResId = R.id.imgChkStatusDyn;
                            tmpTxtId = R.id.txtStatusDyn;
                            statusKey = dynStatusKey;
                            voiceSet = AppSettings.dynamicVoiceSettings;
                            break;
                        case USER:
                            tmpKey = AppUtils.desDecrypt("");
                            tmpResId = R.id.imgChkStatusUsr;
                            tmpTxtId = R.id.txtStatusUsr;
                            statusKey = usrStatusKey;
                            voiceSet = AppSettings.userVoiceSettings;
                            break;
                        case OTHER:
                            tmpKey = AppUtils.desDecrypt("");
                            tmpResId = R.id.imgChkStatusOth;
                            tmpTxtId = R.id.txtStatusOth;
                            statusKey = othStatusKey;
                            voiceSet = AppSettings.otherVoiceSettings;
                            break;
                        default:
                            return;
                    }
                    SideMenuView.updateStatusIconAndText(SideMenuView.this, voiceSet, tmpResId, tmpTxtId, statusKey);
                    AppUtils.saveVoiceSetting(voiceSet, AppSettings.baseDir + "/" + tmpKey);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void showLandingDialog() {
        try {
            final LandAlertSettingView landAlertView = new LandAlertSettingView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(landAlertView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            landAlertView.setDialog(dialog);
            dialog.show();
            landAlertView.loadSettings();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (landAlertView.blcChanged)
                        AppUtils.saveVoicePrompt(AppSettings.baseDir + "/LandBLC.txt", AppSettings.landPromptBlc);
                    if (landAlertView.blrChanged)
                        AppUtils.saveVoicePrompt(AppSettings.baseDir + "/LandBLR.txt", AppSettings.landPromptBlr);
                    if (landAlertView.bltChanged)
                        AppUtils.saveVoicePrompt(AppSettings.baseDir + "/LandBLT.txt", AppSettings.landPromptBlt);
                }
            });
        } catch (Exception ignored) {
        }
    }

    public static void openLandingDialog(SideMenuView view) {
        view.showLandingDialog();
    }

    public static void openRangeSettingDialog(SideMenuView view) {
        view.showRangeSettingDialog();
    }

    private void showRangeSettingDialog() {
        try {
            final RangeAlertView rangeAlertView = new RangeAlertView(this.context, null);
            Dialog dialog = new Dialog(this.context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(rangeAlertView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            rangeAlertView.setDialog(dialog);
            dialog.show();
            rangeAlertView.refreshAll();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (rangeAlertView.primaryChanged)
                        AppUtils.saveRangeAlert(AppSettings.baseDir + "/RangeBRP.txt", AppSettings.parkingRange);
                    if (rangeAlertView.secondaryChanged)
                        AppUtils.saveRangeAlert(AppSettings.baseDir + "/RangeBRW.txt", AppSettings.warningRange);
                    if (rangeAlertView.tertiaryChanged)
                        AppUtils.saveRangeAlert(AppSettings.baseDir + "/RangeBRD.txt", AppSettings.dangerRange);
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void onPlaybackStateChanged(ServerEvent evt) {
        try {
            switch (evt) {
                case Login_Success:
                case Logout_Success:
                    if (this.settingsPanel != null) {
                        String localValue;
                        AlertPlayer playTarget;
                        if (AppSettings.voiceGuide.isConnected()) {
                            playTarget = AppSettings.alertPlayer;
                            localValue = "qqEKt9GvWYQNijG9WgVzhQ==";
                        } else {
                            playTarget = AppSettings.alertPlayer;
                            localValue = "6lFJwGoSfijxQJpZYCHXTQ==";
                        }
                        playTarget.speak(AppUtils.desDecrypt(localValue));
                        this.settingsPanel.refreshAccountView();
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public void onVisibilityHook(boolean isShow) {
    }
}
