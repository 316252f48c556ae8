package app.alarm;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Test support: the sounds the app hands to MediaPlayer, by raw resource name (or path), in order. */
public final class Heard {
	/**
	 * A synchronized list; list() copies it under its lock so callers get a snapshot while sounds
	 * may still be added.
	 */
	public static final List<String> sounds = Collections.synchronizedList(new ArrayList<>());

	private Heard() {
	}

	/** From now on every MediaPlayer data source is recorded (each plays as a sound of no length). */
	public static void listen() {
		sounds.clear();
		// Called once for each data source a MediaPlayer is given. MediaInfo(0, 0) means no length
		// and no preparation delay, so each sound completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			// The data source is read by reflection and stored by resource name where it is one.
			sounds.add(name(ReflectionHelpers.getField(ds, "dataSource")));
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		});
	}

	/** The device has Google's TTS engine with Taiwanese Mandarin (call before the launch). */
	public static void ttsEngine() {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "com.google.android.tts";
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// the engine has a zh-TW voice (a variant of it): asked for zh-TW it answers LANG_COUNTRY_AVAILABLE, as Google TTS does
		ShadowTextToSpeech.addLanguageAvailability(new java.util.Locale("zh", "TW", "x"));
	}

	/** The engine's service has bound: the app's TextToSpeech hears SUCCESS (Robolectric leaves this to the host). */
	public static void ttsBound() {
		android.speech.tts.TextToSpeech tts = tts();
		// onInit is called by hand with SUCCESS, as a real engine service would once bound.
		org.robolectric.Shadows.shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
	}

	/** What the app's TextToSpeech has spoken, in order. */
	public static List<String> spoken() {
		android.speech.tts.TextToSpeech tts = tts();
		// Before the AlertPlayer exists, the result is an empty list rather than a failure.
		return tts == null ? new ArrayList<>() : org.robolectric.Shadows.shadowOf(tts).getSpokenTextList();
	}

	/** The text the app's TextToSpeech spoke last (null if it has spoken nothing). */
	public static String lastSpoken() {
		android.speech.tts.TextToSpeech tts = tts();
		return tts == null ? null : org.robolectric.Shadows.shadowOf(tts).getLastSpokenText();
	}

	/** The TextToSpeech of the app's AlertPlayer (others, e.g. VoiceGuideManager's, have their own). */
	private static android.speech.tts.TextToSpeech tts() {
		return app.common.AppSettings.alertPlayer == null ? null : ReflectionHelpers.getField(app.common.AppSettings.alertPlayer, "tts");
	}

	public static List<String> list() {
		// A synchronized list locks on itself, so copying it must hold the same lock.
		synchronized (sounds) {
			return new ArrayList<>(sounds);
		}
	}

	/** A raw resource as the app plays it (android.resource URI of resId), in the form list() records it. */
	public static String raw(int resId) {
		// This builds the same URI the app plays, so the result compares equal to list() entries.
		// An id with no entry name, such as 0, stays as the URI string.
		return name("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + resId);
	}

	private static String name(String source) {
		try {
			Uri uri = Uri.parse(source);
			// Resource URIs become entry names, so lists read like "detect_start".
			if ("android.resource".equals(uri.getScheme())) {
				return RuntimeEnvironment.getApplication().getResources()
						.getResourceEntryName(Integer.parseInt(uri.getLastPathSegment()));
			}
		} catch (Exception e) {
			// not a resource id: keep the source as given
		}
		return source;
	}
}
