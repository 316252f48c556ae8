/*
 * Plays a short sound each time the device enters or leaves Android's idle (Doze) mode, on API 23
 * and later. The constructor builds the broadcast receiver only on those versions. register()
 * attaches it for ACTION_DEVICE_IDLE_MODE_CHANGED and unregister() detaches it, with the
 * registered flag keeping either call from acting twice. On older versions the receiver stays
 * null, so neither call registers anything.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.RequiresApi;

import app.common.AppSettings;
import app.common.AppUtils;

import tw.com.alrivia.outpack.R;

public class DozeReceiver {

    private Context context;

    private BroadcastReceiver receiver;
    /**
     * True only while the receiver is attached to context, so repeated register or unregister
     * calls do nothing.
     */
    private boolean registered = false;

    public DozeReceiver(Context ctx) {
        this.context = ctx;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            receiver = new BroadcastReceiver() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onReceive(Context context, Intent intent) {
                    // Lookup and playback failures are swallowed so the broadcast callback never
                    // throws.
                    try {
                        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                        if(powerManager == null) {
                            return;
                        }
                        // The broadcast carries no mode, so the current state is read from
                        // PowerManager: idle plays the begin sound, anything else the stop sound,
                        // once, on AppSettings.audioStream.
                        if(powerManager.isDeviceIdleMode()) {
                            AppUtils.playRawResource(DozeReceiver.this.context, R.raw.doze_begin, AppSettings.audioStream, false);
                        } else {
                            AppUtils.playRawResource(DozeReceiver.this.context, R.raw.doze_stop, AppSettings.audioStream, false);
                        }
                    } catch(Exception exception) {}
                }
            };
        }
    }

    public void register() {
        try {
            // needSet becomes true only when this call really registered the receiver, so a null
            // receiver or a pre-M device leaves registered false.
            boolean needSet = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (receiver == null) {
                    needSet = false;
                } else if (registered) {
                    return;
                }else {
                    context.registerReceiver(receiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
                    needSet = true;
                }
            }
            registered = needSet;
        } catch(Exception exception) {}
    }

    public void unregister() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (receiver == null) {
                    registered = false;
                } else if (!registered) {
                    return;
                } else {
                    // Context.unregisterReceiver throws IllegalArgumentException for a receiver
                    // that is not registered, which is why the flag gates this call.
                    context.unregisterReceiver(receiver);
                    registered = false;
                }
            }
        } catch(Exception exception) {}
    }

}
