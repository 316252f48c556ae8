/*
 * Grows or shrinks a view by rewriting its layout height on each animation frame. Call setRange
 * before starting, or both stored values stay 0 and every frame sets the height to 0.
 */
package app.alarm;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation
{
    private View targetView;
    private int startHeight;
    private int heightDelta;

    public HeightAnimation(View view)
    {
        this.targetView = view;
    }

    public void setRange(int startHeight, int endHeight)
    {
        this.startHeight = startHeight;
        this.heightDelta = endHeight - startHeight;
    }

    @Override
    public void applyTransformation(float t, Transformation trans)
    {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // With range 100 to 300 and t = 0.5: 100 + 200 * 0.5 = 200; the cast drops any fraction.
        params.height = (int) (startHeight + heightDelta * t);
        targetView.requestLayout();
    }

    @Override
    public void setDuration(long dMillis)
    {
        super.setDuration(dMillis);
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
