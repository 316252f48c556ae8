package app.alert.land.view;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.alarm.BillingManager;
import app.alert.model.BillingListener;
import app.common.AppSettings;
import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.Launch;
import tw.com.alrivia.outpack.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SbSubscriptionTest {

	/** S9: the unpaid answers of the subscription screen (restore without a store, no product, product but no readable purchases, store errors) and of the billing manager without Play services. */
	@Test
	public void subscriptionScreenUnpaidBranches() throws Exception {
		MainActivity activity = HhScreen.launchToSettings();
		HhScreen.tap(activity.pagerView.secondPage.findViewById(R.id.txtSetAdRemove));
		Dialog subs = HhScreen.latestDialog();
		// The view is three parents above the button. A layout that adds or drops a wrapper breaks
		// this cast.
		SubscriptionView view = (SubscriptionView) subs.findViewById(R.id.btnDoSubs).getParent().getParent().getParent();
		// The callbacks are called directly, so each store answer can be fed in without a billing
		// client.
		SubscriptionView.BillingCallbacks store = view.billingListener;

		// restore with no billing manager: the error dialog tells what failed
		view.findViewById(R.id.btnSubsRestore).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// the store cannot be set up
		store.onAcknowledged(BillingResponseCode.BILLING_UNAVAILABLE);
		assertEquals("nCCn2/m9YNgamMZZ0qJNC4VLEAeAEOc/U8LDKV8XVgM=", ShadowToast.getTextOfLatestToast());
		// no product offered: subscribing is disabled
		store.onSkuDetailsLoaded(Collections.emptyList());
		assertEquals("w5rtgGqtk4U10TJmW2tn6j3aus2u7ZPVjNA7qwUKRsxIMWhVAuPvW7sxS0YVLbHH", ShadowToast.getTextOfLatestToast());
		assertFalse(((Button) view.findViewById(R.id.btnDoSubs)).isEnabled());
		// the product is offered but the purchases cannot be read (client not connected): not subscribed, subscribing enabled
		view.billingManager = BillingManager.getInstance();
		// The productId must equal AppSettings.subsSkuId for the offer to be taken as the
		// subscription.
		store.onSkuDetailsLoaded(List.of(new SkuDetails("{\"productId\":\"" + AppSettings.subsSkuId + "\",\"type\":\"subs\",\"price\":\"NT$30\"}")));
		assertEquals("\n\n", ((TextView) view.findViewById(R.id.txtSubItemDescription)).getText().toString()); // blanked format
		assertEquals("fI33ABf1EU4e0TnsbWUkUnj3OZe/NYRmPpQeOopbGnnhae3kVnDI/WO5UxE+xi2l", ShadowToast.getTextOfLatestToast());
		assertTrue(((Button) view.findViewById(R.id.btnDoSubs)).isEnabled());
		// purchase flow cancelled, purchase update failed, server refused or unreachable
		store.onPurchasesLoaded(BillingResponseCode.USER_CANCELED, null);
		assertTrue(((Button) view.findViewById(R.id.btnDoSubs)).isEnabled());
		store.onPurchaseUpdated(BillingResponseCode.ERROR, (Purchase) null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ewavbNqhoPrrf1Tak"));
		// Negative server codes each give their own message, and none of them turns premium on.
		store.onConsumed(-1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ibgp9b6c95QQ9gvD"));
		store.onConsumed(-2);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("UVj1oMdf+ndUY6A6"));
		assertTrue(((Button) view.findViewById(R.id.btnDoAcknowledged)).isEnabled());
		assertFalse(AppSettings.premiumActive);
		// None of these answers counts as a completed premium check.
		assertFalse(AppSettings.premiumChecked);

		subs.findViewById(R.id.btnAdRemoveDlgClose).performClick();
		Launch.settle(() -> true);
		assertFalse(AppSettings.premiumActive);

		// the billing manager itself, without Google Play services: not made (the listener hears -5), and every query answers "nothing bought"
		List<Integer> failures = new ArrayList<>();
		// Records only onConsumeFailed codes. Every other call answers null, which only suits
		// listener methods that return void or an object.
		BillingListener listener = (BillingListener) java.lang.reflect.Proxy.newProxyInstance(BillingListener.class.getClassLoader(),
				new Class<?>[]{BillingListener.class}, (proxy, method, args) -> {
					if (method.getName().equals("onConsumeFailed")) {
						failures.add((Integer) args[0]);
					}
					return null;
				});
		BillingManager manager = BillingManager.getInstance();
		// Without Play services, initialize returns null and reports -5 through onConsumeFailed.
		assertNull(manager.initialize(activity.getApplicationContext(), listener));
		assertEquals(List.of(-5), failures);
		assertFalse(manager.isPlayServicesAvailable(activity));
		assertFalse(manager.isReady2());
		assertFalse(manager.ensureConnected());
		assertNull(manager.querySubsPurchases());
		assertNull(manager.queryInAppPurchases());
		// A purchase flow on an unconnected manager answers -1.
		assertEquals(-1, manager.launchPurchaseFlow(activity, new SkuDetails("{\"productId\":\"sku\",\"type\":\"subs\",\"price\":\"NT$30\"}")));
		assertFalse(AppSettings.premiumActive);
	}
}
