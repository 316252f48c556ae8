package app.alert.land.view;

import android.content.DialogInterface;

public class DismissAndRecheckListener implements DialogInterface.OnClickListener {

    public final PowerSaveCheckTask task;

    public DismissAndRecheckListener(PowerSaveCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        GpsPanelView.minimizeAppAction(task.clickListener.panel);
    }
}
