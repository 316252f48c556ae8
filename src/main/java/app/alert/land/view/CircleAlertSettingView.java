package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.alarm.SoundPlayer;
import app.common.AppUtils;
import app.common.AppSettings;
import app.alert.model.SoundSource;
import app.alert.model.StatusListener;
import app.alert.model.TaskResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import tw.com.alrivia.outpack.R;

/**
 * 圓形警示設定 Dialog
 */
public class CircleAlertSettingView extends LinearLayout {
    public Context          context;
    public LayoutInflater   inflater;
    public Dialog           dialog;
    private Handler         handler;
    public SoundPlayer      player;
    public ProgressBar      testProgress;

    public CheckBox         toneCheckBox;
    public CheckBox         voiceCheckBox;
    public CheckBox         overSpeedCheckBox;
    public Button           ttsSettingButton;
    public TextView         ttsDescription;
    public TextView         offsetDescription;
    public RadioButton      ttsMode0Radio;
    public RadioButton      ttsMode1Radio;
    public RadioButton      ttsMode2Radio;
    public RadioGroup       ttsModeGroup;
    public ImageButton      testPlayButton;
    public String           selectedTone;
    public String[] destLabels = {"500公尺", "450公尺", "400公尺", "350公尺", "300公尺", "250公尺", "200公尺", "150公尺", "100公尺", "50公尺", "不提示"};
    public int[] distances = {500, 450, 400, 350, 300, 250, 200, 150, 100, 50, 0};
    public boolean          stopRequested = false;
    public int              stepIndex = 0;
    public String           distanceFormat = "";

    public CircleAlertSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            this.context = context;
            inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }

            //完成元件初始作業
            inflater.inflate(R.layout.layout_circle_alert_setting, this);

            //關閉設定對話框
            ImageButton imageButton = (ImageButton)findViewById(R.id.btnCircleDlgCloseSetting);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) { dialog.dismiss(); }
                }
            });

            //測試進度圓圈
            testProgress = (ProgressBar)findViewById(R.id.progBarZoneTest);

            //鈴聲
            toneCheckBox = (CheckBox)findViewById(R.id.chkCircleToneEnable);
            toneCheckBox.setChecked(AppSettings.circleToneEnabled);
            refreshToneLayout();
            toneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    AppSettings.circleToneEnabled = b;
                    refreshToneLayout();
                }
            });

            //語音
            voiceCheckBox = (CheckBox)findViewById(R.id.chkZoneVoiceEnable);
            voiceCheckBox.setChecked(AppSettings.zoneVoiceEnabled);
            refreshVoiceLayout();
            voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    AppSettings.zoneVoiceEnabled = b;
                    refreshVoiceLayout();
                }
            });

            ttsSettingButton = (Button)findViewById(R.id.btnDestTTsMode2Sett);
            ttsSettingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDestChangeDialog();
                }
            });
            ttsDescription = (TextView)findViewById(R.id.txtDestTTsModeDescription);
            ttsMode0Radio = (RadioButton)findViewById(R.id.rdoDestTTsMode0);
            ttsMode1Radio = (RadioButton)findViewById(R.id.rdoDestTTsMode1);
            ttsMode2Radio = (RadioButton)findViewById(R.id.rdoDestTTsMode2);
            switch (AppSettings.destTtsMode) {
                case 0:
                default:
                    ttsMode0Radio.setChecked(true);
                    break;
                case 1:
                    ttsMode1Radio.setChecked(true);
                    break;
                case 2:
                    ttsMode2Radio.setChecked(true);
            }
            refreshTtsDescription();
            ttsModeGroup = (RadioGroup)findViewById(R.id.rdogpDestTTsMode);
            ttsModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    try {
                        View radio = radioGroup.findViewById(i);
                        switch (radioGroup.indexOfChild(radio)) {
                            case 0:
                                AppSettings.destTtsMode = 0;
                                break;
                            case 1:
                                AppSettings.destTtsMode = 1;
                                break;
                            case 2:
                                AppSettings.destTtsMode = 2;
                                break;
                            default:
                                AppSettings.destTtsMode = 0;
                        }
                        refreshTtsDescription();
                    }
                    catch (Exception ex) {}
                }
            });

            //超速警示
            overSpeedCheckBox = (CheckBox)findViewById(R.id.chkZoneOverSpeedEnable);
            overSpeedCheckBox.setChecked(AppSettings.zoneOverSpeedEnabled);
            refreshOverSpeedLayout();
            overSpeedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    AppSettings.zoneOverSpeedEnabled = b;
                    refreshOverSpeedLayout();
                }
            });

            /** 音效測試 */
            testPlayButton = (ImageButton)findViewById(R.id.btnCircleAlertTestPlay);
            testPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startTestPlayback();
                }
            });

            /** 警示發送模式 */
            final RadioButton dynamicIntervalRadio = (RadioButton)findViewById(R.id.optCircleDlgInterval_Dynamic);
            final RadioButton fixedIntervalRadio = (RadioButton)findViewById(R.id.optCircleDlgInterval_Fix);
            if (AppSettings.circleIntervalMode == 0) {
                dynamicIntervalRadio.setChecked(true);
            }
            else {
                fixedIntervalRadio.setChecked(true);
            }
            ((RadioGroup)findViewById(R.id.optgpCircleDlgMode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.optCircleDlgInterval_Dynamic) {
                        AppSettings.circleIntervalMode = 0;
                    }
                    else if (i == R.id.optCircleDlgInterval_Fix) {
                        AppSettings.circleIntervalMode = 1;
                    }
                }
            });

            /**
             * 警示發出距離設定
             */
            final RadioButton optBeginModeAll = (RadioButton)findViewById(R.id.optCircleBeginModeAll);
            final RadioButton optBeginModeCustom = (RadioButton) findViewById(R.id.optCircleBeginCustom);
            if (AppSettings.circleBeginMode == 0) {
                optBeginModeAll.setChecked(true);
                optBeginModeCustom.setChecked(false);
            }
            else {
                optBeginModeAll.setChecked(false);
                optBeginModeCustom.setChecked(true);
            }
            distanceFormat = AppUtils.desDecrypt("");
            optBeginModeCustom.setText(String.format(distanceFormat, AppSettings.circleBeginDistance));
            optBeginModeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.circleBeginMode = 0;
                    optBeginModeAll.setChecked(true);
                    optBeginModeCustom.setChecked(false);
                }
            });
            optBeginModeCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.circleBeginMode = 1;
                    optBeginModeAll.setChecked(false);
                    optBeginModeCustom.setChecked(true);
                }
            });
            ((ImageButton)findViewById(R.id.btnCircleBeginDistDec)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.circleBeginDistance -= 25;
                    if (AppSettings.circleBeginDistance < 50) { AppSettings.circleBeginDistance = 50; }
                    optBeginModeCustom.setText(String.format(distanceFormat, AppSettings.circleBeginDistance));
                }
            });
            ((ImageButton)findViewById(R.id.btnCircleBeginDistInc)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.circleBeginDistance += 25;
                    if (AppSettings.circleBeginDistance > 500) { AppSettings.circleBeginDistance = 500; }
                    optBeginModeCustom.setText(String.format(distanceFormat, AppSettings.circleBeginDistance));
                }
            });


            /** 鈴聲選項 */
            final RadioButton toneRadio1 = (RadioButton)findViewById(R.id.optCircleDlg_1);
            final RadioButton toneRadio2 = (RadioButton)findViewById(R.id.optCircleDlg_2);
            final RadioButton toneRadio3 = (RadioButton)findViewById(R.id.optCircleDlg_3);
            final RadioButton toneRadio4 = (RadioButton)findViewById(R.id.optCircleDlg_4);
            final RadioButton toneRadio5 = (RadioButton)findViewById(R.id.optCircleDlg_5);
            final RadioButton toneRadio6 = (RadioButton)findViewById(R.id.optCircleDlg_6);
            final RadioButton toneRadio7 = (RadioButton)findViewById(R.id.optCircleDlg_7);
            selectedTone = AppSettings.circleToneName;
            switch(selectedTone) {
                case "circle_tone_02":
                    toneRadio2.setChecked(true);
                    break;
                case "circle_tone_03":
                    toneRadio3.setChecked(true);
                    break;
                case "circle_tone_04":
                    toneRadio4.setChecked(true);
                    break;
                case "circle_tone_05":
                    toneRadio5.setChecked(true);
                    break;
                case "circle_tone_06":
                    toneRadio6.setChecked(true);
                    break;
                case "circle_tone_07":
                    toneRadio7.setChecked(true);
                    break;
                case "circle_tone_01":
                default:
                    AppSettings.circleToneName = "circle_tone_01";
                    toneRadio1.setChecked(true);
            }
            RadioGroup radioGroup = (RadioGroup)findViewById(R.id.optgpCircleDlgSelect);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    String fileId;

                    if (i == R.id.optCircleDlg_1) {
                        fileId = "circle_tone_01";
                    }
                    else if (i == R.id.optCircleDlg_2) {
                        fileId = "circle_tone_02";
                    }
                    else if (i == R.id.optCircleDlg_3) {
                        fileId = "circle_tone_03";
                    }
                    else if (i == R.id.optCircleDlg_4) {
                        fileId = "circle_tone_04";
                    }
                    else if (i == R.id.optCircleDlg_5) {
                        fileId = "circle_tone_05";
                    }
                    else if (i == R.id.optCircleDlg_6) {
                        fileId = "circle_tone_06";
                    }
                    else if (i == R.id.optCircleDlg_7) {
                        fileId = "circle_tone_07";
                    }
                    else {
                        return;
                    }
                    AppSettings.circleToneName = fileId;
                    AppSettings.cameraAlertManager.updateToneSoundId();

                    //播放該音效
                    int rawId = CircleAlertSettingView.this.context.getResources().getIdentifier(AppSettings.circleToneName, "raw", CircleAlertSettingView.this.context.getPackageName());
                    if (rawId > 0) {
                        AppUtils.playRawResource(CircleAlertSettingView.this.context, rawId, AppSettings.audioStream, false);
                    }
                }
            });

            /** 音效大小 */
            final SeekBar volumeSeekBar = (SeekBar) findViewById(R.id.skbCircleVolume);
            volumeSeekBar.setProgress(AppSettings.circleVolume - 1);
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    AppSettings.circleVolume = progress + 1;

                    //立即調整鈴聲大小 (僅在測試狀態)
                    if (handler != null) {
                        AppSettings.cameraAlertManager.tonePlayer.volume = AppSettings.circleVolume / 10.0F;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            /**
             * 速限誤差值調整
             */
            this.offsetDescription = (TextView)findViewById(R.id.txtLockOverSpeedOffsetDescript);
            refreshOffsetText();
            ((ImageButton)findViewById(R.id.btnLockOverSpeedOffsetInc)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int offset = AppSettings.overSpeedOffset;
                    if (offset < 20) {
                        AppSettings.overSpeedOffset = ++offset;
                        refreshOffsetText();
                    }
                }
            });
            ((ImageButton)findViewById(R.id.btnLockOverSpeedOffsetDec)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int offset = AppSettings.overSpeedOffset;
                    if (offset > -20) {
                        AppSettings.overSpeedOffset = --offset;
                        refreshOffsetText();
                    }
                }
            });
        }
        catch (Exception ex) {
        }
    }


    private void refreshToneLayout() {
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.llayCircleTone);
        linearLayout.setAlpha(AppSettings.circleToneEnabled ? 1.0F : 0.3F);
        AppUtils.setViewEnabledRecursive(linearLayout, AppSettings.circleToneEnabled);
    }

    private void refreshVoiceLayout() {
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.llayZoneVoice);
        linearLayout.setAlpha(AppSettings.zoneVoiceEnabled ? 1.0F : 0.3F);
        AppUtils.setViewEnabledRecursive(linearLayout, AppSettings.zoneVoiceEnabled);
    }

    private void refreshOverSpeedLayout() {
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.llayZoneOverSpeed);
        linearLayout.setAlpha(AppSettings.zoneOverSpeedEnabled ? 1.0F : 0.3F);
        AppUtils.setViewEnabledRecursive(linearLayout, AppSettings.zoneOverSpeedEnabled);
    }

    private void refreshOffsetText() {
        if (AppSettings.overSpeedOffset == 0) {
            offsetDescription.setText(AppUtils.desDecrypt(""));
        }
        else {
            String description;
            if (AppSettings.overSpeedOffset > 0) {
                description = AppUtils.desDecrypt("");
            }
            else {
                description = AppUtils.desDecrypt("");
            }
            offsetDescription.setText(String.format(Locale.getDefault(), description, AppSettings.overSpeedOffset));
        }
    }

    private void showDestChangeDialog() {
        try {
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final View origView = inflater.inflate(R.layout.layout_dlg_alert_voice_dest_change, null);

            ArrayList<String> items = new ArrayList<>();
            for (int idx = 0; idx < destLabels.length; idx++) {
                items.add(destLabels[idx]);
            }
            ArrayAdapter<String> adapter0 = new ArrayAdapter<>(context, R.layout.item_spinner_1, items);
            adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final Spinner dest0Spinner = (Spinner)origView.findViewById(R.id.spnDest0);
            dest0Spinner.setAdapter(adapter0);
            dest0Spinner.setSelection(findDistanceIndex(AppSettings.destAlertDistances.get(2)));

            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, R.layout.item_spinner_1, items);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final Spinner dest1Spinner = (Spinner)origView.findViewById(R.id.spnDest1);
            dest1Spinner.setAdapter(adapter1);
            dest1Spinner.setSelection(findDistanceIndex(AppSettings.destAlertDistances.get(1)));

            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, R.layout.item_spinner_1, items);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final Spinner dest2Spinner = (Spinner)origView.findViewById(R.id.spnDest2);
            dest2Spinner.setAdapter(adapter2);
            dest2Spinner.setSelection(findDistanceIndex(AppSettings.destAlertDistances.get(0)));

            //確定後依選單內容更新距離並排序
            builder.setView(origView)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                //對照選單及目的地距離內容
                                AppSettings.destAlertDistances.set(0, distances[dest0Spinner.getSelectedItemPosition()]);
                                AppSettings.destAlertDistances.set(1, distances[dest1Spinner.getSelectedItemPosition()]);
                                AppSettings.destAlertDistances.set(2, distances[dest2Spinner.getSelectedItemPosition()]);
                                Collections.sort(AppSettings.destAlertDistances);
                                refreshTtsDescription();
                            }
                            catch (Exception ex) {
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

            //顯示對話框
            builder.show();
        }
        catch (Exception ex) {
        }
    }

    private void startTestPlayback() {
        ArrayList<TaskResult> playlist;

        try {
            //初始化播放清單內容
            playlist = new ArrayList<>();
            playlist.add(new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, "voice_simple_fix_1")));
            playlist.add(new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context,"limit_simple_80")));

            //開始測試前先鎖定警示相關勾選項目
            testPlayButton.setEnabled(false);
            toneCheckBox.setEnabled(false);
            voiceCheckBox.setEnabled(false);
            overSpeedCheckBox.setEnabled(false);

            //建立播放物件
            player = new SoundPlayer(context.getApplicationContext());
            player.setListener(new StatusListener() {
                @Override
                public void onEvent(int eventCode, String message) {
                    //恢復勾選項目
                    testPlayButton.setEnabled(true);
                    toneCheckBox.setEnabled(true);
                    voiceCheckBox.setEnabled(true);
                    overSpeedCheckBox.setEnabled(true);

                    //顯示訊息
                    AppUtils.showMessageDialog(CircleAlertSettingView.this.context, eventCode + ":" + message);
                }

                @Override
                public void onCode(int eventCode) {
                    //已要求停止則不再繼續
                    if (stopRequested) {
                        return;
                    }

                    //開始距離警示測試
                    beginTest();
                }
            });
            player.play(playlist);

            //開始播放控制
            testProgress.setProgress(1);
            testProgress.setVisibility(VISIBLE);
        }
        catch (Exception ex) {
            testPlayButton.setEnabled(true);
            toneCheckBox.setEnabled(true);
            voiceCheckBox.setEnabled(true);
            overSpeedCheckBox.setEnabled(true);
        }
    }

    private void beginTest() {
        try {
            if (AppSettings.circleToneEnabled) {
                AppSettings.cameraAlertManager.tonePlayer.setInterval(1000);
                AppSettings.cameraAlertManager.tonePlayer.volume = AppSettings.circleVolume / 10.0F;
                AppSettings.cameraAlertManager.tonePlayer.start();
            }
            handler = new Handler();
            stepIndex = 0;
            runTestStep();
            testProgress.setProgress(2);
        }
        catch (Exception ex) {
            testPlayButton.setEnabled(true);
            toneCheckBox.setEnabled(true);
            voiceCheckBox.setEnabled(true);
            overSpeedCheckBox.setEnabled(true);
            testProgress.setProgress(0);
            testProgress.setVisibility(INVISIBLE);
        }
    }

    private void runTestStep() {
        try {
            //共 12 個測試步驟
            if (++stepIndex < 13) {
                //一秒後執行本次步驟
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //依步驟決定鈴聲間隔並播放語音
                            int stepWaitMs = 1000;
                            switch (stepIndex) {
                                case 1:
                                    testProgress.setProgress(3);
                                    break;
                                case 2:
                                    stepWaitMs = 800;
                                    testProgress.setProgress(4);
                                    break;
                                case 3:
                                    stepWaitMs = 700;
                                    if (AppSettings.zoneVoiceEnabled) {
                                        AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.zone_dest_500), AppSettings.audioStream, false);
                                    }
                                    testProgress.setProgress(5);
                                    break;
                                case 4:
                                    stepWaitMs = 600;
                                    testProgress.setProgress(6);
                                    break;
                                case 5:
                                    stepWaitMs = 500;
                                    if (AppSettings.zoneOverSpeedEnabled) {
                                        AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.zone_over_speed), AppSettings.audioStream, false);
                                    }
                                    testProgress.setProgress(7);
                                    break;
                                case 6:
                                    stepWaitMs = 450;
                                    testProgress.setProgress(8);
                                    break;
                                case 7:
                                    stepWaitMs = 400;
                                    if (AppSettings.zoneVoiceEnabled) {
                                        AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.zone_dest_300), AppSettings.audioStream, false);
                                    }
                                    testProgress.setProgress(9);
                                    break;
                                case 8:
                                    stepWaitMs = 350;
                                    testProgress.setProgress(10);
                                    break;
                                case 9:
                                    stepWaitMs = 250;
                                    testProgress.setProgress(11);
                                    break;
                                case 10:
                                    stepWaitMs = 200;
                                    if (AppSettings.zoneVoiceEnabled) {
                                        AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.zone_dest_100), AppSettings.audioStream, false);
                                    }
                                    testProgress.setProgress(12);
                                    break;
                                case 11:
                                    stepWaitMs = 150;
                                    testProgress.setProgress(13);
                                    break;
                                case 12:
                                    stepWaitMs = 100;
                                    testProgress.setProgress(14);
                                    break;
                            }

                            //調整鈴聲間隔
                            if (AppSettings.circleToneEnabled) {
                                //動態模式依步驟縮短間隔，固定模式維持 1 秒
                                if (AppSettings.circleIntervalMode == 0) {
                                    AppSettings.cameraAlertManager.tonePlayer.setInterval(stepWaitMs);
                                }
                                else {
                                    AppSettings.cameraAlertManager.tonePlayer.setInterval(1000);
                                }
                            }

                            //準備進入下個步驟
                            runTestStep();
                        }
                        catch (Exception ex) {
                        }
                    }
                }, 1000);
            }
            else {
                //結束周圍警示音效輸出動作
                if (AppSettings.circleToneEnabled) {
                    AppSettings.cameraAlertManager.tonePlayer.stop();
                }

                //播放結束語音
                AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.voice_pass_1), AppSettings.audioStream, false);

                //移除所有排程
                handler.removeCallbacksAndMessages(null);

                //測試按鈕狀態恢復
                testPlayButton.setEnabled(true);
                toneCheckBox.setEnabled(true);
                voiceCheckBox.setEnabled(true);
                overSpeedCheckBox.setEnabled(true);
                handler = null;

                //取消顯示進度面板
                testProgress.setProgress(0);
                testProgress.setVisibility(INVISIBLE);
            }
        }
        catch (Exception ex) {
            //發生錯誤時隱藏進度
            testProgress.setProgress(0);
            testProgress.setVisibility(INVISIBLE);
        }
    }

    private void refreshTtsDescription() {
        String description;
        int settingButtonVisibility;

        //依播報模式顯示說明
        switch (AppSettings.destTtsMode) {
            case 0:
            default:
                //通知1
                description = AppUtils.desDecrypt("");
                settingButtonVisibility = View.GONE;
                break;
            case 1:
                //通知2
                description = AppUtils.desDecrypt("");
                settingButtonVisibility = View.GONE;
                break;
            case 2:
                //以距離為導引播報內容
                StringBuilder sb = new StringBuilder();
                String distanceUnit = AppUtils.desDecrypt("");
                for (int idx = AppSettings.destAlertDistances.size() - 1; idx >= 0; idx--) {
                    int value = AppSettings.destAlertDistances.get(idx);
                    if (value <= 0) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(value).append(distanceUnit);
                }
                description = AppUtils.desDecrypt("") + sb;
                settingButtonVisibility = View.VISIBLE;
                break;
        }

        //更新說明與設定按鈕
        ttsDescription.setText(description);
        ttsSettingButton.setVisibility(settingButtonVisibility);
    }

    private int findDistanceIndex(int value) {
        for (int idx = 0; idx < distances.length; idx++) {
            if (distances[idx] == value) {
                return idx;
            }
        }
        return distances.length - 1;
    }

    /**
     * 設定該元件對應的 Dialog，方便在相關事件中使用該物件
     * @param dialog
     */
    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        }
        catch (Exception ex) {
        }
    }

    public void stopTest() {
        try {
            //設定要求停止該項作業
            this.stopRequested = true;

            //停止該物件動作
            if (player != null) {
                if (player.getPlaylistSize() > 0) {
                    player.clearPlaylist();
                }
            }

            //強制跳出
            if (this.handler != null) {
                stepIndex = 12;
            }
        }
        catch (Exception ex) {
        }
    }
}
