/*
 * Checks the CCTV traffic map. openCctvMap replaces AppSettings.cctvPage with an empty SearchPage,
 * so the view loads its built-in list as on a first run. The markers and tapMarker helpers reach
 * into the map's fields by reflection to read placed markers and fire its click listener. The test
 * follows a tap on the lone southern camera to the WebView's loaded URL and to the favourite read
 * back by AppUtils.loadPlayRecords. The helpers are package-visible and are reused by the other
 * tests here.
 */
package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.alarm.Drive;
import app.alert.model.ContactInfo;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HhCctvJobsTest {

	/** Opens the CCTV map as in a new process (no CCTV list loaded yet). */
	static RealTimeTrafficView openCctvMap(GpsPanelView panel) {
		AppSettings.cctvPage = new app.alert.model.SearchPage();
		HhScreen.tap(panel.findViewById(R.id.btnLunchRealTraffic));
		Dialog dialog = HhScreen.latestDialog();
		// The traffic view is the dialog content frame's first child.
		RealTimeTrafficView view = (RealTimeTrafficView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// The idle gives the built-in list time to load and the markers time to be placed.
		Drive.idle(1500);
		return view;
	}

	static List<Marker> markers(GoogleMap map) {
		// A new list is returned, so callers hold a snapshot of the map's markers at that moment.
		return new ArrayList<>(ReflectionHelpers.<List<Marker>>getField(map, "markers"));
	}

	static void tapMarker(GoogleMap map, Marker marker) {
		// The listener is invoked directly instead of through a touch on the map, and the idle
		// lets the resulting WebView load run.
		ReflectionHelpers.<GoogleMap.OnMarkerClickListener>getField(map, "onMarkerClickListener").onMarkerClick(marker);
		Drive.idle(400);
	}

	/** H3: the CCTV map loads the built-in list, clusters freeway 1's cameras, plays a tapped CCTV in the WebView and stores it as a favourite. */
	@Test
	public void watchCctvAndKeepFavourite() {
		MainActivity activity = Launch.start(true).get();
		GpsPanelView panel = activity.pagerView.firstPage;
		Drive.idle(300);
		RealTimeTrafficView view = openCctvMap(panel);

		// All five cameras are in the list, but only freeway 1 is drawn: three cameras give two
		// markers.
		assertEquals(5, AppSettings.cctvPage.items.size());
		// freeway 1: C0001 and C0002 lie close together (one cluster), C0003 far south
		List<Marker> shown = markers(view.googleMap);
		assertEquals(2, shown.size());
		Marker single = null;
		for (Marker m : shown) {
			// Only the southern camera lies below latitude 23; the cluster lies north of it.
			if (m.getPosition().latitude < 23) {
				single = m;
			}
		}
		assertNotNull(single);
		assertEquals(22.62, single.getPosition().latitude, 1e-6);
		assertEquals(120.3, single.getPosition().longitude, 1e-6);

		tapMarker(view.googleMap, single);
		WebView web = view.findViewById(R.id.webView);
		assertEquals("https://cctv.example/C0003", shadowOf(web).getLastLoadedUrl());

		HhScreen.tap(view.findViewById(R.id.btnCCtvFavorite));
		List<ContactInfo> stored = AppUtils.loadPlayRecords();
		assertEquals(1, stored.size());
		assertEquals("C0003", stored.get(0).name);
		assertEquals(0, stored.get(0).id);
	}
}
