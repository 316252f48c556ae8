/*
 * Turns periodic distance and speed updates into spoken distance countdowns while approaching a
 * target, plus an over-speed sound. `start` arms it and `processSpeed` does the work on each
 * update; `currentZone` carries the last announced distance between calls, so updates must come in
 * order as the distance shrinks. One of three announcement ladders is chosen by
 * `AppSettings.destTtsMode`, and all three share `playZone` for the threshold test and playback.
 */
package app.alarm;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import app.common.AppSettings;
import app.common.AppUtils;
import app.util.Formats;

import tw.com.alrivia.outpack.R;

public class ZoneAlertPlayer {
    /**
     * Gates `processSpeed`; it is false until `start` and again after `stop` or `resetState`.
     */
    private boolean enabled = false;
    private long startTime;
    /**
     * A value of 0 means nothing has been announced since `start`; otherwise it holds the last
     * announced distance in meters, a multiple of 50 or a ladder step.
     */
    private int currentZone = 0;

    private Context context;

    public boolean alertsMuted = false;
    public String soundPrefix = AppUtils.desDecrypt("");
    /**
     * Set at construction, so no over-speed sound plays during the first 5 seconds.
     */
    public long lastAlertTime = System.currentTimeMillis();

    public ZoneAlertPlayer(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 重設狀態
     */
    public void resetState() {
        enabled = false;
        startTime = 0;
        currentZone = 0;
    }

    /**
     * 停止播放引擎
     */
    public void stop() {
        resetState();
    }

    /**
     * 啟動引擎
     */
    public void start()
    {
        // Zeroing the zone makes the next update announce the starting distance.
        enabled = true;
        startTime = SystemClock.elapsedRealtime();
        currentZone = 0;
    }

    /**
     * 在面對速度變化時調用。
     */
    public void onSpeedUpdate(int distance, int speedKmh , int speedLimit) {
        processSpeed(distance, speedKmh, speedLimit, "");
    }

    public void processSpeed(int distance, int speedKmh, int speedLimit, String address) {
        if (!enabled) {
            return;
        }

        boolean spoke = false;

        //  開啟區間速度播放功能
        if(AppSettings.zoneVoiceEnabled) {
            // Mode 0 uses the fixed default ladder, mode 1 the 300/100 ladder, and mode 2 the
            // configured distances; any other mode announces nothing.
            if (AppSettings.destTtsMode == 0) {
                spoke = announceZoneDefault(distance, speedKmh);
            } else if (AppSettings.destTtsMode == 1) {
                spoke = announceZoneAlt(distance, speedKmh);
            } else if (AppSettings.destTtsMode == 2) {
                spoke = announceZoneLimit(distance, speedKmh);
            }
        }

        // 開啟超速音效功能
        if(AppSettings.zoneOverSpeedEnabled) {
            // The over-speed sound is skipped on any update that spoke a distance, but
            // `lastAlertTime` is still reset, which also delays the next sound by 5 seconds.
            if(!spoke) {
                // 超過速限加上容許值,且距上次提醒超過5秒,才啟動提醒
                if (speedKmh <= AppSettings.overSpeedOffset + speedLimit || speedLimit <= 0
                        || System.currentTimeMillis() - lastAlertTime <= 5000) {
                    // Example: with a limit of 60 and an offset of 10, a speed of 71 passes this
                    // check when more than 5 s have passed since the last alert. A limit of 0 or
                    // less never triggers, and returning here leaves `lastAlertTime` unchanged.
                    return;
                }

                // 此提示音「超速」不能與特殊功能衝突
                boolean canPlay = true;
                // An address containing any of the three codes suppresses the sound, but
                // `lastAlertTime` is still updated below.
                if (address.length() > 0) {
                    if ((address.contains("AEB") || address.contains("AKF") || address.contains("ALS"))) {
                        canPlay = false;
                    }
                }
                if (canPlay) AppUtils.playRawResource(context, AppUtils.getRawResourceId(context, R.raw.zone_over_speed), AppSettings.audioStream, true);
            }
            lastAlertTime = System.currentTimeMillis();
        }
    }

    /**
     * 速度區間
     */
    private boolean announceZoneDefault(int distance, int speedKmh) {
        // On the first update the distance is rounded down to 50 m: 437 becomes 400, and the raw
        // `zone_dest_400` clip plays or "400公尺" is spoken. Above 1250 m a kilometer value is
        // spoken only if its text is shorter than 5 characters. A distance under 50 announces
        // nothing and leaves the zone at 0.
        boolean announced = false;

        if (currentZone == 0) {
            //目前區間是0,以50為單位取區間
            int selectedZone = distance - distance % 50;
            if (selectedZone > 0) {
                currentZone = selectedZone;
                announced = true;
                if(selectedZone <= 1250) {
                    String resName = AppUtils.getRawResourceName(context, "zone_dest_" + selectedZone);
                    int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
                    if(resId > 0) {
                        Uri soundUri = Uri.parse(Formats.startBuilder("android.resource://").append(context.getPackageName()).append("/").append(resId).toString());
                        AppUtils.playUri(context, soundUri, AppSettings.audioStream, true);
                    }
                    else {
                        AppSettings.alertPlayer.speak(selectedZone + "公尺");
                    }
                }
                else {
                    double distanceKm = AppUtils.floorDecimal(selectedZone / 1000.0, 10);
                    if(String.valueOf(distanceKm).length() < 5) {
                        AppSettings.alertPlayer.speak(distanceKm + "公里");
                    }
                }
            }
        } else {
            // Later targets by current zone: above 650 targets 500; 500 to 650 targets 300; 301 to
            // 499 targets 200; 101 to 300 targets 100 when the speed is at most 127; 100 or less
            // targets 50 only at 40 km/h or slower.
            if(currentZone <= 650) {
                if(currentZone > 300) {
                    if(currentZone < 500) {
                        announced = playZone(200, distance, speedKmh, true);
                    }
                    else {
                        announced = playZone(300, distance, speedKmh, true);
                    }
                }
                else {
                    if(currentZone <= 100) {
                        if (speedKmh <= 40) {
                            announced = playZone(50, distance, speedKmh, false);
                        }
                    }
                    else if (speedKmh <= 127) {
                        // From exactly 200 the step to 100 skips the 100 m gap rule in `playZone`,
                        // which would otherwise just jump the zone to 100 silently.
                        if(currentZone == 200) {
                            announced = playZone(100, distance, speedKmh, false);
                        }
                        else {
                            announced = playZone(100, distance, speedKmh, true);
                        }
                    }
                }
            }
            else {
                announced = playZone(500, distance, speedKmh, true);
            }
        }
        return announced;
    }

    /**
     * 速度區間
     * 300,100
     */
    private boolean announceZoneAlt(int distance, int speedKmh) {
        boolean announced = false;

        if (currentZone == 0) {
            //如果目前沒有分割區，以50為單位取區間
            int selectedZone = distance - distance % 50;
            if (selectedZone > 0) {
                currentZone = selectedZone;
                announced = true;
                if(selectedZone <= 1250) {
                    String resName = AppUtils.getRawResourceName(context, "zone_dest_" + selectedZone);
                    int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
                    if(resId > 0) {
                        Uri soundUri = Uri.parse(Formats.startBuilder("android.resource://").append(context.getPackageName()).append("/").append(resId).toString());
                        AppUtils.playUri(context, soundUri, AppSettings.audioStream, true);
                    }
                    else {
                        AppSettings.alertPlayer.speak(selectedZone + "公尺");
                    }
                }
                else {
                    double distanceKm = AppUtils.floorDecimal(selectedZone / 1000.0, 10);
                    if(String.valueOf(distanceKm).length() < 5) {
                        AppSettings.alertPlayer.speak(distanceKm + "公里");
                    }
                }
            }
        } else {
            // Targets 300 while the zone is above 300, then 100 while it is 101 to 300, and stops
            // once the zone is 100 or less.
            int selectedZone = 300;
            if (currentZone <= 300) {
                selectedZone = 100;
                if (currentZone <= 100) return false;
            }
            announced = playZone(selectedZone, distance, speedKmh, true);
        }
        return announced;
    }

    /**
     * 警報區域
     */
    private boolean announceZoneLimit(int distance, int speedKmh) {
        boolean announced = false;

        if (currentZone == 0) {
            //如果目前沒有分割區取出的本體是50的倍數，以50為單位下向上
            int selectedZone = distance - distance % 50;
            if (selectedZone > 0) {
                currentZone = selectedZone;
                announced = true;
                if(selectedZone <= 1250) {
                    String resName = AppUtils.getRawResourceName(context, "zone_dest_" + selectedZone);
                    int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
                    if(resId > 0) {
                        Uri soundUri = Uri.parse(Formats.startBuilder("android.resource://").append(context.getPackageName()).append("/").append(resId).toString());
                        AppUtils.playUri(context, soundUri, AppSettings.audioStream, true);
                    }
                    else {
                        AppSettings.alertPlayer.speak(selectedZone + "公尺");
                    }
                }
                else {
                    double distanceKm = AppUtils.floorDecimal(selectedZone / 1000.0, 10);
                    if(String.valueOf(distanceKm).length() < 5) {
                        AppSettings.alertPlayer.speak(distanceKm + "公里");
                    }
                }
            }
        } else {
            int selectedZone;
            // Picks the first nonzero configured distance, checking indexes 2, 1 and 0 in turn,
            // that is below the current zone. Example: with [100, 300, 500] and a zone of 800 it
            // targets 500. If none qualifies it returns false.
            if (currentZone > AppSettings.destAlertDistances.get(2)&& AppSettings.destAlertDistances.get(2) != 0) {
                selectedZone = AppSettings.destAlertDistances.get(2);
            } else {
                if (currentZone > AppSettings.destAlertDistances.get(1)&& AppSettings.destAlertDistances.get(1) != 0) {
                    selectedZone = AppSettings.destAlertDistances.get(1);
                } else {
                    if (currentZone > AppSettings.destAlertDistances.get(0) && AppSettings.destAlertDistances.get(0) != 0) {
                        selectedZone = AppSettings.destAlertDistances.get(0);
                    } else {
                        return announced;
                    }
                }
            }
            announced = playZone(selectedZone, distance, speedKmh, true);
        }
        return announced;
    }

    /**
     * In alert mode a target within 100 m of the current zone is adopted silently (400 to 300
     * gives zone 300 and false). In the other mode only an equal zone is skipped.
     */
    private boolean playZone(int destZone, int distance , int speedKmh, boolean sendAlert) {
        if (sendAlert) {
            if ((currentZone - destZone) <= 100) {
                currentZone = destZone;
                return false;
            }
        } else {
            if (currentZone == destZone) return false;
        }

        // Speed in meters per second, so 72 km/h gives 20.
        float margin = speedKmh/3.6f;
        int selectedZone;
        if (distance > destZone) {
            // Above the target it fires when within two seconds of travel: at 20 m/s and target
            // 200, 235 fires because 235 − 40 ≤ 200, but 260 does not.
            if(!(distance - (margin * 2) <= destZone)) {
                selectedZone = 0;
            }
            else {
                selectedZone = destZone;
                currentZone = selectedZone;
            }
        }
        else {
            // At or below the target, anything within one second of travel announces the target.
            // Otherwise it announces the distance rounded down to 50 (150 stays 150), and nothing
            // below 50 m.
            if(!(distance > destZone - margin)) {
                if(distance < 50) {
                    selectedZone = 0;
                }
                else {
                    selectedZone = distance - distance % 50;
                    currentZone = selectedZone;
                }
            }
            else {
                selectedZone = destZone;
                currentZone = selectedZone;
            }
        }

        // A zero selection means nothing to say this update, and `currentZone` is left as it was.
        if (selectedZone > 0) {
            String resName = AppUtils.getRawResourceName(context, "zone_dest_" + selectedZone);
            int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
            // When no raw clip exists for this distance, the number is spoken in meters instead.
            if(resId > 0) {
                Uri soundUri = Uri.parse(Formats.startBuilder("android.resource://").append(context.getPackageName()).append("/").append(resId).toString());
                AppUtils.playUri(context, soundUri, AppSettings.audioStream, true);
            }
            else {
                AppSettings.alertPlayer.speak(selectedZone + "公尺");
            }
            return true;
        }

        return false;
    }

    public void release() {

    }
}
