package app.alert.land.view;

import android.os.Handler;
import android.view.View;

public class PowerSaveCheckClickListener implements View.OnClickListener {

    public final GpsPanelView panel;

    public PowerSaveCheckClickListener(GpsPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        new Handler().post(new PowerSaveCheckTask(this));
    }
}
