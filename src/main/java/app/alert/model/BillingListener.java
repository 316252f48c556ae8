/*
 * Callbacks for billing outcomes built on the Play Billing library's Purchase and SkuDetails
 * types, with each method reporting an int result code, loaded data, or both.
 */
package app.alert.model;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingListener {
  void onPurchasesLoaded(int resultCode, List<Purchase> purchaseList);
  void onPurchaseUpdated(int resultCode, Purchase purchase);
  void onSkuDetailsLoaded(List<SkuDetails> detailList);
  void onConnectFailed(int result);
  void onAcknowledged(int result);
  void onConsumed(int result);
  void onConsumeFailed(int result, String token);
}
