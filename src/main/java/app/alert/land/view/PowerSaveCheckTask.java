package app.alert.land.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import app.common.AppSettings;
import app.common.AppUtils;

public class PowerSaveCheckTask implements Runnable {

    public final PowerSaveCheckClickListener clickListener;

    public PowerSaveCheckTask(PowerSaveCheckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            if (!AppSettings.e0.c()) {
                Toast.makeText(clickListener.panel.context,
                        AppUtils.h(""),
                        Toast.LENGTH_LONG).show();
                return;
            }

            boolean backgroundAllowed = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                backgroundAllowed = GpsPanelView.isBackgroundPermissionGranted(clickListener.panel);
            }

            if (!backgroundAllowed || !AppUtils.d((Activity) clickListener.panel.context) || !AppUtils.c((Activity) clickListener.panel.context)) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                PowerManager powerManager = (PowerManager) clickListener.panel.context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null && powerManager.isPowerSaveMode()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.panel.context);
                    builder.setMessage(AppUtils.h(""));
                    builder.setPositiveButton(AppUtils.h(""), new BatterySaverSettingsListener(this));
                    builder.setNegativeButton(AppUtils.h(""), new DismissOnlyListener(this));
                    builder.setNeutralButton(AppUtils.h(""), new DismissAndRecheckListener(this));
                    builder.create().show();
                    return;
                }
            }

            GpsPanelView.minimizeAppAction(clickListener.panel);
        } catch (Exception ignored) {
        }
    }
}
