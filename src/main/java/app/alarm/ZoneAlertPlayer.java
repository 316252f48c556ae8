package app.alarm;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import app.common.AppSettings;
import app.common.AppUtils;
import app.util.Formats;

import tw.com.alrivia.outpack.R;

public class ZoneAlertPlayer {
    private boolean enabled = false;
    private long startTime;
    private int currentZone = 0;

    private Context context;

    public boolean alertsMuted = false;
    public String soundPrefix = AppUtils.desDecrypt("");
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
        enabled = true;
        startTime = SystemClock.elapsedRealtime();
        currentZone = 0;
    }

    /**
     * 在面對速度變化時調用。
     */
    public void onSpeedUpdate(int speedKmh, int speedLimitKmh , int tolerance) {
        processSpeed(speedKmh, speedLimitKmh, tolerance, "");
    }

    public void processSpeed(int speedKmh, int speedLimitKmh, int margin, String address) {
        if (!enabled) {
            return;
        }

        boolean spoke = false;

        //  開啟區間速度播放功能
        if(AppSettings.zoneVoiceEnabled) {
            if (AppSettings.destTtsMode == 0) {
                spoke = announceZoneDefault(speedKmh, speedLimitKmh);
            } else if (AppSettings.destTtsMode == 1) {
                spoke = announceZoneAlt(speedKmh, speedLimitKmh);
            } else if (AppSettings.destTtsMode == 2) {
                spoke = announceZoneLimit(speedKmh, speedLimitKmh);
            }
        }

        // 開啟超速音效功能
        if(AppSettings.zoneOverSpeedEnabled) {
            if(!spoke) {
                // 超過速限加上容許值,且距上次提醒超過5秒,才啟動提醒
                if (speedLimitKmh <= AppSettings.overSpeedOffset + margin || margin <= 0
                        || System.currentTimeMillis() - lastAlertTime <= 5000) {
                    return;
                }

                // 此提示音「超速」不能與特殊功能衝突
                boolean canPlay = true;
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
    private boolean announceZoneDefault(int speedKmh, int speedLimitKmh) {
        boolean announced = false;

        if (currentZone == 0) {
            //目前區間是0,以50為單位取區間
            int selectedZone = speedKmh - speedKmh % 50;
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
                    double speedKm = AppUtils.floorDecimal(selectedZone / 1000.0, 10);
                    if(String.valueOf(speedKm).length() < 5) {
                        AppSettings.alertPlayer.speak(speedKm + "公里");
                    }
                }
            }
        } else {
            if(currentZone <= 650) {
                if(currentZone > 300) {
                    if(currentZone < 500) {
                        announced = playZone(200, speedKmh, speedLimitKmh, true);
                    }
                    else {
                        announced = playZone(300, speedKmh, speedLimitKmh, true);
                    }
                }
                else {
                    if(currentZone <= 100) {
                        if (speedLimitKmh <= 40) {
                            announced = playZone(50, speedKmh, speedLimitKmh, false);
                        }
                    }
                    else if (speedLimitKmh <= 127) {
                        if(currentZone == 200) {
                            announced = playZone(100, speedKmh, speedLimitKmh, false);
                        }
                        else {
                            announced = playZone(100, speedKmh, speedLimitKmh, true);
                        }
                    }
                }
            }
            else {
                announced = playZone(500, speedKmh, speedLimitKmh, true);
            }
        }
        return announced;
    }

    /**
     * 速度區間
     * 300,100
     */
    private boolean announceZoneAlt(int speedKmh, int speedLimitKmh) {
        boolean announced = false;

        if (currentZone == 0) {
            //如果目前沒有分割區，以50為單位取區間
            int selectedZone = speedKmh - speedKmh % 50;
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
                    double speedKmh1 = AppUtils.floorDecimal(selectedZone / 1000.0, 10);
                    if(String.valueOf(speedKmh1).length() < 5) {
                        AppSettings.alertPlayer.speak(speedKmh1 + "公里");
                    }
                }
            }
        } else {
            int selectedZone = 300;
            if (currentZone <= 300) {
                selectedZone = 100;
                if (currentZone <= 100) return false;
            }
            announced = playZone(selectedZone, speedKmh, speedLimitKmh, true);
        }
        return announced;
    }

    /**
     * 警報區域
     */
    private boolean announceZoneLimit(int speedKmh, int speedLimitKmh) {
        boolean announced = false;

        if (currentZone == 0) {
            //如果目前沒有分割區取出的本體是50的倍數，以50為單位下向上
            int selectedZone = speedKmh - speedKmh % 50;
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
                    double speedKmh1 = AppUtils.floorDecimal(selectedZone / 1000.0, 10);
                    if(String.valueOf(speedKmh1).length() < 5) {
                        AppSettings.alertPlayer.speak(speedKmh1 + "公里");
                    }
                }
            }
        } else {
            int selectedZone;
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
            announced = playZone(selectedZone, speedKmh, speedLimitKmh, true);
        }
        return announced;
    }

    private boolean playZone(int destZone, int speedKmh , int speedLimitKmh, boolean sendAlert) {
        if (sendAlert) {
            if ((currentZone - destZone) <= 100) {
                currentZone = destZone;
                return false;
            }
        } else {
            if (currentZone == destZone) return false;
        }

        float margin = speedLimitKmh/3.6f;
        int selectedZone;
        if (speedKmh > destZone) {
            if(!(speedKmh - (margin * 2) <= destZone)) {
                selectedZone = 0;
            }
            else {
                selectedZone = destZone;
                currentZone = selectedZone;
            }
        }
        else {
            if(!(speedKmh > destZone - margin)) {
                if(speedKmh < 50) {
                    selectedZone = 0;
                }
                else {
                    selectedZone = speedKmh - speedKmh % 50;
                    currentZone = selectedZone;
                }
            }
            else {
                selectedZone = destZone;
                currentZone = selectedZone;
            }
        }

        if (selectedZone > 0) {
            String resName = AppUtils.getRawResourceName(context, "zone_dest_" + selectedZone);
            int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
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
