package app.alarm;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;

import app.alert.model.AlertSettings;
import app.alert.model.ExtendedAlertSettings;
import app.common.AppSettings;
import app.common.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GpsStatusChecker {

    private List<ExtendedAlertSettings> items = new ArrayList<ExtendedAlertSettings>();
    private Context context;
    private String promptText;
    private String secondaryText;
    private String fileName;
    private int previousStep = -1;
    private int lastItemId = -1;
    private Date lastTime = new Date(0);
    private int[] stepIndex = new int[320];
    private final int maxRetries = 5;
    private int replayIndex = 0;
    private boolean stopped = false;
    private boolean running = false;
    private int[] stepSequence = new int[]{};

    public GpsStatusChecker(Context context) {
        try {
            this.context = context;
            fileName = AppUtils.desDecrypt("");
            promptText = AppUtils.desDecrypt("");
            secondaryText = AppUtils.desDecrypt("");
            Arrays.fill(stepIndex, -1);
        } catch (Exception e) {

        }
    }


    private void addItem(int id, int type, String value, boolean loop) {
        ExtendedAlertSettings item = new ExtendedAlertSettings();
        item.mode = id;
        item.level = type;
        item.label = value;
        item.loop = loop;
        items.add(item);
    }


    private List<ExtendedAlertSettings> loadItems() {
        List<ExtendedAlertSettings> result = new ArrayList<ExtendedAlertSettings>();
        try {
            if (AppUtils.fileExists(AppSettings.baseDir + fileName)) {
                String plain = "";
                String enc = AppUtils.readTextFile(AppSettings.baseDir + fileName);

                if (!enc.equals(""))
                    plain = AppUtils.aesDecrypt(enc, AppSettings.aesKey);

                if (plain.length() != 0) {
                    Type type = new TypeToken<ArrayList<ExtendedAlertSettings>>() {
                    }.getType();
                    result = AppSettings.gson.fromJson(plain, type);
                }
            }
        } catch (Exception e) {

        }
        return result;
    }


    private void scheduleNext() {
        replayIndex++;
        if (replayIndex >= stepSequence.length)
            return;
        onStepReached(stepSequence[replayIndex]);
        if (!stopped)
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            scheduleNext();
                        }
                    },
                    1000);
    }

    public void buildBasicSequence() {
        items.clear();
        addItem(110, 1, promptText, true);
        addItem(120, 1, secondaryText, true);
        addItem(130, 0, "", false);
        addItem(150, 0, "", false);

        sortAndIndex();
        saveItems(items);
    }


    public void buildStandardSequence() {
        items.clear();
        addItem(110, 1, promptText, true);
        addItem(120, 1, secondaryText, true);
        addItem(130, 0, "", false);
        addItem(140, 0, "", false);
        addItem(150, 0, "", false);
        addItem(160, 0, "", false);

        sortAndIndex();
        saveItems(items);
    }


    public void buildExtendedSequence() {
        items.clear();
        addItem(110, 1, promptText, true);
        addItem(120, 1, secondaryText, true);
        addItem(130, 0, "", false);
        addItem(140, 0, "", false);
        addItem(150, 0, "", false);
        addItem(160, 0, "", false);
        addItem(170, 0, "", false);
        addItem(180, 0, "", false);
        addItem(190, 0, "", false);
        addItem(200, 0, "", false);

        sortAndIndex();
        saveItems(items);
    }


    public void buildFullSequence() {
        items.clear();
        addItem(110, 1, promptText, true);
        addItem(120, 1, secondaryText, true);
        addItem(130, 0, "", false);
        addItem(150, 0, "", false);
        addItem(170, 0, "", false);
        addItem(190, 0, "", false);
        addItem(200, 0, "", false);
        addItem(210, 0, "", false);
        addItem(220, 0, "", false);
        addItem(230, 0, "", false);
        addItem(240, 0, "", false);
        addItem(250, 0, "", false);

        sortAndIndex();
        saveItems(items);
    }


    public void buildShortSequence() {
        items.clear();
        addItem(30, 1, promptText, true);
        addItem(40, 1, secondaryText, true);
        addItem(50, 0, "", false);

        sortAndIndex();
        saveItems(items);
    }


    public void clearSaved() {
        items.clear();
        File file = new File(AppSettings.baseDir + fileName);
        if (file.exists())
            file.delete();
    }


    public boolean restoreItems() {
        items = loadItems();
        sortAndIndex();
        return true;
    }


    public boolean isRunning() {
        return running;
    }


    public void onStepReached(int step) {
        if (!AppSettings.speedNotifyEnabled || step <= 0 || step >= 320 || items.size() == 0)
            return;

        if (previousStep < 0) {
            previousStep = step;
            return;
        }

        try {
            int index = stepIndex[step];
            if (index >= 0 && index < items.size()) {

                AlertSettings item = items.get(index);

                boolean proceed = false;
                if (item.loop != false)
                    proceed = true;
                else
                if (step > previousStep && stepIndex[step] != stepIndex[previousStep])
                    proceed = true;

                if (proceed != false) {
                    if (item.mode == lastItemId || (item.mode != lastItemId && step < previousStep)) {
                        Date eventTime = new Date();
                        long elapsedMillis = eventTime.getTime() - lastTime.getTime();
                        long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
                        if (elapsedSeconds < item.volume)
                            return;
                    }

                    switch (item.level) {
                        case 0:
                            AppSettings.alertPlayer.speak(String.valueOf(item.mode));
                            break;
                        case 1:
                            String name = item.label;
                            int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
                            if (resId > 0) {
                                AppUtils.playRawResource(context, resId, AppSettings.audioStream, false);
                            }
                            break;
                        case 2:
                            AppSettings.alertPlayer.speak(item.label);
                            break;
                    }

                    lastItemId = item.mode;
                    lastTime = new Date();
                }
            }

        } catch (Exception e) {
        }

        previousStep = step;
    }


    public void sortAndIndex() {
        try {
            Arrays.fill(stepIndex, -1);
            Collections.sort(items, new Comparator<ExtendedAlertSettings>() {
                public int compare(ExtendedAlertSettings x, ExtendedAlertSettings y) {
                    Double a = Double.valueOf(x.mode);
                    Double b = Double.valueOf(y.mode);
                    if (a.compareTo(b) < 0)
                        return -1;
                    else
                    if (a.compareTo(b) > 0)
                        return 1;
                    return 0;
                }
            });

            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == items.size() - 1) {
                        for (int k = items.get(i).mode; k < stepIndex.length; k++) {
                            stepIndex[k] = i;
                        }
                    } else {
                        for (int k = items.get(i).mode; k < items.get(i + 1).mode; k++) {
                            stepIndex[k] = i;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    public void removeItem(int index) {
        if (index >= 0 && index < items.size())
            items.remove(index);
    }


    public void save() {
        saveItems(items);
    }


    public boolean saveItems(List<ExtendedAlertSettings> list) {
        boolean result = false;
        try {
            String json = AppSettings.gson.toJson(list);
            String enc = AppUtils.aesEncrypt(json, AppSettings.aesKey);

            File file = new File(AppSettings.baseDir + fileName);
            file.createNewFile();

            FileOutputStream output = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(output);
            writer.append(enc);
            writer.close();
            output.close();

            result = true;
        } catch (Exception e) {
            return false;
        }
        return result;
    }


    public void start() {
        stopped = false;
        replayIndex = 0;
        running = true;
        scheduleNext();
    }


    public void stop() {
        stopped = true;
        running = false;
    }


    public void setItem(int index, ExtendedAlertSettings item) {
        if (index >= 0 && index < items.size())
            items.set(index, item);
    }


    public List<ExtendedAlertSettings> getItems() {
        return items;
    }


    public int getItemCount() {
        return items.size();
    }

}
