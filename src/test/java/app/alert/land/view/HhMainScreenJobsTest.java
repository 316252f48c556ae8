/*
 * Exercises the main page (GpsPanelView) after a full launch, in three tests. The first covers the
 * side toolbar and its link intents. The second covers the banner, the HUD mirror with its
 * brightness and the clock option. The third covers the update and fans badges filled by
 * RenewCountTask, with AppSettings.httpHelper swapped for a stub. Each test puts the static
 * AppSettings fields it changes back in finally, so later tests start from the defaults these
 * assertions expect.
 */
package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.alarm.Drive;
import app.common.AppSettings;
import app.common.HttpHelper;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HhMainScreenJobsTest {

	/** H5: the side toolbar opens and closes; GPS help and the fan page start their browser intents; the settings button turns to page 1. */
	@Test
	public void sideToolbarLinksAndSettings() {
		MainActivity activity = Launch.start(true).get();
		GpsPanelView panel = activity.pagerView.firstPage;
		Drive.idle(300);
		View bar = panel.findViewById(R.id.llaySideToolbar);
		// The collapsed bar is shifted left by the width of its button strip. The width is
		// non-zero only after layout, so asserting a negative offset keeps the collapse checks
		// from passing trivially at 0.
		float hidden = -panel.findViewById(R.id.llaySideToolbarBtns).getWidth();
		assertTrue(hidden < 0);

		HhScreen.tap(panel.findViewById(R.id.btnCollpseSidebar));
		// The 0.5 tolerance absorbs float rounding in the translation.
		assertEquals(hidden, bar.getTranslationX(), 0.5f);
		HhScreen.tap(panel.findViewById(R.id.btnOpenSidebar));
		assertEquals(0f, bar.getTranslationX(), 0.5f);
		HhScreen.tap(panel.findViewById(R.id.btnCollpseSidebar));
		assertEquals(hidden, bar.getTranslationX(), 0.5f);

		HhScreen.tap(panel.findViewById(R.id.linTbGpsSignal));
		// The GPS signal entry asks first; its negative button is the one that opens the help
		// page.
		HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_NEGATIVE);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("https://help.example/help-gps", help.getDataString());

		HhScreen.tap(panel.findViewById(R.id.linTbFacebook));
		Intent fans = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://www.facebook.com/examplepage/", fans.getDataString());

		HhScreen.tap(panel.findViewById(R.id.linTbSetting));
		// Page 1 of the pager is the settings page (secondPage).
		assertEquals(1, activity.pagerView.getCurrentPage());
	}

	/** H6: the banner shows for an unpaid user; the HUD switch mirrors the main page at the HUD brightness; the clock option shows the clock in its font. */
	@Test
	public void bannerHudAndClock() {
		// The system brightness is set before the launch. Turning the HUD on saves this value in
		// AppSettings.savedBrightness, and turning it off puts the window back to 200/255, about
		// 0.784.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		MainActivity activity = Launch.start(true).get();
		GpsPanelView panel = activity.pagerView.firstPage;
		Drive.idle(500);
		try {
			assertEquals(View.VISIBLE, panel.findViewById(R.id.adView).getVisibility());

			SideMenuView settings = activity.pagerView.secondPage;
			HhScreen.tap(panel.findViewById(R.id.linTbSetting));
			HhScreen.tap(settings.findViewById(R.id.optHudOnOff));
			assertTrue(AppSettings.hudEnabled);
			// The mirror is a 180° rotation of the main container around the Y axis.
			assertEquals(180f, panel.findViewById(R.id.rlayContiner).getRotationY(), 0f);
			assertEquals(AppSettings.hudBrightness, activity.getWindow().getAttributes().screenBrightness, 1e-6);
			assertEquals(200, AppSettings.savedBrightness);
			assertEquals(0, activity.pagerView.getCurrentPage());

			HhScreen.tap(settings.findViewById(R.id.btnHudLightDec));
			// From hudBrightness 1.0, which the finally block restores, one decrement step gives
			// 0.9.
			assertEquals(0.9f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
			HhScreen.tap(settings.findViewById(R.id.optHudOnOff));
			assertEquals(0f, panel.findViewById(R.id.rlayContiner).getRotationY(), 0f);
			assertEquals(200 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);

			HhScreen.tap(settings.findViewById(R.id.rlayOtherSetting));
			android.app.Dialog other = HhScreen.latestDialog();
			HhScreen.tap(other.findViewById(R.id.rdoClockShow));
			// The clock state is read only after the dialog is dismissed and the queue has run.
			other.dismiss();
			Drive.idle(200);
			assertTrue(AppSettings.clockEnabled);
			assertEquals(View.VISIBLE, panel.findViewById(R.id.llayClockContiner).getVisibility());
			assertNotNull(panel.clockView.getTypeface());
			assertEquals(androidx.core.content.res.ResourcesCompat.getFont(activity, R.font.rajdhani_medium), panel.clockView.getTypeface());
		} finally {
			AppSettings.hudEnabled = false;
			AppSettings.hudBrightness = 1.0f;
			AppSettings.clockEnabled = false;
		}
	}

	/**
	 * H7: the launch runs RenewCountTask (attachCallback with auto-detect); its request meets the blank server address, the
	 * answer is empty and no badge shows. A server answer (all keys blank, so every count reads the one value) shows the
	 * update badge with countMax - max(maxPriority, threshold), the fans badge, and hands the count to the settings page.
	 */
	@Test
	public void renewBadges() {
		MainActivity activity = Launch.start(true).get();
		GpsPanelView panel = activity.pagerView.firstPage;
		Drive.idle(500);
		// The launch's own request gets an empty answer, so the badge stays hidden.
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.rlayRenewCount).getVisibility());
		HttpHelper real = AppSettings.httpHelper;
		try {
			// The stub's count exceeds the larger of maxPriority and priorityThreshold by 5. For
			// example, with maxPriority 10 and threshold 7, value is 15 and the badge shows 15 −
			// 10 = 5.
			final int value = Math.max(AppSettings.cameraAlertManager.maxPriority, AppSettings.cameraAlertManager.priorityThreshold) + 5;
			AppSettings.httpHelper = new HttpHelper() {
				@Override
				public String post(String url, List<NameValuePair> params) {
					// The single key is an empty string. The keys the task reads are blank too, so
					// the update count and the fans count both read this value.
					return "{\"\": " + value + "}";
				}
			};
			new GpsPanelView.RenewCountTask(panel).execute();
			Drive.idle(500);
			assertEquals(View.VISIBLE, panel.findViewById(R.id.rlayRenewCount).getVisibility());
			assertEquals("5", ((TextView) panel.findViewById(R.id.txtRenewCount)).getText().toString());
			assertEquals(5, AppSettings.pendingUpdateCount);
			assertEquals(View.VISIBLE, panel.findViewById(R.id.rlayFbFansCount).getVisibility());
			// The fans count is kept as the view's tag, not as its text, so the tag is compared
			// with the raw value.
			assertEquals(value, panel.findViewById(R.id.txtFbFansCount).getTag());
		} finally {
			// The real helper goes back, so later tests again meet the blank server address.
			AppSettings.httpHelper = real;
		}
	}
}
