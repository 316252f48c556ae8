/*
 * Checks that the first launch with permissions granted reaches the two-page main pager and leaves
 * the start-up state in place, then renders the window with Robolectric's native graphics and
 * writes it to target/main-screen.png.
 */
package tw.com.alrivia.outpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import app.alarm.ScrollBlockingViewPager;
import app.common.AppSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {

	/** A1, and the README's start: the launch reaches the main pager; the screen is written to target/main-screen.png. */
	@Test
	public void launchReachesMainPagerWithBothPages() throws Exception {
		MainActivity activity = Launch.start(true).get();
		assertNotNull(activity.pagerView);
		// Both pages must share one parent, the ScrollBlockingViewPager; the cast fails if the
		// first page sits in any other parent type.
		ScrollBlockingViewPager pager = (ScrollBlockingViewPager) activity.pagerView.firstPage.getParent();
		assertSame(pager, activity.pagerView.secondPage.getParent());
		assertEquals(0, activity.pagerView.getCurrentPage());
		// with the blanked type strings, every pcam_a record is taken as a range alert
		assertTrue(((java.util.List<?>) ReflectionHelpers.getField(AppSettings.cameraAlertManager, "rangeAlerts")).size() > 0);
		assertTrue(new File(AppSettings.baseDir, "PassLog").isDirectory());

		// The decor view is drawn into an ARGB_8888 bitmap of its laid-out size and saved as
		// lossless PNG; the target directory must already exist or the stream fails to open.
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
