package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.alarm.Drive;
import app.alarm.Heard;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

/**
 * Test support: taps on the running app's screens (main page, settings page and their dialogs), as a user does.
 * Sounds and TTS: app.alarm.Heard; GPS: app.alarm.Drive; the launch: tw.com.alrivia.outpack.ui.Launch.
 */
public final class HhScreen {
	private HhScreen() {
	}

	/** Taps the view and lets the handlers it posts (and their short delays) run. */
	public static void tap(View view) {
		view.performClick();
		// 400 ms covers work the click posts with short delays, not just immediate handlers.
		Drive.idle(400);
	}

	/** Taps the toolbar's settings button: the settings page (page 1) is shown. */
	public static SideMenuView openSettings(MainActivity activity) {
		activity.pagerView.firstPage.findViewById(R.id.linTbSetting).performClick();
		// The page change is posted, so the test waits until page 1 is current.
		Launch.settle(() -> activity.pagerView.getCurrentPage() == 1);
		return activity.pagerView.secondPage;
	}

	/** Launches the app with Google's TTS engine (Taiwanese Mandarin) on the device, and goes to the settings page. */
	public static MainActivity launchToSettings() {
		Heard.ttsEngine();
		MainActivity activity = Launch.start(true).get();
		Heard.ttsBound();
		openSettings(activity);
		return activity;
	}

	/** Opens the user camera list (CustomCamView) from the main page's edit button. */
	public static CustomCamView openUserCameras(MainActivity activity) {
		activity.pagerView.firstPage.findViewById(R.id.btnUCamEdit).performClick();
		// dialogView is set only once the editor has opened, so the test waits for it.
		Launch.settle(() -> activity.pagerView.firstPage.dialogView != null);
		return activity.pagerView.firstPage.dialogView;
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		Drive.idle(300);
	}

	/** The row of the list shown for position (the list lays its rows out on the next frame). */
	public static View row(android.widget.ListView list, int position) {
		// Idling before setSelection lets the rows exist, and idling after lets the scroll's
		// layout run.
		Drive.idle(100);
		list.setSelection(position);
		Drive.idle(100);
		// getChildAt counts only visible rows, so the first visible position is subtracted. The
		// result is null if the row is not shown.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static void type(View root, int id, String text) {
		((android.widget.EditText) root.findViewById(id)).setText(text);
		Drive.idle(50);
	}

	/** The first view of the type in root's tree (root itself included), or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// Depth-first, checking root before its children, so the first match in layout order wins.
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

	/** The dialog's list, laid out so that its rows exist. */
	public static RecyclerView list(Dialog dialog) {
		RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
		// An exact 480 by 4000 measure and layout creates the rows without a window pass. The 4000
		// height leaves room for many rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The plain settings (numbers, flags, texts) of AppSettings, to put back after a test changed them. */
	public static Map<Field, Object> snapshot() throws Exception {
		Map<Field, Object> values = new HashMap<>();
		for (Field f : AppSettings.class.getFields()) {
			int m = f.getModifiers();
			// Only static, non-final primitives and Strings are kept. Lists and other objects are
			// not copied, so changes made inside them are not undone.
			if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType().isPrimitive() || f.getType() == String.class)) {
				values.put(f, f.get(null));
			}
		}
		return values;
	}

	public static void restore(Map<Field, Object> values) throws Exception {
		for (Map.Entry<Field, Object> e : values.entrySet()) {
			// set with null targets the static field.
			e.getKey().set(null, e.getValue());
		}
	}
}
