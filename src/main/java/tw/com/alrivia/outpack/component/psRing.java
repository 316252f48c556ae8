/*
 * Draws a ring gauge whose arc covers 300 degrees from 120 degrees clockwise, leaving a gap at the
 * bottom. onSizeChanged derives center, radius, stroke width and the background gradient from the
 * view size, and onDraw reads them. setMax and setProgressSync store values and request a redraw;
 * setMax should come first, since progress is clamped against the current maximum.
 */
package tw.com.alrivia.outpack.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class psRing extends View {
	/**
	 * Degrees spanned by a full gauge; with the 120-degree start it ends at 60 degrees, so the gap
	 * is centered at the bottom (90).
	 */
	private final static int FULL_SWEEP = 300;
	private int viewWidth; // view size
	private int viewHeight; // view size
	private int radius; // ring radius
	private int strokeWidth; // ring and dot stroke width
	private RectF ringBounds; // ring bounds
	private Paint arcPaint; // ring paint
	private Paint dotPaint; // arc head dot paint
	private Paint bgPaint; // ring bg paint
	private int bgColor = Color.BLUE; // bg color
	private float progress; // progress
	private float maxProgress;
	private int centerX;
	private int centerY;

	public psRing(Context context) {
		super(context);
		initPaints();
	}

	public psRing(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public psRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Keeps progress in [0, maxProgress]; with max 100, an input of 130 becomes 100, and while
	 * maxProgress is still 0 every positive input becomes 0.
	 */
	private float clampProgress(float p) {
		if (p < 0) {
			return 0;
		} else if (p > maxProgress) {
			return maxProgress;
		}
		return p;
	}

	private void initPaints() {
		try {
			arcPaint = new Paint();
			arcPaint.setAntiAlias(true);
			dotPaint = new Paint();
			dotPaint.setAntiAlias(true);
			bgPaint = new Paint();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Nothing is drawn until onSizeChanged has computed the geometry.
			if (radius <= 0) {
				return;
			}
			// 绘制背景
			canvas.drawCircle(centerX, centerY, radius, bgPaint);

			// Example: progress 25 of max 100 gives a 75-degree sweep.
			float sweep = progress / maxProgress * FULL_SWEEP;
			arcPaint.setAntiAlias(true);
			arcPaint.setStrokeCap(Paint.Cap.ROUND);
			arcPaint.setStyle(Paint.Style.STROKE);

			// 绘制进度
			arcPaint.setStrokeWidth(strokeWidth); // in px
			arcPaint.setColor(Color.WHITE);
			canvas.drawArc(ringBounds, 120, sweep, false, arcPaint);

			// draw rest
			arcPaint.setStrokeWidth(strokeWidth / 2);
			arcPaint.setColor(Color.DKGRAY);
			// The remainder starts where progress ends at half width; with sweep 75 it runs from
			// 195 through 420 degrees.
			canvas.drawArc(ringBounds, 120 + sweep, FULL_SWEEP - sweep, false,
					arcPaint);

			// draw arc head dot
			float arcHeadAngle = (float) ((sweep + 30) / 180f * Math.PI);

			float arcHeadX = centerX - radius * (float) Math.sin(arcHeadAngle);
			float arcHeadY = centerY + radius * (float) Math.cos(arcHeadAngle);

			// Largest, translucent circle first so each smaller one paints over it.
			dotPaint.setColor(Color.parseColor("#33d64444"));
			canvas.drawCircle(arcHeadX, arcHeadY, strokeWidth * 2f, dotPaint);
			dotPaint.setColor(Color.parseColor("#99d64444"));
			canvas.drawCircle(arcHeadX, arcHeadY, strokeWidth * 1.4f, dotPaint);
			dotPaint.setColor(Color.WHITE);
			canvas.drawCircle(arcHeadX, arcHeadY, strokeWidth * .8f, dotPaint);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		try {
			// Geometry is computed whenever layout gives the view a new size.
			if ((viewWidth != w) || (viewHeight != h)) {
				viewWidth = getWidth();
				viewHeight = getHeight();

				if (viewWidth == 0 || viewHeight == 0) {
					return;
				}
				int min = Math.min(viewWidth, viewHeight);
				// Example: 280x400 gives min 280, radius 140, stroke 10, then radius 120, leaving
				// room for the 20px outer dot.
				radius = min / 2;
				// Get stroke width adjust radius in order to draw within our
				// size
				strokeWidth = radius / 14;
				radius = radius - 2 * strokeWidth;
				// Center of the view in which we will draw the ring
				centerX = viewWidth / 2;
				centerY = viewHeight / 2;
				ringBounds = new RectF();
				ringBounds.left = centerX - radius;
				ringBounds.top = centerY - radius;
				ringBounds.right = centerX + radius;
				ringBounds.bottom = centerY + radius;

				// Fades from bgColor at the center to fully transparent at the ring radius.
				RadialGradient gradient = new RadialGradient(centerX, centerY,
						radius, bgColor, 0x000000, Shader.TileMode.CLAMP);
				bgPaint.setDither(true);
				bgPaint.setShader(gradient);
			}
		} catch (Exception e) {
		}
	}

	public void setBgColor(int color) {
		try {
			// Stored first, so if the gradient below fails before layout (radius 0), onSizeChanged
			// still applies this color.
			bgColor = color;
			RadialGradient gradient = new RadialGradient(centerX, centerY,
					radius, bgColor, 0, Shader.TileMode.CLAMP);
			bgPaint.setDither(true);
			bgPaint.setShader(gradient);
			invalidate();
		} catch (Exception e) {
		}
	}

	public void setMax(int max) {
		maxProgress = max;
		invalidate();
	}

	public void setProgressSync(float progress) {
		this.progress = clampProgress(progress);
		invalidate();
	}
}
