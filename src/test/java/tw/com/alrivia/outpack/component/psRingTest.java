package tw.com.alrivia.outpack.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class psRingTest {

	/**
	 * max 1 makes progress the fraction of the full sweep. The ring is measured and laid out at
	 * the bitmap's 280x200 so that pixels map one to one.
	 */
	private Bitmap draw(float progress) {
		psRing ring = new psRing(RuntimeEnvironment.getApplication());
		ring.measure(View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		ring.layout(0, 0, 280, 200);
		ring.setMax(1);
		ring.setProgressSync(progress);
		Bitmap bitmap = Bitmap.createBitmap(280, 200, Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void laidOutRingDrawsProgressArcFromLowerLeft() {
		// ring radius 86 around (140, 100); the arc starts at 120 degrees (lower left)
		// and a progress of 0.5 sweeps 150 degrees, up to 270 degrees (top).
		Bitmap half = draw(0.5f);
		// At 150 degrees, 86·cos = -74.48, which rounds to -74, and 86·sin = 43. That gives pixel
		// (66, 143); y grows downward, so this point is lower left.
		int start = half.getPixel(140 + Math.round(86 * (float) Math.cos(Math.toRadians(150))),
				100 + Math.round(86 * (float) Math.sin(Math.toRadians(150))));
		// Setting alpha to full compares only the RGB channels with white.
		assertEquals(Color.WHITE, start | 0xFF000000);
		// The centre must be painted, not left transparent.
		assertNotEquals(0, Color.alpha(half.getPixel(140, 100)));
		// past the head (at 330 degrees) the remainder is dark grey, not the white progress
		int rest = half.getPixel(140 + Math.round(86 * (float) Math.cos(Math.toRadians(330))),
				100 + Math.round(86 * (float) Math.sin(Math.toRadians(330))));
		assertEquals(Color.DKGRAY, rest);
	}

	/** A ring laid out once and then resized draws at its new size. */
	@Test
	public void resizedRingDrawsAtNewSize() {
		psRing ring = new psRing(RuntimeEnvironment.getApplication());
		// A second layout without measuring must replace the first size.
		ring.layout(0, 0, 100, 100);
		ring.layout(0, 0, 280, 200);
		ring.setMax(1);
		ring.setProgressSync(0.5f);
		Bitmap bitmap = Bitmap.createBitmap(280, 200, Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(bitmap));
		assertEquals(Color.WHITE, bitmap.getPixel(140 + Math.round(86 * (float) Math.cos(Math.toRadians(150))),
				100 + Math.round(86 * (float) Math.sin(Math.toRadians(150)))) | 0xFF000000);
	}
}
