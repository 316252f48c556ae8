package app.alarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PaintView extends View {

    private Paint fillPaint;
    private Paint borderPaint;
    private Paint textPaint;

    public PaintView(Context context) {
        super(context);
        initPaints();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }



}
