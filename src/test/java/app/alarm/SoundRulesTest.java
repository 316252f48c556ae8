package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.Locale;

import app.alert.model.SoundSource;
import app.alert.model.StatusListener;
import app.alert.model.TaskResult;
import app.common.AppSettings;
import tw.com.alrivia.outpack.ui.Launch;

@RunWith(RobolectricTestRunner.class)
public class SoundRulesTest {

	/** E3 rules: an engine whose zh-TW voice matches down to the variant makes the alert TTS ready. */
	@Test
	public void ttsReadyWhenEngineMatchesCountryAndVariant() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.tts";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// Locale.TAIWAN carries no variant, unlike the one Heard.ttsEngine installs.
		ShadowTextToSpeech.addLanguageAvailability(Locale.TAIWAN);
		Launch.start(true);
		// The bind is answered after the launch, once the AlertPlayer's TextToSpeech exists.
		Heard.ttsBound();
		assertTrue(AppSettings.alertPlayer.isReady());
	}

	/** E3 rules: a sound that can't be prepared ends its list, and finish is reported with the list's play id. */
	@Test
	public void unpreparableSoundFinishesItsList() {
		Launch.start(true);
		// -1 marks that no finish was reported.
		final int[] finished = {-1};
		SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
		player.setListener(new StatusListener() {
			@Override
			public void onCode(int code) {
				finished[0] = code;
			}

			@Override
			public void onEvent(int event, String info) {
			}
		});
		// A file that isn't there can't be prepared.
		int id = player.play(Collections.singletonList(new TaskResult(SoundSource.EXTERNAL, "missing.ogg")));
		assertTrue(id > 0);
		// The finish is reported during play itself: no looper is run before this check.
		assertEquals(id, finished[0]);
	}
}
