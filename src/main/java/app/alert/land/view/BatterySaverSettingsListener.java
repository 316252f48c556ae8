package app.alert.land.view;

import android.content.DialogInterface;
import android.content.Intent;

import app.common.AppSettings;

public class BatterySaverSettingsListener implements DialogInterface.OnClickListener {

    public final PowerSaveCheckTask task;

    public BatterySaverSettingsListener(PowerSaveCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        try {
            AppSettings.resumeB = true;
            Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
            task.clickListener.panel.context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
