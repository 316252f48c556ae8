/*
 * Floating alert container whose content layout is picked by a size code when it is built, and
 * which consumes every touch.
 */
package app.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import tw.com.alrivia.outpack.R;

public class AlertView extends RelativeLayout
{
    public AlertView(Context context, int size)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Size 1 gives the small layout and 3 the large; 2 or any other value, such as 0, gives
        // the medium one.
        if (size == 1)
        {
            inflater.inflate(R.layout.layout_float_alert_s, this, true);
        }
        else if (size == 2)
        {
            inflater.inflate(R.layout.layout_float_alert_m, this, true);
        }
        else if (size == 3)
        {
            inflater.inflate(R.layout.layout_float_alert_l, this, true);
        }
        else
        {
            inflater.inflate(R.layout.layout_float_alert_m, this, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Returning true without calling super consumes each event, so child views never receive
        // touches.
        return true;
    }
}
