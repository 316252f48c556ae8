package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.AppSettings;
import app.common.AppUtils;
import app.alert.model.OsVersionRange;
import app.alert.model.OutputMode;
import app.alert.model.TonePreferences;
import app.alert.model.VoiceMode;

import tw.com.alrivia.outpack.R;

public class AlertSoundSettingView extends LinearLayout {

    public LayoutInflater inflater = null;
    public Context context = null;
    public TonePreferences settings = null;
    public Dialog dialog = null;
    public boolean soundConfirmed = false;
    public Button mainToneButton;
    public Button overToneButton;

    public final String resourceType = AppUtils.desDecrypt("");
    public final String mainToneNamePrefix = AppUtils.desDecrypt("");
    public final String soundNamePrefix = AppUtils.desDecrypt("");

    public final String cancelLabel = AppUtils.desDecrypt("");
    public final String enableStatusPrefix = AppUtils.desDecrypt("");
    public final String overSpeedStatusPrefix = AppUtils.desDecrypt("");

    public final String labelEnable = AppUtils.desDecrypt("");
    public final String labelDisable = AppUtils.desDecrypt("");

    public final String labelBefore8 = AppUtils.desDecrypt("");
    public final String labelBefore10 = AppUtils.desDecrypt("");
    public final String labelBefore15 = AppUtils.desDecrypt("");
    public final String labelBefore20 = AppUtils.desDecrypt("");
    public final String labelBefore5 = AppUtils.desDecrypt("");
    public final String labelBefore3 = AppUtils.desDecrypt("");

    public final String labelOver10 = AppUtils.desDecrypt("");
    public final String labelOver8 = AppUtils.desDecrypt("");
    public final String labelOver5 = AppUtils.desDecrypt("");
    public final String labelOver3 = AppUtils.desDecrypt("");

    public AlertSoundSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try{
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_setting_alert_sound, this);

            ((Button)findViewById(R.id.btnChangeAlertEnable)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {labelEnable, labelDisable, labelBefore8, labelBefore10, labelBefore15, labelBefore20, labelBefore5, labelBefore3, labelOver10, labelOver8, labelOver5, labelOver3};

                    AlertDialog.Builder builder = new AlertDialog.Builder(AlertSoundSettingView.this.context);
                    // Codes in the same order as the items above
                    final int[] codes = new int[]{0, 1, 208, 210, 215, 220, 205, 203, 110, 108, 105, 103};

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            int code = codes[item];
                            settings.voiceEnabled = OsVersionRange.fromCode(code).getCode();
                            ((TextView)findViewById(R.id.txtAlertEnableStatus)).setText(enableStatusPrefix + items[item]);
                        }
                    });

                    builder.setNeutralButton(cancelLabel, null);
                    builder.show();
                }
            });

            ((RadioGroup)findViewById(R.id.rdogroupMainAlert)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rdoMainAlertFull) {
                        settings.voiceModeId = VoiceMode.M_VOICE_FULL.getValue();
                        mainToneButton.setVisibility(View.INVISIBLE);
                    } else if (checkedId == R.id.rdoMainAlertSimple) {
                        settings.voiceModeId = VoiceMode.M_VOICE_SIMPLE.getValue();
                        mainToneButton.setVisibility(View.INVISIBLE);
                    } else if (checkedId == R.id.rdoMainAlertSimpleTone) {
                        settings.voiceModeId = VoiceMode.M_TONE_SIMPLE.getValue();
                        mainToneButton.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.rdoMainAlertOnlyTone) {
                        settings.voiceModeId = VoiceMode.M_TONE_ONLY_ONE.getValue();
                        mainToneButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            ((Button)findViewById(R.id.btnSetOverSpeedEnable)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {labelEnable, labelDisable, labelBefore8, labelBefore10, labelBefore15, labelBefore20, labelBefore5, labelBefore3, labelOver10, labelOver8, labelOver5, labelOver3};

                    AlertDialog.Builder builder = new AlertDialog.Builder(AlertSoundSettingView.this.context);
                    // Codes in the same order as the items above
                    final int[] codes = new int[]{0, 1, 208, 210, 215, 220, 205, 203, 110, 108, 105, 103};

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            int code = codes[item];
                            settings.toneEnabled = OsVersionRange.fromCode(code).getCode();
                            ((TextView)findViewById(R.id.txtOverSpeedStatus)).setText(overSpeedStatusPrefix + items[item]);
                        }
                    });

                    builder.setNeutralButton(cancelLabel, null);
                    builder.show();
                }
            });

            ((RadioGroup)findViewById(R.id.rdogroupOverSpeed)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rdoOverAlertFull) {
                        settings.outputModeId = OutputMode.O_VOICE_FULL.getValue();
                        overToneButton.setVisibility(View.INVISIBLE);
                    } else if (checkedId == R.id.rdoOverAlertSimple) {
                        settings.outputModeId = OutputMode.O_VOICE_SIMPLE.getValue();
                        overToneButton.setVisibility(View.INVISIBLE);
                    } else if (checkedId == R.id.rdoOverAlertTone) {
                        settings.outputModeId = OutputMode.O_TONE.getValue();
                        overToneButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            mainToneButton = (Button)findViewById(R.id.btnSetMainAlertTone);
            mainToneButton.setVisibility(View.INVISIBLE);
            mainToneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {mainToneNamePrefix + "1", mainToneNamePrefix + "2", mainToneNamePrefix + "3", mainToneNamePrefix + "4", mainToneNamePrefix + "5",
                            mainToneNamePrefix + "6", mainToneNamePrefix + "7", mainToneNamePrefix + "8", mainToneNamePrefix + "9", mainToneNamePrefix + "10",
                            mainToneNamePrefix + "11", mainToneNamePrefix + "12", mainToneNamePrefix + "13", mainToneNamePrefix + "14", mainToneNamePrefix + "15",
                            mainToneNamePrefix + "16", mainToneNamePrefix + "17"};

                    final String[] resourceNames = {soundNamePrefix + "101", soundNamePrefix + "102", soundNamePrefix + "103", soundNamePrefix + "104", soundNamePrefix + "105",
                            soundNamePrefix + "106", soundNamePrefix + "107", soundNamePrefix + "108", soundNamePrefix + "109", soundNamePrefix + "110",
                            soundNamePrefix + "111", soundNamePrefix + "112", soundNamePrefix + "113", soundNamePrefix + "114", soundNamePrefix + "115",
                            soundNamePrefix + "116", soundNamePrefix + "117"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(AlertSoundSettingView.this.context);

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            String alertSound = resourceNames[item];
                            settings.tone101 = alertSound;
                            try{
                                AppUtils.playRawResource(AlertSoundSettingView.this.context.getApplicationContext(), AlertSoundSettingView.this.context.getResources().getIdentifier(alertSound, resourceType, AlertSoundSettingView.this.context.getPackageName()), AppSettings.audioStream, false);
                            }catch(Exception ex) {}
                        }
                    });

                    builder.setNeutralButton(cancelLabel, null);
                    builder.show();
                }
            });

            overToneButton = (Button)findViewById(R.id.btnSetOverAlertTone);
            overToneButton.setVisibility(View.INVISIBLE);
            overToneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {mainToneNamePrefix + "1", mainToneNamePrefix + "2", mainToneNamePrefix + "3", mainToneNamePrefix + "4"};
                    final String[] resourceNames = {soundNamePrefix + "201", soundNamePrefix + "202", soundNamePrefix + "203", soundNamePrefix + "204"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(AlertSoundSettingView.this.context);

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            String alertSound = resourceNames[item];
                            settings.tone201 = alertSound;
                            try{
                                AppUtils.playRawResource(AlertSoundSettingView.this.context.getApplicationContext(), AlertSoundSettingView.this.context.getResources().getIdentifier(alertSound, resourceType, AlertSoundSettingView.this.context.getPackageName()), AppSettings.audioStream, false);
                            }catch(Exception ex) {}
                        }
                    });

                    builder.setNeutralButton(cancelLabel, null);
                    builder.show();
                }
            });

            ((Button)findViewById(R.id.btnSetSoundOk)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundConfirmed = true;

                    if(dialog != null)
                        dialog.dismiss();

                }
            });

        } catch (Exception ex){ }
    }

    private String labelFor(OsVersionRange version) {
        switch (version) {
            case ENABLE:
                return labelEnable;
            case DISABLE:
                return labelDisable;
            case ENABLE_OVER_3:
                return labelOver3;
            case ENABLE_OVER_5:
                return labelOver5;
            case ENABLE_OVER_8:
                return labelOver8;
            case ENABLE_OVER_10:
                return labelOver10;
            case ENABLE_BEFORE_3:
                return labelBefore3;
            case ENABLE_BEFORE_5:
                return labelBefore5;
            case ENABLE_BEFORE_8:
                return labelBefore8;
            case ENABLE_BEFORE_10:
                return labelBefore10;
            case ENABLE_BEFORE_15:
                return labelBefore15;
            case ENABLE_BEFORE_20:
                return labelBefore20;
        }
        return "";
    }

    private void resetFontScale(){
        try {
            Resources resources = super.getResources();
            if (resources != null && resources.getConfiguration().fontScale != 1) {
                Configuration configuration = resources.getConfiguration();
                configuration.fontScale = 1;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }catch(Exception ex){
        }
    }

    public void bindSettings(TonePreferences settings, String title) {
        try {
            this.settings = settings;

            ((TextView)findViewById(R.id.txtAlertEnableTitle)).setText("偵測[" + title + "]型態的啟用狀態:");

            String enableLabel = labelFor(OsVersionRange.fromCode(settings.voiceEnabled));
            ((TextView)findViewById(R.id.txtAlertEnableStatus)).setText(enableStatusPrefix + enableLabel);

            switch (VoiceMode.fromValue(settings.voiceModeId)) {
                case M_VOICE_FULL:
                    ((RadioButton)findViewById(R.id.rdoMainAlertFull)).setChecked(true);
                    break;
                case M_VOICE_SIMPLE:
                    ((RadioButton)findViewById(R.id.rdoMainAlertSimple)).setChecked(true);
                    break;
                case M_TONE_ONLY_ONE:
                    ((RadioButton)findViewById(R.id.rdoMainAlertOnlyTone)).setChecked(true);
                    break;
                case M_TONE_SIMPLE:
                    ((RadioButton)findViewById(R.id.rdoMainAlertSimpleTone)).setChecked(true);
                    break;
            }

            String overSpeedLabel = labelFor(OsVersionRange.fromCode(settings.toneEnabled));
            ((TextView)findViewById(R.id.txtOverSpeedStatus)).setText(overSpeedStatusPrefix + overSpeedLabel);

            switch (OutputMode.fromValue(settings.outputModeId)) {
                case O_VOICE_FULL:
                    ((RadioButton)findViewById(R.id.rdoOverAlertFull)).setChecked(true);
                    break;
                case O_VOICE_SIMPLE:
                    ((RadioButton)findViewById(R.id.rdoOverAlertSimple)).setChecked(true);
                    break;
                case O_TONE:
                    ((RadioButton)findViewById(R.id.rdoOverAlertTone)).setChecked(true);
                    break;
            }

        }
        catch(Exception ex){
        }
    }

    public void setDialog(Dialog dlg) {
        try{
            dialog = dlg;
        } catch(Exception e) {
        }
    }
}
