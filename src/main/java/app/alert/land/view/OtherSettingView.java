package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import app.common.AppSettings;
import app.common.AppUtils;

import tw.com.alrivia.outpack.R;

// ==============================================================================
// OtherSettingView
// ==============================================================================

public class OtherSettingView extends LinearLayout{

    public Context context;
    public LayoutInflater inflater;
    public boolean reserved = false;
    public RadioGroup clockGroup;
    public RadioButton showClockButton;
    public RadioButton hideClockButton;
    public Dialog dialog;                               // 所屬 Dialog 物件
    public boolean clockChanged = false;                // 是否已更改
    public boolean togglesChanged = false;              // 是否已更改
    public boolean settingsChanged = false;

    // ---------------------------------------------------------------------------
    // 建構元
    // ---------------------------------------------------------------------------
    public OtherSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // 設定 Context
            this.context = context;
            // 將配置 XML 轉入此 class
            inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null){
                return;
            }
            inflater.inflate(R.layout.layout_other_setting, this);
            ImageButton btnOtherSettingBack = (ImageButton) findViewById(R.id.btnOtherSettingBack);
            btnOtherSettingBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                }
            });
            // 顯示時鐘設定
            showClockButton = (RadioButton)
                    findViewById(R.id.rdoClockShow);
            hideClockButton = (RadioButton)
                    findViewById(R.id.rdoClockHide);
            if(AppSettings.clockEnabled){
                showClockButton.setChecked(true);
            }else{
                hideClockButton.setChecked(true);
            }
            clockGroup = (RadioGroup) findViewById(R.id.rdogpShowClock);
            clockGroup.setOnCheckedChangeListener(clockCheckListener);
            // 失聯失速提醒功能
            final ToggleButton optLongStayAlertEnable = (ToggleButton) findViewById(R.id.optLongStayAlertEnable);
            optLongStayAlertEnable.setChecked(AppSettings.stayCheckEnabled);
            optLongStayAlertEnable.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppSettings.stayCheckEnabled = ((ToggleButton)v).isChecked();
                    togglesChanged = true;
                    AppUtils.playRawResource(context, R.raw.sud_click_2, AppSettings.audioStream, false);
                }
            });
            // 碼錶功能
            final ToggleButton optCountDwEnable = (ToggleButton) findViewById(R.id.optCountDwEnable);
            optCountDwEnable.setChecked(AppSettings.stopwatchEnabled);
            optCountDwEnable.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppSettings.stopwatchEnabled = ((ToggleButton)v).isChecked();
                    togglesChanged = true;
                    AppUtils.playRawResource(context, R.raw.sud_click_2, AppSettings.audioStream, false);
                }
            });
            // GPS 訊號狀態語音功能
            final ToggleButton optGpsStatusVoiceEnable = (ToggleButton) findViewById(R.id.optGpsStatusVoiceEnable);
            optGpsStatusVoiceEnable.setChecked(AppSettings.gpsSoundEnabled);
            optGpsStatusVoiceEnable.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppSettings.gpsSoundEnabled = ((ToggleButton)v).isChecked();
                    togglesChanged = true;
                    AppUtils.playRawResource(context, R.raw.sud_click_2, AppSettings.audioStream, false);
                }
            });
            // 測速相機資料功能
            final ToggleButton optShowCamExtEnable = (ToggleButton) findViewById(R.id.optShowCamExtEnable);
            optShowCamExtEnable.setChecked(AppSettings.extCamIconsEnabled);
            optShowCamExtEnable.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppSettings.extCamIconsEnabled = ((ToggleButton)v).isChecked();
                    togglesChanged = true;
                    AppUtils.playRawResource(context, R.raw.sud_click_2, AppSettings.audioStream, false);
                }
            });
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------------------------
    // 顯示時鐘的選項變更
    // ---------------------------------------------------------------------------
    private RadioGroup.OnCheckedChangeListener clockCheckListener = new RadioGroup.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.rdoClockShow){
                AppSettings.clockEnabled = true;
            }else if(checkedId == R.id.rdoClockHide){
                AppSettings.clockEnabled = false;
            }
            clockChanged = true;
        }
    };

    // ---------------------------------------------------------------------------
    // 某一設定變更了
    // ---------------------------------------------------------------------------
    public void markSettingsChanged() {
        this.settingsChanged = true;
    }

    // ---------------------------------------------------------------------------
    // 設定 Dialog
    // ---------------------------------------------------------------------------
    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        } catch (Exception e) {
        }
    }
}
