package tw.com.alrivia.outpack.ui;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import app.common.AppSettings;

/** Test support: a subscription record as the billing flow would have saved it on an earlier run. */
final class AaPurchases {
	private AaPurchases() {
	}

	/**
	 * The product is AppSettings.subsSkuId so the record matches the subscription the app checks;
	 * state 0 and acknowledged true.
	 */
	static Purchase subscription() {
		try {
			return new Purchase("{\"orderId\":\"GPA.0000\",\"packageName\":\"tw.com.alrivia.outpack\",\"productId\":\""
					+ AppSettings.subsSkuId + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\","
					+ "\"autoRenewing\":true,\"acknowledged\":true}", "signature");
		} catch (JSONException e) {
			// The JSON is fixed, so a parse failure means broken test setup and ends the test.
			throw new IllegalStateException(e);
		}
	}
}
