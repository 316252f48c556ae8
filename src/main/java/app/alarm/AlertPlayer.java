package app.alarm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.alert.model.ErrorListener;
import app.common.AppSettings;
import app.common.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AlertPlayer implements TextToSpeech.OnInitListener {

    private final Context context;
    private final ErrorListener callback;
    private TextToSpeech tts;

    private boolean ready;
    public List<String> pendingUtterances = Collections.synchronizedList(new ArrayList<String>());
    private int errorCode = 0;
    private String currentUtteranceId;


    public AlertPlayer(Context context, ErrorListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                Locale locale = Locale.TAIWAN;
                int avail = tts.isLanguageAvailable(locale);
                if (avail >= TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    int result = tts.setLanguage(locale);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        ready = false;
                        callback.onError(-13, AppUtils.desDecrypt(""));
                    } else {
                        tts.setPitch(1.0f);
                        tts.setSpeechRate(1.0f);
                        ready = true;
                        tts.setOnUtteranceProgressListener(mUtteranceProgressListener);
                        callback.onCancel();
                    }
                } else {
                    ready = false;
                    callback.onError(-12, AppUtils.desDecrypt(""));
                }
            } else {
                ready = false;
                callback.onError(-11, AppUtils.desDecrypt(""));
            }
        } catch (Exception e) {
            ready = false;
            callback.onError(-19, AppUtils.desDecrypt("") + e.getMessage());
        }
    }


    private final UtteranceProgressListener mUtteranceProgressListener =
            new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {
                    if (currentUtteranceId.equals(utteranceId))
                        currentUtteranceId = "";
                    pendingUtterances.remove(utteranceId);
                    AppSettings.volumeController.releaseFocus(utteranceId);
                    callback.onResult(utteranceId);
                }

                @Override
                public void onError(String utteranceId) {
                    if (currentUtteranceId.equals(utteranceId))
                        currentUtteranceId = "";
                    AppSettings.volumeController.releaseFocus(utteranceId);
                    pendingUtterances.remove(utteranceId);
                }
            };


    private boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public void initTts() {
        try {
            PackageManager pm = context.getPackageManager();
            boolean installed = isPackageInstalled(pm, "com.google.android.tts");
            if (!installed) {
                errorCode = -1;
                return;
            }

            tts = new TextToSpeech(context, this, "com.google.android.tts");
        } catch (Exception e) {
            errorCode = -9;
        }
    }

    public String speak(String message) {
        if (!ready)
            return "";

        if (message.trim().length() == 0)
            return "";

        if (tts == null)
            return "";

        try {
            if (tts.isSpeaking() && currentUtteranceId.length() > 0) {
                pendingUtterances.remove(currentUtteranceId);
                AppSettings.volumeController.releaseFocus(currentUtteranceId);
            }
            Random r = new Random();
            currentUtteranceId = "" + r.nextInt() % 9999999;
            AppSettings.volumeController.requestFocus(currentUtteranceId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, currentUtteranceId);
            else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("utteranceId", currentUtteranceId);
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, map);
            }
            pendingUtterances.add(currentUtteranceId);
        } catch (Exception e) {
            callback.onError(-22, AppUtils.desDecrypt("") + e.getMessage());
            return "";
        }

        return currentUtteranceId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isReady() {
        return ready;
    }

    public int getPendingCount() {
        return pendingUtterances.size();
    }

    public void shutdown() {
        try {
            if (tts != null)
                tts.shutdown();
        } catch (Exception e) {

        }
    }


}
