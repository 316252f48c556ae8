package app.alert.land.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GapShareJobsTest {

	/**
	 * H2: sharing a user camera with no saved e-mail asks for Google sign-in; the account handed back is saved and the
	 * upload posts to the blank server address, which ends in the upload's own error toast.
	 */
	@Test
	public void shareSignsInThenUploadTakesItsErrorPath() throws Exception {
		try {
			shareWithSignIn();
		} finally {
			// recordList is static. The camera added below would stay for later tests, so the list
			// is replaced with an empty one.
			AppSettings.recordList = new java.util.ArrayList<>();
		}
	}

	private static void shareWithSignIn() throws Exception {
		MainActivity activity = Launch.start(true).get();
		CustomCamView view = HhScreen.openUserCameras(activity);
		// The new camera is appended, so its row is the list's old size.
		int row = AppSettings.recordList.size();
		HhScreen.tap(view.findViewById(R.id.btnUCamAddEmpty));

		// no photo attached: the share asks first; its "send anyway" (negative) button goes on to sign in
		View item = HhScreen.row(view.<ListView>findViewById(R.id.lvwCustomCam), row);
		HhScreen.tap(item.findViewById(R.id.btnUploadShare));
		HhScreen.press(HhScreen.latestAlert(), AlertDialog.BUTTON_NEGATIVE);
		// The sign-in screen is started through posted work, so the test waits until a started
		// activity is queued.
		Launch.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());

		// Only the e-mail in this account is checked below. It becomes the saved user_id.
		GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"G1\",\"tokenId\":\"TOK\",\"email\":\"driver@example.com\","
				+ "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"o1\",\"grantedScopes\":[]}");
		ShadowToast.reset();
		// The account comes back as a RESULT_OK answer to the same sign-in intent, as the sign-in
		// screen would return it.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
		assertEquals("driver@example.com", activity.getSharedPreferences("app_common", Context.MODE_PRIVATE).getString("user_id", ""));

		// the post to the blank address fails: the error toast (blanked text + " , " + Volley's message), spinner hidden
		Launch.settle(() -> ShadowToast.shownToastCount() > 0);
		// Exactly one toast shows, so the error path runs once and does not repeat.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(" , "));
		assertEquals(View.INVISIBLE, view.findViewById(R.id.cirBar).getVisibility());
		// A failed upload leaves the camera's priority at 0.
		assertEquals(0, AppSettings.recordList.get(row).priority);
	}
}
