package app.alarm;

import android.location.Location;
import android.os.Build;

import app.alert.model.LocationFix;
import app.common.AppSettings;
import app.common.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GpsRecorder {

    private String filePath = "";
    private List<LocationFix> points = new ArrayList<LocationFix>();
    private final int flushSize = 100;
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.TRADITIONAL_CHINESE);

    private boolean writeBatch() {
        boolean result = false;
        try {
            String json = AppSettings.gson.toJson(points);
            File file = new File(filePath);

            FileOutputStream output = new FileOutputStream(file, true);
            OutputStreamWriter writer = new OutputStreamWriter(output);

            writer.append("@");
            writer.append(json);
            writer.close();
            output.close();

            result = true;
        } catch (Exception e) {
            return false;
        }
        return result;
    }

    public boolean hasFile() {
        if (filePath.equals(""))
            return false;
        return true;
    }

    public void addLocation(Location loc) {
        try {
            if (filePath.equals(""))
                return;

            LocationFix fix = new LocationFix();
            fix.time = loc.getTime(); // milliseconds since 1970
            fix.latitude = loc.getLatitude();
            fix.longitude = loc.getLongitude();
            fix.speed = loc.getSpeed(); // m/s
            fix.bearing = loc.getBearing(); // degrees

            if (loc.hasAltitude())
                fix.altitude = loc.getAltitude();
            else
                fix.altitude = -1;

            if (loc.hasAccuracy())
                fix.accuracy = loc.getAccuracy();
            else
                fix.accuracy = -1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (loc.hasVerticalAccuracy())
                    fix.verticalAccuracy = loc.getVerticalAccuracyMeters();
                else
                    fix.verticalAccuracy = -1;
            } else
                fix.verticalAccuracy = -1;

            points.add(fix);

            if (points.size() > flushSize) {
                if (writeBatch())
                    points.clear();
            }

            if (points.size() > 3 * flushSize)
                points.clear();
        } catch (Exception e) {}
    }

    public void startNewFile() {
        File folder = new File(AppSettings.baseDir + "/Track");
        if (!folder.exists() || !folder.isDirectory()) {
            boolean created = folder.mkdirs();
            if (!created) {
                filePath = "";
                return;
            }
        }

        String trackFileName = "TRACK_" + timestampFormat.format(new Date()) + "_" +
                AppUtils.randomInt3() + ".txt";
        filePath = AppSettings.baseDir + "/Track/" + trackFileName;

        points.clear();
    }

    public void finish() {
        if (points.size() > 0) {
            writeBatch();
            points.clear();
        }
        filePath = "";
    }


}
