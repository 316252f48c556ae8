package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppSettings;
import app.common.AppUtils;
import app.alert.model.LockMode;
import app.alert.model.OsVersionRange;
import app.alert.model.PromptStyle;
import app.alert.model.SoundSource;
import app.alert.model.TaskResult;
import app.alert.model.ToggleState;
import app.alert.model.VoiceSettings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tw.com.alrivia.outpack.R;

public class AlertSettingView extends LinearLayout {

    public Context context;
    public Dialog dialog;
    public LayoutInflater inflater;

    public VoiceSettings settings; // 參數資料
    public LockMode soundMode; // 設定對象
    public final String extraLabel = AppUtils.desDecrypt("");
    public final String neutralButtonLabel = AppUtils.desDecrypt("");

    // 本頁的設定狀態與說明（依狀態代碼）
    public final String status0Label = AppUtils.desDecrypt("");
    public final String status1Label = AppUtils.desDecrypt("");
    public final String status103Label = AppUtils.desDecrypt("");

    public final String status105Label = AppUtils.desDecrypt("");
    public final String status108Label = AppUtils.desDecrypt("");
    public final String status110Label = AppUtils.desDecrypt("");
    public final String status203Label = AppUtils.desDecrypt("");
    public final String status205Label = AppUtils.desDecrypt("");
    public final String status208Label = AppUtils.desDecrypt("");
    public final String status210Label = AppUtils.desDecrypt("");
    public final String status215Label = AppUtils.desDecrypt("");
    public final String status220Label = AppUtils.desDecrypt("");

    public AlertSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_setting_alert, this);

            ImageButton btnAlertSettingDlgExit = (ImageButton) findViewById(R.id.btnAlertSettingDlgExit);
            btnAlertSettingDlgExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            // 提醒通知開關
            LinearLayout linerMainAlertStatus = (LinearLayout) findViewById(R.id.linerMainAlertStatus);
            linerMainAlertStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = {status0Label, status1Label, status103Label, status105Label, status108Label, status110Label, status203Label, status205Label, status208Label, status210Label, status215Label, status220Label}; // 顯示文字
                    AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                    int[] codes = {0, 1, 103, 105, 108, 110, 203, 205, 208, 210, 215, 220};

                    dlg.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int code = codes[which];
                            settings.voiceEnabled = OsVersionRange.fromCode(code).getCode();
                            ((TextView) findViewById(R.id.txtMainAlertStatus_Descript)).setText(items[which]);
                        }
                    });
                    dlg.setNeutralButton(neutralButtonLabel, null);
                    dlg.show();
                }
            });

            // 照相點警示音
            LinearLayout linerMainAlertSound = (LinearLayout) findViewById(R.id.linerMainAlertSound);
            linerMainAlertSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertSettingView.openMainSoundDialog(AlertSettingView.this);
                }
            });

            // 限速提醒開關
            LinearLayout linerLimitAlertStatus = (LinearLayout) findViewById(R.id.linerLimitAlertStatus);
            linerLimitAlertStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = {"啟用", "關閉"}; // 顯示文字
                    AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                    int[] codes = {0, 1};

                    dlg.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int code = codes[which];
                            settings.overspeedEnabled = ToggleState.fromCode(code).getCode();
                            ((TextView) findViewById(R.id.txtLimitAlertStatus_Descript)).setText(items[which]);
                        }
                    });
                    dlg.setNeutralButton(neutralButtonLabel, null);
                    dlg.show();
                }
            });

            // 限速播報方式
            LinearLayout linerLimitAlertSound = (LinearLayout) findViewById(R.id.linerLimitAlertSound);
            linerLimitAlertSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = {"完整播報", "精簡播報", "數字播報"}; // 顯示文字

                    AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                    int[] codes = {0, 1, 2};
                    dlg.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int code = codes[which];
                            settings.modeCode = PromptStyle.fromCode(code).getCode();
                            ((TextView) findViewById(R.id.txtLimitAlertSound_Descript)).setText(items[which]);
                            // 播放試聽
                            String sampleName = "";
                            switch (which) {
                                case 0:
                                    sampleName = "limit_80";
                                    break;
                                case 1:
                                    sampleName = "limit_simple_80";
                                    break;
                                case 2:
                                    sampleName = "limit_num_80";
                                    break;
                                default:
                                    sampleName = "";
                                    break;
                            }

                            String audioSrc = AppUtils.getRawResourceName(context.getApplicationContext(), sampleName);
                            int res = context.getResources().getIdentifier(audioSrc, "raw", context.getPackageName());
                            if (res > 0) {
                                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + res);
                                AppUtils.playUri(context, uri, AppSettings.audioStream, true);
                            }
                        }
                    });
                    dlg.setNeutralButton(neutralButtonLabel, null);
                    dlg.show();
                }
            });

            // 超速提醒狀態
            LinearLayout linerOverAlertStatus = (LinearLayout) findViewById(R.id.linerOverAlertStatus);
            linerOverAlertStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = {status0Label, status1Label, status103Label, status105Label, status108Label, status110Label, status203Label, status205Label, status208Label, status210Label, status215Label, status220Label}; // 顯示文字
                    AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                    int[] codes = {0, 1, 103, 105, 108, 110, 203, 205, 208, 210, 215, 220};

                    dlg.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int code = codes[which];
                            settings.toneEnabled = OsVersionRange.fromCode(code).getCode();
                            ((TextView) findViewById(R.id.txtOverAlertStatus_Descript)).setText(items[which]);
                        }
                    });
                    dlg.setNeutralButton(neutralButtonLabel, null);
                    dlg.show();
                }
            });

            // 超速警示音
            LinearLayout linerOverAlertSound = (LinearLayout) findViewById(R.id.linerOverAlertSound);
            linerOverAlertSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertSettingView.openOverSoundDialog(AlertSettingView.this);
                }
            });

            // 通過音開關
            LinearLayout linerPassAlertStatus = (LinearLayout) findViewById(R.id.linerPassAlertStatus);
            linerPassAlertStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = {"啟用", "關閉"}; // 顯示文字
                    AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                    int[] codes = {0, 1};
                    dlg.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int code = codes[which];
                            settings.toneOverspeedEnabled = ToggleState.fromCode(code).getCode();
                            ((TextView) findViewById(R.id.txtPassAlertStatus_Descript)).setText(items[which]);
                        }
                    });
                    dlg.setNeutralButton(neutralButtonLabel, null);
                    dlg.show();
                }
            });

            // 通過音效
            LinearLayout linerPassAlertSound = (LinearLayout) findViewById(R.id.linerPassAlertSound);
            linerPassAlertSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertSettingView.openPassSoundDialog(AlertSettingView.this);
                }
            });
        } catch (Exception e) {
        }
    }

    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        } catch (Exception e) {
        }
    }

    private String statusLabel(OsVersionRange status) {
        String msg;

        switch (status.ordinal()) {
            case 0:
                msg = status0Label;
                break;
            case 1:
                msg = status1Label;
                break;
            case 2:
                msg = status220Label;
                break;
            case 3:
                msg = status215Label;
                break;
            case 4:
                msg = status210Label;
                break;
            case 5:
                msg = status208Label;
                break;
            case 6:
                msg = status205Label;
                break;
            case 7:
                msg = status203Label;
                break;
            case 8:
                msg = status103Label;
                break;
            case 9:
                msg = status105Label;
                break;
            case 10:
                msg = status108Label;
                break;
            case 11:
                msg = status110Label;
                break;
            default:
                msg = "";
                break;
        }

        return msg;
    }

    private String soundLabel(SoundSource source, String voiceFile, LockMode mode) {
        try {
            if (source != SoundSource.BUILTIN) {
                return voiceFile;
            }

            // 從內建音效中，找出顯示文字
            Map<String, String> mapFixVoice = new HashMap<>();
            mapFixVoice.put("voice_fix_1", "完整語音01");
            mapFixVoice.put("voice_simple_fix_1", "精簡語音01");

            Map<String, String> mapMoveVoice = new HashMap<>();
            mapMoveVoice.put("voice_movable_1", "完整語音01");
            mapMoveVoice.put("voice_simple_movable_1", "精簡語音01");

            Map<String, String> mapSectionVoice = new HashMap<>();
            mapSectionVoice.put("voice_dynamic_1", "完整語音01");
            mapSectionVoice.put("voice_simple_dynamic_1", "精簡語音01");

            Map<String, String> mapUserVoice = new HashMap<>();
            mapUserVoice.put("voice_user_1", "完整語音01");
            mapUserVoice.put("voice_simple_user_1", "精簡語音01");

            Map<String, String> mapOtherVoice = new HashMap<>();
            mapOtherVoice.put("voice_other_1", "完整語音01");
            mapOtherVoice.put("voice_simple_other_1", "精簡語音01");

            Map<String, String> mapTone = new HashMap<>();
            mapTone.put("tone_101", "聲音01");
            mapTone.put("tone_102", "聲音02");
            mapTone.put("tone_103", "聲音03");
            mapTone.put("tone_104", "聲音04");
            mapTone.put("tone_105", "聲音05");
            mapTone.put("tone_106", "聲音06");
            mapTone.put("tone_107", "聲音07");
            mapTone.put("tone_108", "聲音08");
            mapTone.put("tone_109", "聲音09");
            mapTone.put("tone_110", "聲音10");
            mapTone.put("tone_111", "聲音11");
            mapTone.put("tone_112", "聲音12");
            mapTone.put("tone_113", "聲音13");
            mapTone.put("tone_114", "聲音14");
            mapTone.put("tone_115", "聲音15");
            mapTone.put("tone_116", "聲音16");
            mapTone.put("tone_117", "聲音17");

            String val;
            switch (mode.ordinal()) {
                case 1:
                    val = mapFixVoice.containsKey(voiceFile) ? mapFixVoice.get(voiceFile) : "";
                    if (!val.isEmpty()) {
                        return val;
                    }
                    break;
                case 2:
                    val = mapMoveVoice.containsKey(voiceFile) ? mapMoveVoice.get(voiceFile) : "";
                    if (!val.isEmpty()) {
                        return val;
                    }
                    break;
                case 3:
                    val = mapSectionVoice.containsKey(voiceFile) ? mapSectionVoice.get(voiceFile) : "";
                    if (!val.isEmpty()) {
                        return val;
                    }
                    break;
                case 4:
                    val = mapUserVoice.containsKey(voiceFile) ? mapUserVoice.get(voiceFile) : "";
                    if (!val.isEmpty()) {
                        return val;
                    }
                    break;
                case 5:
                    val = mapOtherVoice.containsKey(voiceFile) ? mapOtherVoice.get(voiceFile) : "";
                    if (!val.isEmpty()) {
                        return val;
                    }
                    break;
                default:
                    break;
            }

            val = mapTone.containsKey(voiceFile) ? mapTone.get(voiceFile) : "";
            if (!val.isEmpty()) {
                return val;
            }
        } catch (Exception e) {
        }

        return "";
    }

    private String overSoundLabel(SoundSource source, String voiceFile) {
        try {
            if (source != SoundSource.BUILTIN) {
                return voiceFile;
            }

            // 從內建音效中，找出顯示文字
            Map<String, String> mapOverVoice = new HashMap<>();
            mapOverVoice.put("voice_overspeed_1", "完整語音01");
            mapOverVoice.put("voice_overspeed_simple_1", "精簡語音01");

            Map<String, String> mapTone = new HashMap<>();
            mapTone.put("tone_201", "聲音01");
            mapTone.put("tone_202", "聲音02");
            mapTone.put("tone_203", "聲音03");
            mapTone.put("tone_204", "聲音04");
            mapTone.put("tone_205", "聲音05");
            mapTone.put("tone_206", "聲音06");
            mapTone.put("tone_207", "聲音07");
            mapTone.put("tone_208", "聲音08");
            mapTone.put("tone_209", "聲音09");
            mapTone.put("tone_210", "聲音10");

            String val = mapOverVoice.containsKey(voiceFile) ? mapOverVoice.get(voiceFile) : "";
            if (!val.isEmpty()) {
                return val;
            }

            val = mapTone.containsKey(voiceFile) ? mapTone.get(voiceFile) : "";
            if (!val.isEmpty()) {
                return val;
            }
        } catch (Exception e) {
        }

        return "";
    }

    private String passSoundLabel(SoundSource source, String voiceFile) {
        try {
            if (source != SoundSource.BUILTIN) {
                return voiceFile;
            }

            // 從內建音效中，找出顯示文字
            Map<String, String> mapPassVoice = new HashMap<>();
            mapPassVoice.put("voice_pass_1", "完整語音01");
            mapPassVoice.put("voice_pass_2", "完整語音02");
            mapPassVoice.put("voice_pass_simple_1", "精簡語音01");

            Map<String, String> mapTone = new HashMap<>();
            mapTone.put("tone_301", "聲音01");
            mapTone.put("tone_302", "聲音02");
            mapTone.put("tone_303", "聲音03");
            mapTone.put("tone_304", "聲音04");
            mapTone.put("tone_305", "聲音05");
            mapTone.put("tone_306", "聲音06");
            mapTone.put("tone_307", "聲音07");
            mapTone.put("tone_308", "聲音08");
            mapTone.put("tone_309", "聲音09");
            mapTone.put("tone_310", "聲音10");
            mapTone.put("tone_311", "聲音11");
            mapTone.put("tone_312", "聲音12");

            String val = mapPassVoice.containsKey(voiceFile) ? mapPassVoice.get(voiceFile) : "";
            if (!val.isEmpty()) {
                return val;
            }

            val = mapTone.containsKey(voiceFile) ? mapTone.get(voiceFile) : "";
            if (!val.isEmpty()) {
                return val;
            }
        } catch (Exception e) {
        }

        return "";
    }

    private void showMainSoundDialog() {
        try {
            LinkedHashMap<String, String> mapVoiceItems = new LinkedHashMap<>();

            TaskResult sel = new TaskResult(SoundSource.fromCode(settings.styleCode), settings.voiceFile);

            // 第一個類型不開啟設定畫面；其他未列出的類型只提供聲音選項
            switch (soundMode.ordinal()) {
                case 0:
                    return;
                case 1:
                    mapVoiceItems.put("voice_fix_1", "完整語音01");
                    mapVoiceItems.put("voice_simple_fix_1", "精簡語音01");
                    break;
                case 2:
                    mapVoiceItems.put("voice_movable_1", "完整語音01");
                    mapVoiceItems.put("voice_simple_movable_1", "精簡語音01");
                    break;
                case 3:
                    mapVoiceItems.put("voice_dynamic_1", "完整語音01");
                    mapVoiceItems.put("voice_simple_dynamic_1", "精簡語音01");
                    break;
                case 4:
                    mapVoiceItems.put("voice_user_1", "完整語音01");
                    mapVoiceItems.put("voice_simple_user_1", "精簡語音01");
                    break;
                case 5:
                    mapVoiceItems.put("voice_other_1", "完整語音01");
                    mapVoiceItems.put("voice_simple_other_1", "精簡語音01");
                    break;
            }

            LinkedHashMap<String, String> mapTones = new LinkedHashMap<>();
            mapTones.put("tone_101", "聲音01");
            mapTones.put("tone_102", "聲音02");
            mapTones.put("tone_103", "聲音03");
            mapTones.put("tone_104", "聲音04");
            mapTones.put("tone_105", "聲音05");
            mapTones.put("tone_106", "聲音06");
            mapTones.put("tone_107", "聲音07");
            mapTones.put("tone_108", "聲音08");
            mapTones.put("tone_109", "聲音09");
            mapTones.put("tone_110", "聲音10");
            mapTones.put("tone_111", "聲音11");
            mapTones.put("tone_112", "聲音12");
            mapTones.put("tone_113", "聲音13");
            mapTones.put("tone_114", "聲音14");
            mapTones.put("tone_115", "聲音15");
            mapTones.put("tone_116", "聲音16");
            mapTones.put("tone_117", "聲音17");

            AudioSettingView audioView = new AudioSettingView(context, null);
            // 完整全螢幕對話方塊
            Dialog dialog = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                // 畫面產生時
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    this.setContentView(audioView);

                    // 調整對話方塊版型與動畫效果
                    Window window = this.getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };

            audioView.setDialog(dialog);
            dialog.show();
            audioView.setOptions("照相點警示音設定", sel, mapVoiceItems, mapTones);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settings.styleCode = audioView.taskResult.source.getCode();
                    settings.voiceFile = audioView.taskResult.message;

                    SoundSource source = SoundSource.fromCode(settings.styleCode);
                    String label = AlertSettingView.this.soundLabel(source, settings.voiceFile, soundMode);
                    ((TextView) findViewById(R.id.txtMainAlertSound_Descript)).setText(label);
                }
            });
        } catch (Exception e) {
        }
    }

    private void showOverSoundDialog() {
        try {
            LinkedHashMap<String, String> mapOverItems = new LinkedHashMap<>();
            mapOverItems.put("voice_overspeed_1", "完整語音01");
            mapOverItems.put("voice_overspeed_simple_1", "精簡語音01");

            LinkedHashMap<String, String> mapTones = new LinkedHashMap<>();
            mapTones.put("tone_201", "聲音01");
            mapTones.put("tone_202", "聲音02");
            mapTones.put("tone_203", "聲音03");
            mapTones.put("tone_204", "聲音04");
            mapTones.put("tone_205", "聲音05");
            mapTones.put("tone_206", "聲音06");
            mapTones.put("tone_207", "聲音07");
            mapTones.put("tone_208", "聲音08");
            mapTones.put("tone_209", "聲音09");
            mapTones.put("tone_210", "聲音10");

            TaskResult sel = new TaskResult(SoundSource.fromCode(settings.sourceCode), settings.overspeedFile);

            AudioSettingView audioView = new AudioSettingView(context, null);
            Dialog dialog = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                // 畫面產生時
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    this.setContentView(audioView);

                    // 調整對話方塊版型與動畫效果
                    Window window = this.getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };

            audioView.setDialog(dialog);
            dialog.show();
            audioView.setOptions("超速警示音設定", sel, mapOverItems, mapTones);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settings.sourceCode = audioView.taskResult.source.getCode();
                    settings.overspeedFile = audioView.taskResult.message;

                    String label = overSoundLabel(SoundSource.fromCode(settings.sourceCode), settings.overspeedFile);
                    ((TextView) findViewById(R.id.txtOverAlertSound_Descript)).setText(label);
                }
            });
        } catch (Exception e) {
        }
    }

    public static void openOverSoundDialog(AlertSettingView view) {
        view.showOverSoundDialog();
    }

    public static String soundLabelOf(AlertSettingView view, SoundSource source, String voiceFile, LockMode mode) {
        return view.soundLabel(source, voiceFile, mode);
    }

    public static String overSoundLabelOf(AlertSettingView view, SoundSource source, String voiceFile) {
        return view.overSoundLabel(source, voiceFile);
    }

    private void showPassSoundDialog() {
        try {
            LinkedHashMap<String, String> mapItem = new LinkedHashMap<>();
            mapItem.put("voice_pass_1", "完整語音01");
            mapItem.put("voice_pass_2", "完整語音02");
            mapItem.put("voice_pass_simple_1", "精簡語音01");

            LinkedHashMap<String, String> mapTones = new LinkedHashMap<>();
            mapTones.put("tone_301", "聲音01");
            mapTones.put("tone_302", "聲音02");
            mapTones.put("tone_303", "聲音03");
            mapTones.put("tone_304", "聲音04");
            mapTones.put("tone_305", "聲音05");
            mapTones.put("tone_306", "聲音06");
            mapTones.put("tone_307", "聲音07");
            mapTones.put("tone_308", "聲音08");
            mapTones.put("tone_309", "聲音09");
            mapTones.put("tone_310", "聲音10");
            mapTones.put("tone_311", "聲音11");
            mapTones.put("tone_312", "聲音12");

            TaskResult sel = new TaskResult(SoundSource.fromCode(settings.ttsSource), settings.passFile);

            AudioSettingView audioView = new AudioSettingView(context, null);
            Dialog dialog = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                // 畫面產生時
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    this.setContentView(audioView);

                    // 調整對話方塊版型與動畫效果
                    Window window = this.getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };

            audioView.setDialog(dialog);
            dialog.show();
            audioView.setOptions("通過音設定", sel, mapItem, mapTones);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 回傳結果
                    TaskResult sel = audioView.taskResult;
                    settings.ttsSource = sel.source.getCode();
                    settings.passFile = sel.message;

                    String label = passSoundLabel(SoundSource.fromCode(settings.ttsSource), settings.passFile);
                    ((TextView) findViewById(R.id.txtPassAlertSound_Descript)).setText(label);
                }
            });
        } catch (Exception e) {
        }
    }

    public static void openPassSoundDialog(AlertSettingView view) {
        view.showPassSoundDialog();
    }

    public static String passSoundLabelOf(AlertSettingView view, SoundSource source, String voiceFile) {
        return view.passSoundLabel(source, voiceFile);
    }

    public static void openMainSoundDialog(AlertSettingView view) {
        view.showMainSoundDialog();
    }

    private void resetFontScale() {
        try {
            Resources res = super.getResources();
            if (res != null && res.getConfiguration().fontScale != 1.0f) {
                Configuration config = res.getConfiguration();
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception e) {
        }
    }

    // 綁定參數與設定對象
    public void bindSettings(LockMode mode) {
        soundMode = mode;

        try {
            String title;
            String description;

            switch (soundMode.ordinal()) {
                case 1:
                    title = AppUtils.desDecrypt("");
                    description = AppUtils.desDecrypt("");

                    settings = AppSettings.fixedVoiceSettings;
                    break;

                case 2:
                    title = AppUtils.desDecrypt("");
                    description = AppUtils.desDecrypt("");

                    settings = AppSettings.movableVoiceSettings;
                    break;

                case 3:
                    title = AppUtils.desDecrypt("");
                    description = AppUtils.desDecrypt("");

                    settings = AppSettings.dynamicVoiceSettings;
                    break;

                case 4:
                    title = AppUtils.desDecrypt("");
                    description = AppUtils.desDecrypt("");

                    settings = AppSettings.userVoiceSettings;
                    break;

                case 5:
                    title = AppUtils.desDecrypt("");
                    description = AppUtils.desDecrypt("");

                    settings = AppSettings.otherVoiceSettings;
                    break;

                default:
                    return; // 不定義時結束作業
            }

            AppUtils.fixVoiceSettingPaths(settings, soundMode);

            // 套用暨文字描述
            ((TextView) findViewById(R.id.txtAlertSettingDlgTitle)).setText(title);
            ((TextView) findViewById(R.id.txtAlertSettingDlgDescript)).setText(description);

            // 提醒通知開關
            String status = AlertSettingView.this.statusLabel(OsVersionRange.fromCode(settings.voiceEnabled));
            ((TextView) findViewById(R.id.txtMainAlertStatus_Descript)).setText(status);

            // 照相點警示音
            String sound = soundLabel(SoundSource.fromCode(settings.styleCode), settings.voiceFile, soundMode);
            ((TextView) findViewById(R.id.txtMainAlertSound_Descript)).setText(sound);

            // 限速提醒設定
            status = (settings.overspeedEnabled == ToggleState.ENABLE.getCode()) ? "啟用" : "關閉";
            ((TextView) findViewById(R.id.txtLimitAlertStatus_Descript)).setText(status);

            sound = (settings.modeCode == PromptStyle.FULL.getCode()) ? "完整播報" :
                    (settings.modeCode == PromptStyle.SIMPLE.getCode()) ? "精簡播報" : "數字播報";
            ((TextView) findViewById(R.id.txtLimitAlertSound_Descript)).setText(sound);

            // 超速提醒
            status = AlertSettingView.this.statusLabel(OsVersionRange.fromCode(settings.toneEnabled));
            ((TextView) findViewById(R.id.txtOverAlertStatus_Descript)).setText(status);

            sound = overSoundLabel(SoundSource.fromCode(settings.sourceCode), settings.overspeedFile);
            ((TextView) findViewById(R.id.txtOverAlertSound_Descript)).setText(sound);

            // 通過音效
            status = (settings.toneOverspeedEnabled != ToggleState.ENABLE.getCode()) ? "關閉" : "啟用";
            ((TextView) findViewById(R.id.txtPassAlertStatus_Descript)).setText(status);

            sound = passSoundLabel(SoundSource.fromCode(settings.ttsSource), settings.passFile);
            ((TextView) findViewById(R.id.txtPassAlertSound_Descript)).setText(sound);
        } catch (Exception e) {
        }
    }
}
