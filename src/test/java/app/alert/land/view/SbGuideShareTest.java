package app.alert.land.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SbGuideShareTest {

	private static Dialog show(MainActivity activity, View view) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/** S10, S11: the fan page opens in the Facebook app when it is installed, else in the browser; with no app to open a page the guide
	 *  clears its "left for another app" flag and the fan page says so; on a Xiaomi phone the guide row names the brand; with sharing off
	 *  the camera-share row is folded away. */
	@Test
	public void guideLinksAndShareRowBranches() {
		MainActivity activity = Launch.start(true).get();

		HelpView help = new HelpView(activity, null);
		show(activity, help);
		help.findViewById(R.id.btnGoFbFans).performClick();
		assertEquals("https://fanpage.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		help.findViewById(R.id.btnGoFbFans).performClick();
		Intent app = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("fb://facewebmodal/f?href=https://fanpage.example/", app.getDataString());

		shadowOf(activity.getApplication()).checkActivities(true);
		help.findViewById(R.id.btnGoOnLineHelp).performClick();
		assertFalse(AppSettings.externalLaunch);
		help.findViewById(R.id.btnGoFbFans).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(activity.getApplication()).checkActivities(false);

		boolean share = AppSettings.shareEnabled;
		try {
			AppSettings.shareEnabled = false;
			ShadowBuild.setManufacturer("Xiaomi");
			SideMenuView page = new SideMenuView(activity, null);
			View shareRow = page.findViewById(R.id.llayCamShareContainer);
			assertEquals(View.INVISIBLE, shareRow.getVisibility());
			assertEquals(1, shareRow.getLayoutParams().height);
			assertEquals("[小米]", ((TextView) page.findViewById(R.id.txtOnlineGuide)).getText().toString());
		} finally {
			AppSettings.shareEnabled = share;
			AppSettings.externalLaunch = false;
		}
	}
}
