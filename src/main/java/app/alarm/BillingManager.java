/*
 * Wraps the Google Play BillingClient as an eager singleton: `initialize` builds one static client
 * with `purchaseListener` and starts connecting, and every other call depends on that having
 * succeeded. SKU details and owned purchases are queried for the in-app type or the subscription
 * type, and the SKU results are cached in `skuDetails`. Each purchase update is posted to a
 * verification server, then acknowledged with Google Play, then posted again with mode 0. All
 * outcomes reach the single `BillingListener` as response codes or local negative codes.
 */
package app.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.alert.model.BillingListener;
import app.alert.model.TextCallback;
import app.common.AppSettings;
import app.common.AppUtils;
import app.common.VolleyHelper;

public class BillingManager {

    /**
     * Created when the class loads, and the constructor is private, so `getInstance` and
     * `initialize` always hand out this same object.
     */
    private final static BillingManager instance = new BillingManager();
    /**
     * Static and shared by every caller. It is null until `initialize` succeeds and again after
     * `disconnect` runs on a ready client, so most paths check it for null before use.
     */
    private static BillingClient billingClient;
    private BillingClient.Builder builder;
    private BillingListener listener;
    /**
     * Empty, so an in-app SKU query sends an empty SKU list; the subscription list holds the one
     * id from `AppSettings`.
     */
    private final String[] inAppSkus = new String[]{};
    private final String[] subsSkus = new String[]{AppSettings.subsSkuId};
    /**
     * Cleared at the start of every SKU query and replaced by the library's list on success, so a
     * failed query leaves it empty rather than stale.
     */
    private List<SkuDetails> skuDetails = new ArrayList<>();
    private List<Purchase> purchases = new ArrayList<>();
    private final String defaultText = "";
    /**
     * Used together with `apiKey` to format the verification URL in both `verifyPurchase` and
     * `verifyAndAcknowledge`.
     */
    private final String host = AppUtils.desDecrypt("");
    private final String apiKey = AppUtils.desDecrypt("");
    /**
     * Filled from the Android ID in `initialize`; used as the owner when a purchase is first saved
     * locally.
     */
    private String userId = "";
    private Context context;

    /**
     * 設置一個更新監聽器來處理購買更新
     */
    private final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        // Each purchase in an OK result goes to `verifyAndAcknowledge`, which is asynchronous, so
        // the listener call below runs before any server reply. The listener gets the raw code and
        // list on every outcome, including cancel, and the list may be null.
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    String receipt = purchase.getOriginalJson();
                    verifyAndAcknowledge(purchase);
                }

            }
            else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            } else {

            }

            if(listener != null) listener.onPurchasesLoaded(result.getResponseCode(), purchases);
        }
    };

    /**
     * 請求購買應答,確認購買
     */
    public class Acknowledger {
        private Purchase purchase;

        /**
         * Keeps the purchase in a field so the response callback can report it. A fresh
         * `Acknowledger` is made per purchase so one request cannot overwrite another's purchase.
         */
        public void Acknowledge(Purchase purchase) {
            this.purchase = purchase;
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }

        public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Zero is `BillingResponseCode.OK`. On success the purchase is verified again with
                // mode 0; the listener hears the code whether or not it succeeded.
                if(responseCode == 0) {
                    verifyPurchase(purchase, 0);
                }
                if(listener != null) {
                    listener.onPurchaseUpdated(responseCode, purchase);
                }
            }
        };
    }

    /**
     * These static accessors let the anonymous callbacks below read and replace the singleton's
     * fields.
     */
    public static BillingListener getListener(BillingManager manager) {
        return manager.listener;
    }

    public static List getSkuDetails(BillingManager manager) {
        return manager.skuDetails;
    }

    /**
     * Stores the library's list reference itself as the cache and returns it unchanged.
     */
    public static List setSkuDetails2(BillingManager manager, List list) {
        manager.skuDetails = list;
        return list;
    }

    public static BillingClient getBillingClient() {
        return billingClient;
    }

    public static String[] getInAppSkus(BillingManager manager) {
        return manager.inAppSkus;
    }

    public static String[] getSubsSkus(BillingManager manager) {
        return manager.subsSkus;
    }

    /**
     * Private, so the only instance is the one held in `instance`.
     */
    private BillingManager() {
        AppUtils.currentTimestamp();
    }

    /**
     * 確保在連接到計費后執行指定的
     * @param  r  - Runnable to be executed
     */
    private void runWhenConnected(Runnable r) {
        // Runs `r` only when the client is already ready. Otherwise `ensureConnected` starts a
        // connection and `r` is dropped, so callers must repeat the query after the listener's
        // `onAcknowledged` reports that setup finished.
        if (ensureConnected()) {
            r.run();
        }
    }

    /**
     * 建立綁定Google Play計費服務的Intent
     */
    private Intent createBindIntent() {
        // Used only by `isBillingServiceAvailable` to ask whether the Play Store package exposes
        // the billing bind service.
        Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // 試圖把明確的目標包使用Play商店來響應Intent
        bindIntent.setPackage("com.android.vending");
        return bindIntent;
    }

    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * 查詢應用內或訂戶的SKU詳細資料信息
     */
    private void querySkuDetails(final String skuType) {
        this.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Cleared before querying, so the cache stays empty whenever this query fails.
                skuDetails.clear();

                BillingClient billingClient = getBillingClient();
                if (billingClient == null) {
                    if (getListener(BillingManager.this) != null) {
                        // -1 tells the listener there is no client to query.
                        getListener(BillingManager.this).onConsumeFailed(-1, defaultText);
                    }
                    return;
                }

                //查詢庫存時，等待客戶端來設置。
                if (billingClient.isReady()) {
                    try {
                        List<String> skuList = new ArrayList<>();
                        // Any type other than INAPP or SUBS leaves the SKU list empty.
                        if (skuType.equals(BillingClient.SkuType.INAPP)) {
                            Collections.addAll(skuList, getInAppSkus(BillingManager.this));
                        } else if (skuType.equals(BillingClient.SkuType.SUBS)) {
                            Collections.addAll(skuList, getSubsSkus(BillingManager.this));
                        }

                        SkuDetailsParams.Builder skuBuilder = SkuDetailsParams.newBuilder();
                        skuBuilder.setSkusList(skuList).setType(skuType);
                        billingClient.querySkuDetailsAsync(skuBuilder.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> list) {
                                String msg = String.valueOf(result.getResponseCode());

                                // Only an OK code with a non-null list updates the cache and calls
                                // `onSkuDetailsLoaded`; every other result is reported as -2.
                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                    setSkuDetails2(BillingManager.this, list);

                                    if (listener != null) {
                                        listener.onSkuDetailsLoaded(list);
                                    }
                                } else {
                                    if (getListener(BillingManager.this) != null) {
                                        getListener(BillingManager.this).onConsumeFailed(-2, defaultText);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * 查詢購買
     * @return 返回購買的項目列表或null,如果不受支持或出現問題
     */
    private List<Purchase> queryPurchases(String skuType) {
        // A synchronous query from the billing library. It returns null when there is no client,
        // when the client is not ready, on a non-OK code, or on an exception. When the client is
        // not ready it starts a connection, so a later call can succeed.
        BillingClient billingClient = getBillingClient();
        if (billingClient == null) return null;

        if (billingClient.isReady()) {
            try {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> purchases = purchasesResult.getPurchasesList();

                    // A null list from the library clears the cached purchases, and null is still
                    // returned to the caller.
                    if (purchases != null) {
                        this.purchases = purchases;
                    }
                    else {
                        this.purchases.clear();
                    }
                    return purchases;
                }
            } catch (Exception e) {

            }
        } else {
            ensureConnected();
        }

        return null;
    }

    /**
     * 連接到計費服務,以防出現任何意外的斷開情況。
     * @return 如果客戶端已經就緒，則為True，否則，它將開始連接並返回false。
     */
    public boolean ensureConnected() {
        // Returns true only for an existing, ready client. A client that is not ready starts
        // connecting and this returns false; the result arrives later through the callbacks.
        if (billingClient == null) return false;

        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // -3 reports a lost connection to the billing service.
                    if (listener != null) {
                        listener.onConsumeFailed(-3, defaultText);
                    }
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();

                    if (listener != null) {
                        // The setup result code is passed through `onAcknowledged`; 0 means the
                        // client is now ready.
                        listener.onAcknowledged(responseCode);
                    }
                }
            });
            return false;
        }

        return true;
    }

    /**
     * Uses a new `Acknowledger` per call, for the same reason given in `Acknowledge`.
     */
    public void acknowledge(Purchase purchase) {
        Acknowledger acknowledger = new Acknowledger();
        acknowledger.Acknowledge(purchase);
    }

    /**
     * 創建購買流并啟動Billing Manager從Google Play接收的內核。
     *
     * @param activity Activity的開始購買流程
     * @param skuDetails 商品的詳細信息
     * @return 返回一個代碼錯誤或[0]表示成功
     */
    public int launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        // Returns the library's code, 0 meaning the flow opened. A null client throws inside the
        // try and becomes -1. The purchase result itself arrives later at `purchaseListener`.
        try {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails).build();

            BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
            return billingResult.getResponseCode();
        } catch (Exception e) {
            return -1;
        }
    }

    public void release() {

    }

    /**
     * 不管是以前確認(不可消耗的賣品)或消耗(消耗品)
     */
    public void verifyPurchase(final Purchase purchase, final int mode) {
        // Saves the purchase locally under `userId` with flag false before posting, then saves it
        // under `deviceId` with true only when the server replies "1". A purchase with no SKUs
        // makes `getSkus().get(0)` throw, and the catch then skips the post.
        try {
            AppUtils.savePurchase(purchase, this.userId, false);
            final String deviceId = AppUtils.getAndroidId(context);
            String postPurchaseToken = purchase.getPurchaseToken();
            String postUrl = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), host, this.apiKey);
            Map<String, String> postParams = new HashMap<>();
            postParams.put(AppUtils.desDecrypt(""), postPurchaseToken);
            postParams.put(AppUtils.desDecrypt(""), purchase.getOrderId());
            postParams.put(AppUtils.desDecrypt(""), purchase.getPackageName());
            postParams.put(AppUtils.desDecrypt(""), purchase.getSkus().get(0));
            postParams.put(AppUtils.desDecrypt(""), purchase.getSignature());
            postParams.put(AppUtils.desDecrypt(""), String.valueOf(purchase.getPurchaseTime()));
            postParams.put(AppUtils.desDecrypt(""), String.valueOf(purchase.getPurchaseState()));
            postParams.put(AppUtils.desDecrypt(""), String.valueOf(purchase.isAutoRenewing()));
            postParams.put(AppUtils.desDecrypt(""), String.valueOf(purchase.isAcknowledged()));
            postParams.put(AppUtils.desDecrypt(""), "");
            postParams.put(AppUtils.desDecrypt(""), deviceId);
            postParams.put(AppUtils.desDecrypt(""), String.valueOf(1));
            postParams.put(AppUtils.desDecrypt(""), String.valueOf(1));
            postParams.put(AppUtils.desDecrypt(""), AppUtils.buildSignedKey(context, deviceId + postPurchaseToken));
            postParams.put(AppUtils.desDecrypt(""), String.valueOf(mode));

            VolleyHelper.postString(context, postUrl, postParams, 7000, 2, new TextCallback() {
                @Override
                public void onSuccess(String s) {
                    // Only the exact reply "1" counts as verified. The listener then receives the
                    // mode through `onConnectFailed`; any other reply gives -998 and a network
                    // error gives -997.
                    if (s.equals("1")) {
                        AppUtils.savePurchase(purchase, deviceId, true);
                        if (listener != null) {
                            listener.onConnectFailed(mode);
                        }
                    } else {
                        if (listener != null) {
                            listener.onConsumeFailed(-998, defaultText);
                        }
                    }
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onConsumeFailed(-997, defaultText);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /** 驗證並確認購買
     * 不管是以前確認(不可消耗的賣品)或消耗(消耗品)
     */
    public void verifyAndAcknowledge(final Purchase purchase) {
        // Posts only the token plus a signed key built from the token. On the reply "1", only a
        // purchase in state 1 (`PURCHASED`) that is not yet acknowledged is acknowledged, so a
        // pending purchase is left alone. Other replies report -1 and network errors -2 through
        // `onConsumed`.
        try {
            String postUrl = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), host, this.apiKey);
            String postPurchaseToken = purchase.getPurchaseToken();
            Map<String, String> postParams = new HashMap<>();
            postParams.put(AppUtils.desDecrypt(""), postPurchaseToken);
            postParams.put(AppUtils.desDecrypt(""), "1");
            postParams.put(AppUtils.desDecrypt(""), "1");
            postParams.put(AppUtils.desDecrypt(""), AppUtils.buildSignedKey(context, postPurchaseToken));

            VolleyHelper.postString(context, postUrl, postParams, 7000, 2, new TextCallback() {
                @Override
                public void onSuccess(String s) {
                    if (s.equals("1")) {
                        //OK
                        if (purchase.getPurchaseState() == 1) {
                            // 如果是購買項目,則確認購買
                            if (!purchase.isAcknowledged()) {
                                Acknowledger acknowledger = new Acknowledger();
                                acknowledger.Acknowledge(purchase);
                            }
                        }
                    } else {
                        //ng
                        if (listener != null) {
                            listener.onConsumed(-1);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onConsumed(-2);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 初始化Billing管理器
     *
     * @return 返回計費管理器的一個實例。
     */
    public BillingManager initialize(Context c, BillingListener l) {
        // Every call replaces the singleton's context and listener, so only the latest caller
        // receives callbacks.
        this.context = c;
        this.listener = l;

        try {
            userId = AppUtils.getAndroidId(c);

            // Double-checked creation locked on `instance`, so only one client is built. Later
            // calls keep the existing `billingClient`.
            if (billingClient == null) {
                synchronized (instance) {
                    if (billingClient == null) {
                        if (!isPlayServicesAvailable(c)) {
                            // Without Play services no client is made, -5 is reported, and null is
                            // returned, so callers must null-check the result.
                            if(listener != null) listener.onConsumeFailed(-5, defaultText);
                            return null;
                        }

                        builder = BillingClient.newBuilder(c);
                        billingClient = builder
                                .setListener(purchaseListener)
                                .enablePendingPurchases()
                                .build();
                    } else {
                        builder.setListener(purchaseListener).enablePendingPurchases().build();
                    }
                }
            } else {
                builder.setListener(purchaseListener).enablePendingPurchases().build();
            }

            // Starts connecting early so a purchase flow can begin quickly; an exception anywhere
            // above makes the method return null.
            synchronized (instance) {
                // 請求隱式連接以確保如果失敗,購買流將快速啟動
                instance.ensureConnected();

                return instance;
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 斷開Billing服務
     */
    public void disconnect() {
        // Only a ready client is ended and nulled. A client that is still connecting stays set,
        // and the next `initialize` reuses it.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns the live cache reference, which the next SKU query clears.
     */
    public List<SkuDetails> getCachedSkuDetails() {
        return skuDetails;
    }

    /**
     * 檢查Google Play服務是否可用
     */
    public boolean isPlayServicesAvailable(Context context) {
        // True only when Play services reports `ConnectionResult.SUCCESS`; any exception yields
        // false.
        boolean available = false;

        try {
            GoogleApiAvailability mAvailability = GoogleApiAvailability.getInstance();

            if (mAvailability != null) {
                if (mAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                    available = true;
                }
            }
        } catch (Exception e) {

        }

        return available;
    }

    /**
     * 查詢系統中Google Play的服務
     */
    public boolean isBillingServiceAvailable(Context context) {
        boolean available = false;

        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(createBindIntent(), 0);

        // Any matching service counts as available; a null or empty result means false.
        if (list != null && list.size() > 0) {
            available = true;
        }
        return available;
    }

    public boolean isReady2() {
        return this.billingClient != null && this.billingClient.isReady();
    }

    /**
     * Requests details for the in-app list, which is empty.
     */
    public void queryInAppSkus() {
        querySkuDetails(BillingClient.SkuType.INAPP);
    }

    public void querySubsSkus() {
        querySkuDetails(BillingClient.SkuType.SUBS);
    }

    public List<Purchase> queryInAppPurchases() {
        return queryPurchases(BillingClient.SkuType.INAPP);
    }

    public List<Purchase> querySubsPurchases() {
        return queryPurchases(BillingClient.SkuType.SUBS);
    }
}
