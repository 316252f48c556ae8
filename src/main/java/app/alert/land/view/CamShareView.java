/*
 * A LinearLayout that only keeps the context it was created with and a dialog passed in later
 * through setDialog, both as public fields for other code to read.
 */
package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CamShareView extends LinearLayout {

    public Context context;
    public Dialog dialog;

    public CamShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.context = context;
        } catch (Exception ignored) {
        }
    }

    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        } catch (Exception ignored) {
        }
    }
}
