package app.alert.land.view;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import app.common.AppSettings;

import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test support (settings B): the user's way to the settings page and into its dialogs. */
final class SbScreens {
	private SbScreens() {
	}

	/** Launches the app with Google's TTS engine (Taiwanese Mandarin) on the device, and goes to the settings page with the toolbar's settings button. */
	static MainActivity launchToSettings() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo tts = new PackageInfo();
		tts.packageName = "com.google.android.tts";
		shadowOf(app.getPackageManager()).installPackage(tts);
		// a zh-TW voice with a variant: the shadow answers LANG_COUNTRY_AVAILABLE for plain zh-TW, as the app asks
		ShadowTextToSpeech.addLanguageAvailability(new Locale("zh", "TW", "voice"));
		MainActivity activity = Launch.start(true).get();
		// the engine reports that it is bound, as Google's TTS does on a device
		tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		activity.pagerView.firstPage.findViewById(R.id.linTbSetting).performClick();
		Launch.settle(() -> activity.pagerView.getCurrentPage() == 1);
		return activity;
	}

	/** Taps a row of the settings page and returns the dialog it opens. */
	static Dialog tap(MainActivity activity, int rowId) {
		Dialog before = ShadowDialog.getLatestDialog();
		activity.pagerView.secondPage.findViewById(rowId).performClick();
		Launch.settle(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	/** The TTS engine the app speaks with (AppSettings.alertPlayer's). */
	static ShadowTextToSpeech tts() {
		TextToSpeech tts = ReflectionHelpers.getField(AppSettings.alertPlayer, "tts");
		return shadowOf(tts);
	}
}
