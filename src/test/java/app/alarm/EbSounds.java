package app.alarm;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.AppSettings;

import static org.robolectric.Shadows.shadowOf;

/** Test support (EB): what the device's media players were given to play, and what the app's TTS spoke. */
public final class EbSounds {
	private static final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());

	private EbSounds() {
	}

	/** Every media source plays for 100 ms; each new player is kept to be read back. */
	public static void listen() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
	}

	/** The URIs the media players were given, in order ("" for sources given as a path string). */
	public static List<String> played() {
		List<String> list = new ArrayList<>();
		synchronized (players) {
			for (ShadowMediaPlayer p : players) {
				list.add(p.getSourceUri() == null ? "" : p.getSourceUri().toString());
			}
		}
		return list;
	}

	/** The URI of a raw resource as the app plays it. */
	public static String raw(int resId) {
		return "android.resource://tw.com.alrivia.outpack/" + resId;
	}

	/** The app's TTS engine (AppSettings.alertPlayer) answers it is ready in zh_TW. */
	public static ShadowTextToSpeech tts() {
		TextToSpeech tts = ReflectionHelpers.getField(AppSettings.alertPlayer, "tts");
		return shadowOf(tts);
	}
}
