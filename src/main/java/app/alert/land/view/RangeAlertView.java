package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.AppUtils;
import app.common.AppSettings;
import app.alert.model.ItemCode;
import app.alert.model.RangeAlert;

import tw.com.alrivia.outpack.R;

import java.util.Locale;

public class RangeAlertView extends LinearLayout {

    public TextView primaryIntervalText, primaryRepeatToneTitle, primaryLeaveToneTitle, primarySpeedTitle;
    public ImageButton primaryIntervalIncButton, primaryIntervalDecButton, primaryRepeatToneButton, primaryLeaveToneButton,
            primarySpeedIncButton, primarySpeedDecButton;
    public ToggleButton primaryEnableToggle, primaryRepeatToggle;
    public LinearLayout primaryRootLayout;

    public TextView secondaryIntervalText, secondaryRepeatToneTitle, secondaryLeaveToneTitle;
    public ImageButton secondaryIntervalIncButton, secondaryIntervalDecButton, secondaryRepeatToneButton, secondaryLeaveToneButton;
    public ToggleButton secondaryEnableToggle, secondaryRepeatToggle;
    public LinearLayout secondaryRootLayout;

    public TextView tertiaryIntervalText, tertiaryRepeatToneTitle, tertiaryLeaveToneTitle;
    public ImageButton tertiaryIntervalIncButton, tertiaryIntervalDecButton, tertiaryRepeatToneButton, tertiaryLeaveToneButton;
    public ToggleButton tertiaryEnableToggle, tertiaryRepeatToggle;
    public LinearLayout tertiaryRootLayout;

    public boolean primaryChanged = false;
    public boolean secondaryChanged = false;
    public boolean tertiaryChanged = false;

    public String repeatToneRes, leaveToneRes;

    public ProgressBar progressBar;
    public LinearLayoutManager layoutManager;
    private AlertDialog progressDialog;
    private Handler handler;
    public Dialog dialog;

    public String speedFormat = AppUtils.desDecrypt("");
    public String leaveTitlePrefix = AppUtils.desDecrypt("");
    public String leaveTitleDefault = AppUtils.desDecrypt("");
    public String leaveTitleSuffix1 = AppUtils.desDecrypt("");
    public String leaveTitleSuffix2 = AppUtils.desDecrypt("");
    public String leaveTitleSuffix3 = AppUtils.desDecrypt("");
    public String leaveTitleSuffix4 = AppUtils.desDecrypt("");
    public String repeatTitlePrefix = AppUtils.desDecrypt("");
    public String emptyIntervalText = AppUtils.desDecrypt("");
    public String intervalFormat = AppUtils.desDecrypt("");
    public String toneKeyDefault = AppUtils.desDecrypt("");
    public String toneKey1 = AppUtils.desDecrypt("");
    public String toneKey2 = AppUtils.desDecrypt("");
    public String toneKey3 = AppUtils.desDecrypt("");
    public String repeatToneKeyDefault = AppUtils.desDecrypt("");
    public String repeatToneKey1 = AppUtils.desDecrypt("");
    public String repeatToneKey2 = AppUtils.desDecrypt("");
    public String repeatToneKey3 = AppUtils.desDecrypt("");
    public String repeatToneResPrefix = AppUtils.desDecrypt("");
    public String leaveToneResPrefix = AppUtils.desDecrypt("");
    public String okText = AppUtils.desDecrypt("");
    public String cancelText = AppUtils.desDecrypt("");

    public LayoutInflater inflater;
    public Context context;
    public int testStep = 0;

    public RangeAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try{
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_setting_alert_range, this);

            bindPrimaryViews();
            bindSecondaryViews();
            bindTertiaryViews();
            bindTestAndCloseButtons();
            bindRangeListeners();
        } catch (Exception ignored){
        }
    }

    private void stopProgress(){
        try{
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
                progressBar = null;
                progressDialog = null;
            }
        } catch (Exception ignored){
        }
    }

    private void showLeaveToneDialog(final RangeAlert setting, final ItemCode code) {
        try {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = inflater.inflate(R.layout.lay_land_tone_res_select, null);

            RadioGroup rdogpVoiceRes = layout.findViewById(R.id.rdogpVoiceRes);

            RadioButton rdoVoiceRes0 = layout.findViewById(R.id.rdoVoiceRes00);
            RadioButton rdoVoiceRes1 = layout.findViewById(R.id.rdoVoiceRes01);
            RadioButton rdoVoiceRes2 = layout.findViewById(R.id.rdoVoiceRes02);
            RadioButton rdoVoiceRes3 = layout.findViewById(R.id.rdoVoiceRes03);
            RadioButton rdoVoiceRes4 = layout.findViewById(R.id.rdoVoiceRes04);

            leaveToneRes = setting.leaveSound;
            if (setting.leaveSound.equals(toneKeyDefault)) rdoVoiceRes0.setChecked(true); else
                if (setting.leaveSound.equals(toneKey1)) rdoVoiceRes1.setChecked(true); else
                    if (setting.leaveSound.equals(toneKey2)) rdoVoiceRes2.setChecked(true); else
                        if (setting.leaveSound.equals(toneKey3)) rdoVoiceRes3.setChecked(true); else
                            if (setting.leaveSound.equals("")) rdoVoiceRes4.setChecked(true); else rdoVoiceRes0.setChecked(true);

            (rdogpVoiceRes).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        //判斷選擇項目
                        RadioButton radioButton = group.findViewById(checkedId);
                        if (radioButton != null) {
                            Object obVoiceId = radioButton.getTag();
                            if (obVoiceId != null) {
                                String szVoiceId = (String) obVoiceId;
                                int voiceIndex = Integer.parseInt(szVoiceId);
                                if (voiceIndex == 0) leaveToneRes = ""; else {
                                    leaveToneRes = leaveToneResPrefix + voiceIndex;
                                    int rawResourceId = context.getResources().getIdentifier(leaveToneRes, "raw", context.getPackageName());
                                    AppUtils.playRawResource(context.getApplicationContext(), rawResourceId, AppSettings.audioStream, true);
                                }
                            }
                        }

                    } catch (Exception ignored){
                    }
                }
            });

            builder.setView(layout).setPositiveButton(okText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    switch (code){
                        case BRP:
                            setting.leaveSound = leaveToneRes;
                            setLeaveToneTitle(setting.leaveSound, primaryLeaveToneTitle);
                            primaryChanged = true;
                            break;
                        case BRW:
                            setting.leaveSound = leaveToneRes;
                            setLeaveToneTitle(setting.leaveSound, secondaryLeaveToneTitle);
                            secondaryChanged = true;
                            break;
                        case BRD:
                            setting.leaveSound = leaveToneRes;
                            setLeaveToneTitle(setting.leaveSound, tertiaryLeaveToneTitle);
                            tertiaryChanged = true;
                        default:
                            break;
                    }
                }
            }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            builder.show();

        } catch (Exception ignored){
        }
    }

    private void showRepeatToneDialog(final RangeAlert setting, final ItemCode code) {
        try {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = inflater.inflate(R.layout.lay_land_tone_res_select, null);

            RadioGroup rdogpVoiceRes = layout.findViewById(R.id.rdogpVoiceRes);

            RadioButton rdoVoiceRes0 = layout.findViewById(R.id.rdoVoiceRes00);
            RadioButton rdoVoiceRes1 = layout.findViewById(R.id.rdoVoiceRes01);
            RadioButton rdoVoiceRes2 = layout.findViewById(R.id.rdoVoiceRes02);
            RadioButton rdoVoiceRes3 = layout.findViewById(R.id.rdoVoiceRes03);
            RadioButton rdoVoiceRes4 = layout.findViewById(R.id.rdoVoiceRes04);

            TextView txtNoteVoiceRes01 = layout.findViewById(R.id.txtNoteVoiceRes01);
            txtNoteVoiceRes01.setText("");
            TextView txtNoteVoiceRes02 = layout.findViewById(R.id.txtNoteVoiceRes02);
            txtNoteVoiceRes02.setText("");
            TextView txtNoteVoiceRes03 = layout.findViewById(R.id.txtNoteVoiceRes03);
            txtNoteVoiceRes03.setText("");
            TextView txtNoteVoiceRes04 = layout.findViewById(R.id.txtNoteVoiceRes04);
            txtNoteVoiceRes04.setText("");

            repeatToneRes = setting.warningSound;
            if (setting.warningSound.equals(repeatToneKeyDefault)) rdoVoiceRes0.setChecked(true); else
                if (setting.warningSound.equals(repeatToneKey1)) rdoVoiceRes1.setChecked(true); else
                    if ((setting.warningSound.equals(repeatToneKey2))) rdoVoiceRes2.setChecked(true); else
                        if ((setting.warningSound.equals(repeatToneKey3))) rdoVoiceRes3.setChecked(true); else
                            if (setting.warningSound.equals("")) rdoVoiceRes4.setChecked(true); else rdoVoiceRes0.setChecked(true);

            (rdogpVoiceRes).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        //判斷選擇項目
                        RadioButton radioButton = group.findViewById(checkedId);
                        if (radioButton != null) {
                            Object obVoiceId = radioButton.getTag();
                            if (obVoiceId != null) {
                                String szVoiceId = (String) obVoiceId;
                                int voiceIndex = Integer.parseInt(szVoiceId);
                                if (voiceIndex == 0) repeatToneRes = ""; else {
                                    repeatToneRes = repeatToneResPrefix + voiceIndex;
                                    int rawResourceId = context.getResources().getIdentifier(repeatToneRes, "raw", context.getPackageName());
                                    AppUtils.playRawResource(context.getApplicationContext(), rawResourceId, AppSettings.audioStream, true);
                                }
                            }
                        }

                    } catch (Exception ignored){
                    }
                }
            });

            //持續警告
            builder.setView(layout).setPositiveButton(okText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    switch (code){
                        case BRP:
                            setting.warningSound = repeatToneRes;
                            setRepeatToneTitle(setting.warningSound, primaryRepeatToneTitle);
                            primaryChanged = true;
                            break;
                        case BRW:
                            setting.warningSound = repeatToneRes;
                            setRepeatToneTitle(setting.warningSound, secondaryRepeatToneTitle);
                            secondaryChanged = true;
                            break;
                        case BRD:
                            setting.warningSound = repeatToneRes;
                            setRepeatToneTitle(setting.warningSound, tertiaryRepeatToneTitle);
                            tertiaryChanged = true;
                        default:
                            break;
                    }
                }
            }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            builder.show();

        } catch (Exception ignored){
        }
    }

    private void advanceTestPlay(final RangeAlert setting, final String toneRes) {
        try
        {
            testStep++;
            if (testStep < 13){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if (progressBar != null) progressBar.setProgress(testStep);
                            // one step per second: announce, repeat warnings, leave tone, then close
                            switch (testStep){
                                case 1:
                                    AppSettings.alertPlayer.speak(toneRes);
                                    break;
                                case 5:
                                case 8:
                                    if (setting.repeatInterval > 0){
                                        if (setting.warningSound.length() > 0){
                                            int playResId = context.getResources().getIdentifier(setting.warningSound, "raw", context.getPackageName());
                                            AppUtils.playRawResource(context.getApplicationContext(), playResId, AppSettings.audioStream, true);
                                        }
                                    }
                                    break;
                                case 11:
                                    if (setting.leaveSound.length() > 0){
                                        int playResId = context.getResources().getIdentifier(setting.leaveSound, "raw", context.getPackageName());
                                        AppUtils.playRawResource(context.getApplicationContext(), playResId, AppSettings.audioStream, true);
                                    }
                                    break;
                                case 12:
                                    stopProgress();
                                    break;
                            }
                            advanceTestPlay(setting, toneRes);

                        } catch (Exception ignored){
                        }
                    }
                }, 1000);
            } else {
                handler.removeCallbacksAndMessages(null);
                handler = null;
                stopProgress();
            }

        } catch (Exception e)
        {
            stopProgress();
        }
    }

    private void startTestPlay(ItemCode code){
        try{
            RangeAlert setting = null;
            String toneRes = "";

            switch (code){
                case BRP:
                    setting = AppSettings.parkingRange;
                    toneRes = AppUtils.desDecrypt("");
                    break;
                case BRW:
                    setting = AppSettings.warningRange;
                    toneRes = AppUtils.desDecrypt("");
                    break;
                case BRD:
                    setting = AppSettings.dangerRange;
                    toneRes = AppUtils.desDecrypt("");
                default:
                    break;
            }

            if (setting != null){
                if (!setting.enabled){
                    Toast.makeText(context, AppUtils.desDecrypt(""), Toast.LENGTH_LONG).show();
                    return;
                }
            } else return;

            if(progressDialog == null){
                AlertDialog.Builder progressAlert = new AlertDialog.Builder(context, R.style.CustomProgressDialog);
                progressDialog = progressAlert.create();
            }

            View customProgressView = LayoutInflater.from(context).inflate(R.layout.lay_custom_progress_dialog, null);
            progressDialog.setView(customProgressView, 0, 0, 0, 0);
            progressDialog.setCanceledOnTouchOutside(false);

            progressBar = customProgressView.findViewById(R.id.circularProgressbar);
            progressBar.setMax(12);
            progressBar.setProgress(0);
            progressDialog.show();

            if (handler != null) handler.removeCallbacksAndMessages(null);
            handler = new Handler();
            testStep = 0;
            advanceTestPlay(setting, toneRes);

        } catch (Exception ignored){
        }
    }

    private void decreaseInterval(final RangeAlert setting, final TextView intervalText){
        setting.repeatInterval--;
        if (setting.repeatInterval < 3) setting.repeatInterval = 3;
        intervalText.setText(String.format(Locale.getDefault(), intervalFormat, setting.repeatInterval));
    }

    private void updateControls(RangeAlert setting, ToggleButton repeatToggle, ImageButton intervalIncButton, ImageButton intervalDecButton,
                                LinearLayout layout, ImageButton repeatToneButton, ImageButton leaveToneButton){
        repeatToggle.setEnabled(setting.enabled);
        repeatToneButton.setEnabled(setting.enabled);
        leaveToneButton.setEnabled(setting.enabled);

        if (setting.enabled){
            intervalIncButton.setEnabled((setting.repeatInterval > 0));
            intervalDecButton.setEnabled((setting.repeatInterval > 0));
            layout.setAlpha(1f);
        } else {
            intervalIncButton.setEnabled(false);
            intervalDecButton.setEnabled(false);
            layout.setAlpha(0.3f);
        }
    }

    private void increaseInterval(final RangeAlert setting, final TextView intervalText){
        setting.repeatInterval++;
        if (setting.repeatInterval > 15) setting.repeatInterval = 15;
        intervalText.setText(String.format(Locale.getDefault(), intervalFormat, setting.repeatInterval));
    }

    private void setLeaveToneTitle(String toneRes, TextView textView){
        StringBuilder builder;
        if (toneRes.equals(toneKeyDefault)) builder = new StringBuilder().append(leaveTitlePrefix).append(leaveTitleSuffix1); else
            if (toneRes.equals(toneKey1)) builder = new StringBuilder().append(leaveTitlePrefix).append(leaveTitleSuffix2); else
                if (toneRes.equals(toneKey2)) builder = new StringBuilder().append(leaveTitlePrefix).append(leaveTitleSuffix3); else
                    if (toneRes.equals(toneKey3)) builder = new StringBuilder().append(leaveTitlePrefix).append(leaveTitleSuffix4); else
                        builder = new StringBuilder().append(leaveTitlePrefix).append(leaveTitleDefault);
        textView.setText(builder.toString());
    }

    private void updateIntervalView(int interval, ImageButton intervalIncButton, ImageButton intervalDecButton, TextView repeatInterval){
        boolean isEnabled = (interval > 0);
        intervalIncButton.setEnabled(isEnabled);
        intervalDecButton.setEnabled(isEnabled);
        String szRepeatInterval = isEnabled ? String.format(Locale.getDefault(), intervalFormat, interval) : emptyIntervalText;
        repeatInterval.setText(szRepeatInterval);
    }

    private void updateIntervalRow(int interval, ToggleButton enabledToggle, ImageButton intervalIncButton, ImageButton intervalDecButton, TextView repeatInterval){
        enabledToggle.setChecked((interval > 0));
        updateIntervalView(interval, intervalIncButton, intervalDecButton, repeatInterval);
    }

    private void setRepeatToneTitle(String toneRes, TextView textView){
        StringBuilder builder;
        if (toneRes.equals(repeatToneKeyDefault)) builder = new StringBuilder().append(repeatTitlePrefix).append(leaveTitleSuffix1); else
            if (toneRes.equals(repeatToneKey1)) builder = new StringBuilder().append(repeatTitlePrefix).append(leaveTitleSuffix2); else
                if (toneRes.equals(repeatToneKey2)) builder = new StringBuilder().append(repeatTitlePrefix).append(leaveTitleSuffix3); else
                    if (toneRes.equals(repeatToneKey3)) builder = new StringBuilder().append(repeatTitlePrefix).append(leaveTitleSuffix4); else
                        builder = new StringBuilder().append(repeatTitlePrefix).append(leaveTitleDefault);
        textView.setText(builder.toString());
    }

    private void bindPrimaryViews(){
        primaryEnableToggle = findViewById(R.id.optRangeAlertEnableBRP);
        primaryIntervalText = findViewById(R.id.txtRangeAlertIntervalBRP);
        primaryIntervalIncButton = findViewById(R.id.btnRangeAlertIntervalIncBRP);
        primaryIntervalDecButton = findViewById(R.id.btnRangeAlertIntervalDecBRP);
        primaryRepeatToggle = findViewById(R.id.optRangeRepetEnableBRP);
        primaryRepeatToneButton = findViewById(R.id.btnRangeRepetToneSelBRP);
        primaryLeaveToneButton = findViewById(R.id.btnRangeLeaveToneSelBRP);
        primaryRootLayout = findViewById(R.id.llayRangeAlertbRootBRP);
        primaryRepeatToneTitle = findViewById(R.id.txtRangeRepetToneTitleBRP);
        primaryLeaveToneTitle = findViewById(R.id.txtRangeLeaveToneTitleBRP);
        primarySpeedTitle = findViewById(R.id.txtRangeLowestSpeedTitleBRP);
        primarySpeedIncButton = findViewById(R.id.btnRangeLowestSpeedIncBRP);
        primarySpeedDecButton = findViewById(R.id.btnRangeLowestSpeedDecBRP);
    }

    private void bindSecondaryViews(){
        secondaryEnableToggle = findViewById(R.id.optRangeAlertEnableBRW);
        secondaryIntervalText = findViewById(R.id.txtRangeAlertIntervalBRW);
        secondaryIntervalIncButton = findViewById(R.id.btnRangeAlertIntervalIncBRW);
        secondaryIntervalDecButton = findViewById(R.id.btnRangeAlertIntervalDecBRW);
        secondaryRepeatToggle = findViewById(R.id.optRangeRepetEnableBRW);
        secondaryRepeatToneButton = findViewById(R.id.btnRangeRepetToneSelBRW);
        secondaryLeaveToneButton = findViewById(R.id.btnRangeLeaveToneSelBRW);
        secondaryRootLayout = findViewById(R.id.llayRangeAlertbRootBRW);
        secondaryRepeatToneTitle = findViewById(R.id.txtRangeRepetToneTitleBRW);
        secondaryLeaveToneTitle = findViewById(R.id.txtRangeLeaveToneTitleBRW);
    }

    private void bindTertiaryViews(){
        tertiaryEnableToggle = findViewById(R.id.optRangeAlertEnableBRD);
        tertiaryIntervalText = findViewById(R.id.txtRangeAlertIntervalBRD);
        tertiaryIntervalIncButton = findViewById(R.id.btnRangeAlertIntervalIncBRD);
        tertiaryIntervalDecButton = findViewById(R.id.btnRangeAlertIntervalDecBRD);
        tertiaryRepeatToggle = findViewById(R.id.optRangeRepetEnableBRD);
        tertiaryRepeatToneButton = findViewById(R.id.btnRangeRepetToneSelBRD);
        tertiaryLeaveToneButton = findViewById(R.id.btnRangeLeaveToneSelBRD);
        tertiaryRootLayout = findViewById(R.id.llayRangeAlertbRootBRD);
        tertiaryRepeatToneTitle = findViewById(R.id.txtRangeRepetToneTitleBRD);
        tertiaryLeaveToneTitle = findViewById(R.id.txtRangeLeaveToneTitleBRD);
    }

    private void bindTestAndCloseButtons(){
        ImageButton rangePlayBRP = findViewById(R.id.btnRangeAlertTestPlayBRP);
        rangePlayBRP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startTestPlay(ItemCode.BRP);
            }
        });

        ImageButton rangePlayBRW = findViewById(R.id.btnRangeAlertTestPlayBRW);
        rangePlayBRW.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startTestPlay(ItemCode.BRW);
            }
        });

        ImageButton rangePlayBRD = findViewById(R.id.btnRangeAlertTestPlayBRD);
        rangePlayBRD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startTestPlay(ItemCode.BRD);
            }
        });

        ImageButton closeButton = findViewById(R.id.btnRangeAlertSettingDlgExit);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    private void bindRangeListeners(){
        primaryEnableToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.parkingRange.enabled = ((ToggleButton) v).isChecked();
                updateControls(AppSettings.parkingRange, primaryRepeatToggle, primaryIntervalIncButton, primaryIntervalDecButton,
                        primaryRootLayout, primaryRepeatToneButton, primaryLeaveToneButton);
                primarySpeedIncButton.setEnabled(AppSettings.parkingRange.enabled);
                primarySpeedDecButton.setEnabled(AppSettings.parkingRange.enabled);
                primaryChanged = true;
            }
        });

        primaryRepeatToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.parkingRange.repeatInterval = ((ToggleButton) v).isChecked() ? 6 : 0;
                updateIntervalView(AppSettings.parkingRange.repeatInterval, primaryIntervalIncButton,
                        primaryIntervalDecButton, primaryIntervalText);
                primaryChanged = true;
            }
        });

        primaryIntervalIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseInterval(AppSettings.parkingRange, primaryIntervalText);
                primaryChanged = true;
            }
        });

        primaryIntervalDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseInterval(AppSettings.parkingRange, primaryIntervalText);
                primaryChanged = true;
            }
        });

        primaryRepeatToneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatToneDialog(AppSettings.parkingRange, ItemCode.BRP);
                primaryChanged = true;
            }
        });

        primarySpeedIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // step size grows with the current value
                if (AppSettings.parkingRange.lowestSpeedKmh >= 80) AppSettings.parkingRange.lowestSpeedKmh += 10; else
                    if (AppSettings.parkingRange.lowestSpeedKmh >= 30) AppSettings.parkingRange.lowestSpeedKmh += 5; else
                        AppSettings.parkingRange.lowestSpeedKmh += 1;

                if (AppSettings.parkingRange.lowestSpeedKmh > 150) AppSettings.parkingRange.lowestSpeedKmh = 150;
                primarySpeedTitle.setText(String.format(Locale.getDefault(), speedFormat, AppSettings.parkingRange.lowestSpeedKmh));
                primaryChanged = true;
            }
        });

        primarySpeedDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.parkingRange.lowestSpeedKmh >= 80) AppSettings.parkingRange.lowestSpeedKmh -= 10; else
                    if (AppSettings.parkingRange.lowestSpeedKmh >= 30) AppSettings.parkingRange.lowestSpeedKmh -= 5; else
                        AppSettings.parkingRange.lowestSpeedKmh -= 1;

                if (AppSettings.parkingRange.lowestSpeedKmh < 5) AppSettings.parkingRange.lowestSpeedKmh = 5;
                primarySpeedTitle.setText(String.format(Locale.getDefault(), speedFormat, AppSettings.parkingRange.lowestSpeedKmh));
                primaryChanged = true;
            }
        });

        primaryLeaveToneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveToneDialog(AppSettings.parkingRange ,ItemCode.BRP);
                primaryChanged = true;
            }
        });

        secondaryEnableToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.warningRange.enabled = ((ToggleButton) v).isChecked();
                updateControls(AppSettings.warningRange, secondaryRepeatToggle, secondaryIntervalIncButton, secondaryIntervalDecButton,
                        secondaryRootLayout, secondaryRepeatToneButton, secondaryLeaveToneButton);
                secondaryChanged = true;
            }
        });

        secondaryRepeatToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.warningRange.repeatInterval = ((ToggleButton) v).isChecked() ? 6 : 0;
                updateIntervalView(AppSettings.warningRange.repeatInterval, secondaryIntervalIncButton,
                        secondaryIntervalDecButton, secondaryIntervalText);
                secondaryChanged = true;
            }
        });

        secondaryIntervalIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseInterval(AppSettings.warningRange, secondaryIntervalText);
                secondaryChanged = true;
            }
        });

        secondaryIntervalDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseInterval(AppSettings.warningRange, secondaryIntervalText);
                secondaryChanged = true;
            }
        });

        secondaryRepeatToneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatToneDialog(AppSettings.warningRange, ItemCode.BRW);
                secondaryChanged = true;
            }
        });

        secondaryLeaveToneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveToneDialog(AppSettings.warningRange, ItemCode.BRW);
                secondaryChanged = true;
            }
        });

        tertiaryEnableToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.dangerRange.enabled = ((ToggleButton) v).isChecked();
                updateControls(AppSettings.dangerRange, tertiaryRepeatToggle, tertiaryIntervalIncButton, tertiaryIntervalDecButton,
                        tertiaryRootLayout, tertiaryRepeatToneButton, tertiaryLeaveToneButton);
                tertiaryChanged = true;
            }
        });

        tertiaryRepeatToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.dangerRange.repeatInterval = ((ToggleButton) v).isChecked() ? 6 : 0;
                updateIntervalView(AppSettings.dangerRange.repeatInterval, tertiaryIntervalIncButton,
                        tertiaryIntervalDecButton, tertiaryIntervalText);
                tertiaryChanged = true;
            }
        });

        tertiaryIntervalIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseInterval(AppSettings.dangerRange, tertiaryIntervalText);
                tertiaryChanged = true;
            }
        });

        tertiaryIntervalDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseInterval(AppSettings.dangerRange, tertiaryIntervalText);
                tertiaryChanged = true;
            }
        });

        tertiaryRepeatToneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatToneDialog(AppSettings.dangerRange, ItemCode.BRD);
                tertiaryChanged = true;
            }
        });

        tertiaryLeaveToneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveToneDialog(AppSettings.dangerRange, ItemCode.BRD);
                tertiaryChanged = true;
            }
        });
    }

    public void refreshAll(){
        try{

            primaryEnableToggle.setChecked(AppSettings.parkingRange.enabled);
            updateIntervalRow(AppSettings.parkingRange.repeatInterval, primaryRepeatToggle, primaryIntervalIncButton,
                    primaryIntervalDecButton, primaryIntervalText);

            updateControls(AppSettings.parkingRange, primaryRepeatToggle, primaryIntervalIncButton, primaryIntervalDecButton,
                    primaryRootLayout, primaryRepeatToneButton, primaryLeaveToneButton);
            primarySpeedIncButton.setEnabled(AppSettings.parkingRange.enabled);
            primarySpeedDecButton.setEnabled(AppSettings.parkingRange.enabled);
            primarySpeedTitle.setText(String.format(Locale.getDefault(), speedFormat, AppSettings.parkingRange.lowestSpeedKmh));

            secondaryEnableToggle.setChecked(AppSettings.warningRange.enabled);
            updateIntervalRow(AppSettings.warningRange.repeatInterval, secondaryRepeatToggle, secondaryIntervalIncButton,
                    secondaryIntervalDecButton, secondaryIntervalText);
            updateControls(AppSettings.warningRange, secondaryRepeatToggle, secondaryIntervalIncButton, secondaryIntervalDecButton,
                    secondaryRootLayout, secondaryRepeatToneButton, secondaryLeaveToneButton);

            tertiaryEnableToggle.setChecked(AppSettings.dangerRange.enabled);
            updateIntervalRow(AppSettings.dangerRange.repeatInterval, tertiaryRepeatToggle, tertiaryIntervalIncButton,
                    tertiaryIntervalDecButton, tertiaryIntervalText);

            updateControls(AppSettings.dangerRange, tertiaryRepeatToggle, tertiaryIntervalIncButton, tertiaryIntervalDecButton,
                    tertiaryRootLayout, tertiaryRepeatToneButton, tertiaryLeaveToneButton);

            //語音顯示
            setLeaveToneTitle(AppSettings.parkingRange.leaveSound, primaryLeaveToneTitle);
            setLeaveToneTitle(AppSettings.warningRange.leaveSound, secondaryLeaveToneTitle);
            setLeaveToneTitle(AppSettings.dangerRange.leaveSound, tertiaryLeaveToneTitle);
            setRepeatToneTitle(AppSettings.parkingRange.warningSound, primaryRepeatToneTitle);
            setRepeatToneTitle(AppSettings.warningRange.warningSound, secondaryRepeatToneTitle);
            setRepeatToneTitle(AppSettings.dangerRange.warningSound, tertiaryRepeatToneTitle);

        } catch (Exception e){
        }
    }

    public void setDialog(Dialog dialog){
        try{
            this.dialog = dialog;
        } catch (Exception ignored){
        }
    }
}
