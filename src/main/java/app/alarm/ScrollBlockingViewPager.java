/*
 * ViewPager that takes a touch gesture from its children only after the drag has travelled far
 * enough and mostly sideways, and that catches exceptions thrown by the base touch handling. The
 * per-gesture totals are reset on ACTION_DOWN and grow on each ACTION_MOVE.
 */
package app.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollBlockingViewPager extends ViewPager
{
    /**
     * Last pointer position and the summed absolute movement on each axis, all for the current
     * gesture only.
     */
    private float lastX, lastY;
    private float totalDeltaX = 0;
    private float totalDeltaY = 0;

    public ScrollBlockingViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            if (ev == null)
            {
                return super.onInterceptTouchEvent(ev);
            }
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    totalDeltaX = 0;
                    totalDeltaY = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    float currentX = ev.getX();
                    float currentY = ev.getY();
                    // Steps are added as absolute values, so back-and-forth motion counts: 30
                    // right then 30 left adds 60 to totalDeltaX.
                    totalDeltaX += Math.abs(currentX - lastX);
                    totalDeltaY += Math.abs(currentY - lastY);
                    lastX = currentX;
                    lastY = currentY;
                    // take over drags past a small threshold that are mostly horizontal
                    if (totalDeltaX < 50 && totalDeltaY < 50)
                    {
                        return super.onInterceptTouchEvent(ev);
                    }
                    // Example: totals of 80 across and 40 down pass the threshold and are mostly
                    // sideways, so true is returned and the pager takes the gesture. Totals of 20
                    // and 30 stay under 50 and leave the choice to the base class. A tie goes to
                    // the pager.
                    if (totalDeltaX < totalDeltaY)
                    {
                        return super.onInterceptTouchEvent(ev);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                default:
                    return super.onInterceptTouchEvent(ev);
            }
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when the base handler throws; the gesture is then left to the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            return super.onTouchEvent(event);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        // The base handler threw, so the event is reported as not handled.
        return false;
    }
}
