/*
 * Records a route as a RouteInfo built from RouteSettings plus one segment per location sample,
 * then appends it encrypted to a file chosen by today's date. start() begins a new route, first
 * saving any route in progress. resume() or startTiming() then opens a stop window, and addPoint()
 * ends and saves the route once more points or seconds than the speed-based limit have passed.
 * saveRecord() turns the route into Gson JSON, AES-encrypts it with AppSettings.aesKey, appends it
 * under AppSettings.baseDir and clears the route.
 */
package app.alarm;

import android.content.Context;

import app.alert.model.RouteInfo;
import app.alert.model.RouteSettings;
import app.common.AppSettings;
import app.common.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RouteRecorder {

    private Context context;

    private boolean recording = false;
    private boolean timing = false;
    private Date startTime;
    private RouteInfo route = null;
    private int pointCount = 0;

    /**
     * Gives one yyyy-MM-dd string per day, so every route saved on the same day lands in the same
     * file.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TRADITIONAL_CHINESE);

    public RouteRecorder(Context context) {
        this.context = context;
    }

    private void saveRecord() {
        if(this.route == null) {
            return;
        }

        String.valueOf(this.route.segments.size());
        try {
            String dateStr = dateFormat.format(new Date());
            String name = String.format(Locale.getDefault(), AppUtils.desDecrypt("h29ci5KYG834+xbqCtTU5w=="), dateStr);
            String text = AppUtils.aesEncrypt(AppSettings.gson.toJson(this.route), AppSettings.aesKey);
            File file = new File(AppSettings.baseDir + name);
            FileOutputStream recordStream = new FileOutputStream(file, true);
            OutputStreamWriter outputWriter = new OutputStreamWriter(recordStream);
            // Length is read before this write, so only records after the first get a leading '|'
            // separator and a reader can split the file on that character.
            if(file.length() > 0) {
                text = "|" + text;
            }
            outputWriter.append(text);
            outputWriter.close();
            recordStream.close();
        } catch (Exception exception) {
        }
        // The route is cleared even when writing failed, so it is never written twice.
        this.route = null;
    }

    /**
     * A route still being recorded is saved before the new one replaces it, so it is not lost.
     */
    public void start(RouteSettings settings) {
        if (this.recording) {
            this.recording = false;
            this.timing = false;
            this.saveRecord();
        }
        this.recording = true;
        this.timing = false;
        this.pointCount = 0;
        // Settings map onto differently named fields: type to startId, direction to endId and
        // imageUrl to title, while description holds the start timestamp.
        this.route = new RouteInfo();
        this.route.name = settings.title;
        this.route.startId = settings.type;
        this.route.endId = settings.direction;
        this.route.level = settings.level;
        this.route.radius = settings.radius;
        this.route.lng = settings.longitude;
        this.route.lat = settings.latitude;
        this.route.title = settings.imageUrl;
        this.route.description = AppUtils.currentTimestamp();
    }

    /**
     * Opens the stop window only if a route is recording; startTiming() itself opens it without
     * that check.
     */
    public void resume() {
        if (this.recording) {
            this.startTiming();
        }
    }

    /**
     * speed is in km/h, converted to m/s by dividing by 3.6.
     */
    public void addPoint(double lat, double lon, double bearing, float speed, double distance) {
        if (!this.recording) {
            return;
        }
        if (this.timing) {
            this.pointCount += 1;
            float speedMs = speed / 3.6f;
            int minPointCount = 0;
            int minSeconds = 0;
            // limit: time needed for about 50 m at the current speed, at most 6
            if (speedMs > 0f) {
                // Example: 36 km/h is 10 m/s, giving 0.5*100/10 = 5 points and 5 seconds; 18 km/h
                // gives 10, capped to 6. At speed 0 both limits stay 0.
                float sec = 0.5f * 100f / speedMs;
                minPointCount = (int)sec;
                if(minPointCount > 6) {
                    minPointCount = 6;
                }
                minSeconds = minPointCount;
            }
            Date now = new Date();
            long totalMillis = now.getTime() - this.startTime.getTime();
            long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(totalMillis);
            // pointCount already counts this point, and the point that trips the limit is not
            // added. At 72 km/h the limit is int(2.5) = 2, so the third timed point or more than 2
            // s ends the route.
            if ((this.pointCount > minPointCount) || (totalSeconds > minSeconds)) {
                this.recording = false;
                this.timing = false;
                this.pointCount = 0;
                this.saveRecord();
                return;
            }
        }
        RouteInfo.SegmentInfo newSegment = new RouteInfo.SegmentInfo();
        // startIndex holds the segment's position in the list, endIndex the distance cut to int
        // and kind the speed cut to int.
        newSegment.startIndex = this.route.segments.size();
        newSegment.endIndex = (int)distance;
        newSegment.kind = (int)speed;
        this.route.segments.add(newSegment);
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Restarts the window's clock but leaves pointCount as it is.
     */
    public void startTiming() {
        this.timing = true;
        this.startTime = new Date();
    }

    public boolean isTiming() {
        return this.timing;
    }

}
