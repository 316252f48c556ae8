package app.alert.land.view;

import android.content.DialogInterface;

public class DismissOnlyListener implements DialogInterface.OnClickListener {

    public final PowerSaveCheckTask task;

    public DismissOnlyListener(PowerSaveCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
