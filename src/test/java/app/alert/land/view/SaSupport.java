package app.alert.land.view;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

/** Test support for the SA settings jobs: opens the settings page as a user does, records sounds handed to MediaPlayer. */
final class SaSupport {
	static final List<DataSource> played = new ArrayList<>();

	private SaSupport() {
	}

	/** Every MediaPlayer source "plays" for 100 ms and is recorded. */
	static void recordSounds() {
		played.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	static boolean playedRaw(String name) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", pkg);
		return id > 0 && played.contains(DataSource.toDataSource("android.resource://" + pkg + "/" + id));
	}

	/** Launches the app and taps the toolbar's settings button: the settings page (page 1) is shown. */
	static SideMenuView openSettings(MainActivity activity) {
		activity.pagerView.firstPage.findViewById(R.id.linTbSetting).performClick();
		Launch.settle(() -> activity.pagerView.getCurrentPage() == 1);
		return activity.pagerView.secondPage;
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
		Launch.settle(() -> true);
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static RecyclerView list(Dialog dialog) {
		RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The plain settings (numbers, flags, texts) of AppSettings, to put back after a test changed them. */
	static Map<Field, Object> snapshot() throws Exception {
		Map<Field, Object> values = new HashMap<>();
		for (Field f : AppSettings.class.getFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType().isPrimitive() || f.getType() == String.class)) {
				values.put(f, f.get(null));
			}
		}
		return values;
	}

	static void restore(Map<Field, Object> values) throws Exception {
		for (Map.Entry<Field, Object> e : values.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
	}

	static Uri rawUri(String name) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return Uri.parse("android.resource://" + pkg + "/" + RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", pkg));
	}
}
