package app.alert.land.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.alarm.Heard;
import app.alert.model.ExtendedAlertSettings;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SbSettingsJobsTest {

	static List<Integer> speeds() {
		List<Integer> out = new ArrayList<>();
		for (ExtendedAlertSettings s : AppSettings.cameraAlertManager.gpsStatusChecker.getItems()) {
			out.add(s.mode);
		}
		return out;
	}

	/** S7: speed notification list: turn it on, take preset 2, edit a row's speed, preview it, close: the list is sorted and the switch stored. */
	@Test
	public void speedNotifyListIsEditedSortedAndStored() {
		MainActivity activity = HhScreen.launchToSettings();
		try {
			HhScreen.tap(activity.pagerView.secondPage.findViewById(R.id.rlaySpdNtfy));
			Dialog list = HhScreen.latestDialog();
			// nothing listed yet: the screen says so
			assertEquals("WwVyULoK7sn8l9e8s5xDa6U0AtNzFL/BrQOtaqEyHH3MQUdXfAuTmlOetrFWfkV0qkUSqzf5T1re9gfmJOjH2Q+eQgLSRYBGXfjwq2HkfPY=",
					ShadowToast.getTextOfLatestToast());
			list.findViewById(R.id.optSpNotfyEnable).performClick();
			assertTrue(AppSettings.speedNotifyEnabled);
			assertEquals(List.of(110, 120, 130, 150), speeds());
			list.findViewById(R.id.btnBatchCreate2).performClick();
			Launch.settle(() -> true);
			RecyclerView rows = list.findViewById(R.id.rcySpeedNotify);
			assertEquals(6, rows.getChildCount());

			// edit the 130 km/h row to 175 km/h
			rows.getChildAt(2).findViewById(R.id.btnSpNotfyEdit).performClick();
			Dialog editor = ShadowDialog.getLatestDialog();
			assertNotSame(list, editor);
			((EditText) editor.findViewById(R.id.edtSpeedNtyItemSpeed)).setText("175");
			editor.findViewById(R.id.btnSpNfyEditOk).performClick();
			Launch.settle(() -> true);
			assertFalse(editor.isShowing());
			assertEquals(List.of(110, 120, 175, 140, 150, 160), speeds());

			// its preview speaks the speed (a default-TTS row)
			rows.getChildAt(2).findViewById(R.id.btnSpNotfyPlay).performClick();
			assertEquals("175", Heard.lastSpoken());

			list.findViewById(R.id.btnSpNotfySettingGoBack).performClick();
			Launch.settle(() -> true);
			assertFalse(list.isShowing());
			assertEquals(List.of(110, 120, 140, 150, 160, 175), speeds());
			// saveSettings wrote the page's preferences (name and keys are blanked in the code, so all share the key "")
			assertTrue(activity.getSharedPreferences("", 0).contains(""));
		} finally {
			AppSettings.speedNotifyEnabled = false;
		}
	}

	/** S8: other settings: show the clock and turn the GPS-status voice on; on closing, page 0 shows the clock. */
	@Test
	public void otherSettingsShowClockAndSetToggles() {
		MainActivity activity = HhScreen.launchToSettings();
		View clock = activity.pagerView.firstPage.findViewById(R.id.llayClockContiner);
		boolean gpsVoice = AppSettings.gpsSoundEnabled;
		assertEquals(View.INVISIBLE, clock.getVisibility());
		try {
			HhScreen.tap(activity.pagerView.secondPage.findViewById(R.id.rlayOtherSetting));
			Dialog other = HhScreen.latestDialog();
			other.findViewById(R.id.rdoClockShow).performClick();
			other.findViewById(R.id.optGpsStatusVoiceEnable).performClick();
			assertTrue(AppSettings.clockEnabled);
			assertEquals(!gpsVoice, AppSettings.gpsSoundEnabled);
			other.findViewById(R.id.btnOtherSettingBack).performClick();
			Launch.settle(() -> true);
			assertFalse(other.isShowing());
			assertEquals(View.VISIBLE, clock.getVisibility());
		} finally {
			AppSettings.clockEnabled = false;
			AppSettings.gpsSoundEnabled = gpsVoice;
		}
	}

	/** S9: remove ads: with no store on the device the subscription screen answers unpaid, and closing it keeps the ads. */
	@Test
	public void subscriptionScreenAnswersUnpaid() {
		MainActivity activity = HhScreen.launchToSettings();
		HhScreen.tap(activity.pagerView.secondPage.findViewById(R.id.txtSetAdRemove));
		Dialog subs = HhScreen.latestDialog();
		SubscriptionView view = (SubscriptionView) subs.findViewById(R.id.btnDoSubs).getParent().getParent().getParent();
		assertEquals(null, view.billingManager);
		subs.findViewById(R.id.btnDoSubs).performClick();
		Launch.settle(() -> true);
		assertFalse(AppSettings.premiumActive);
		subs.findViewById(R.id.btnAdRemoveDlgClose).performClick();
		Launch.settle(() -> true);
		assertFalse(subs.isShowing());
		assertFalse(AppSettings.premiumActive);
		// the banner stays
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(activity.pagerView.firstPage, "adView")).getVisibility());
	}

	/** S10: online guide: the guide button opens HelpView, whose online-help button opens the guide page in the browser. */
	@Test
	public void onlineGuideOpensGuidePage() {
		MainActivity activity = HhScreen.launchToSettings();
		HhScreen.tap(activity.pagerView.secondPage.findViewById(R.id.btnOnlineGuide));
		Dialog help = HhScreen.latestDialog();
		help.findViewById(R.id.btnGoOnLineHelp).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://guide.example/online-guide", page.getDataString());
		assertTrue(AppSettings.externalLaunch);
		help.findViewById(R.id.btnHelpCloseSetting).performClick();
		assertFalse(help.isShowing());
		AppSettings.externalLaunch = false;
	}

	/** S11: camera-share settings: with sharing on, its row opens CamShareView; BACK closes it and the settings are saved. */
	@Test
	public void camShareRowOpensItsScreen() {
		MainActivity activity = HhScreen.launchToSettings();
		assertTrue(AppSettings.shareEnabled);
		HhScreen.tap(activity.pagerView.secondPage.findViewById(R.id.rlayCamShare));
		Dialog share = HhScreen.latestDialog();
		assertTrue(share.isShowing());
		assertTrue(((android.view.ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0) instanceof CamShareView);
		share.onBackPressed();
		Launch.settle(() -> true);
		assertFalse(share.isShowing());
		assertTrue(activity.getSharedPreferences("", 0).contains(""));
	}

	/** S12: the real-time report settings keep the signed-in account (its saved e-mail) when they open. */
	@Test
	public void reportSettingsKeepSignedInAccount() {
		MainActivity activity = Launch.start(true).get();
		AppUtils.saveUserId(activity, "driver@example.com");
		new RealReportSettingView(activity, null);
		assertEquals("driver@example.com", AppSettings.accountState.getEmail());
	}
}
