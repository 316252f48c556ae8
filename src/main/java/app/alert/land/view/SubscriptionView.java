package app.alert.land.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.volley.VolleyError;

import app.alarm.BillingManager;
import app.alert.model.BillingListener;
import app.alert.model.TextCallback;
import app.common.AppSettings;
import app.common.AppUtils;
import app.common.VolleyHelper;

import app.common.MessageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.com.alrivia.outpack.R;

public class SubscriptionView extends LinearLayout {
  public SubscriptionView self;
  public Context context;
  public LayoutInflater inflater;
  public BillingManager billingManager;

  public List<Purchase> purchases;
  public Purchase pendingPurchase = null;
  public String errorMessage = "";
  public String apiHost;
  public String apiPath;
  public String accountKey;

  public LinearLayout restoreLayout;
  public LinearLayout acknowledgeLayout;
  public TextView statusText;
  public ImageView statusIcon;
  public Button subscribeButton;
  public Button acknowledgeButton;
  public Button restoreButton;
  public Dialog dialog;

  //透過billingManager呼叫時的callBack
  public BillingCallbacks billingListener = new BillingCallbacks();

  public class BillingCallbacks implements BillingListener {
    @Override
    public void onPurchasesLoaded(int responseCode, List<Purchase> myPurchases) {
      if (responseCode == BillingResponseCode.OK) {
        for (Purchase purchase : myPurchases) {
          if (purchase.getSkus().contains(AppSettings.subsSkuId)) {
            statusText.setText(AppUtils.desDecrypt(""));
            statusIcon.setImageResource(R.drawable.subs_checked);
            subscribeButton.setEnabled(false);
            restoreLayout.setVisibility(View.INVISIBLE);
            acknowledgeButton.setEnabled(false);
            acknowledgeLayout.setVisibility(View.VISIBLE);

            pendingPurchase = purchase;
            return;
          }
        }
      }
      else {
        subscribeButton.setEnabled(true);
      }
    }

    @Override
    public void onPurchaseUpdated(int responseCode, Purchase myPurchase) {
      if (responseCode == BillingResponseCode.OK) {
        if (myPurchase.getSkus().contains(AppSettings.subsSkuId)) {
          statusText.setText(AppUtils.desDecrypt(""));
          statusIcon.setImageResource(R.drawable.subs_checked);
          subscribeButton.setEnabled(false);
          restoreLayout.setVisibility(View.INVISIBLE);
          acknowledgeButton.setEnabled(true);
          acknowledgeLayout.setVisibility(View.INVISIBLE);

          pendingPurchase = null;
        }
      }
      else {
        String.valueOf(responseCode);
        MessageUtils.showToast("ewavbNqhoPrrf1TakpyCVdM4brJDz2LKf2A2VyTrUTS4T4E0wbBOH7BXhp1b5lU5P7HJGRsaxo1D5bDKEN3/TTtL9vC3Aqh/+IsS8Od4cMU=",
                               context, Toast.LENGTH_LONG);
      }
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
      boolean flag;
      if (skuDetailsList.size() <= 0) {
        MessageUtils.showToast("w5rtgGqtk4U10TJmW2tn6j3aus2u7ZPVjNA7qwUKRsxIMWhVAuPvW7sxS0YVLbHH",
                               context, Toast.LENGTH_LONG);
        statusIcon.setImageResource(R.drawable.subs_unchecked);
        subscribeButton.setEnabled(false);
        flag = false;
      }
      else {
        flag = false;
        for (SkuDetails skuDetail : skuDetailsList) {
          if (skuDetail.getSku().equals(AppSettings.subsSkuId)) {
            TextView itemDescription = (TextView) findViewById(R.id.txtSubItemDescription);
            itemDescription.setText(String.format(AppUtils.desDecrypt("")+"\n\n"+AppUtils.desDecrypt(""),
                                                          skuDetail.getPrice()));
            flag = true;
            break;
          }
        }
        if (!flag) {
          MessageUtils.showToast("w5rtgGqtk4U10TJmW2tn6j3aus2u7ZPVjNA7qwUKRsxIMWhVAuPvW7sxS0YVLbHH",
                                 context, Toast.LENGTH_LONG);
          statusIcon.setImageResource(R.drawable.subs_unchecked);
          subscribeButton.setEnabled(false);
        }
        else {
          purchases = billingManager.querySubsPurchases();
          if (purchases != null) {
            int purchaseSize = purchases.size();
            String.valueOf(purchaseSize);
            if (purchaseSize > 0) {
              for (final Purchase purchase : purchases) {
                if (purchase.getSkus().contains(AppSettings.subsSkuId)) {
                  if (!purchase.isAcknowledged()) {
                    acknowledgeButton.setEnabled(true);
                    acknowledgeLayout.setVisibility(View.VISIBLE);
                    statusText.setText(AppUtils.desDecrypt(""));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        BillingCallbacks.openAcknowledgeDialog(BillingCallbacks.this, purchase);
                      }
                    }, 1000);
                  }
                  else {
                    if (!AppUtils.fileExists(AppSettings.baseDir + accountKey)) {
                      statusText.setText(AppUtils.desDecrypt(""));
                      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          BillingCallbacks.openPendingDialog(BillingCallbacks.this, purchase);
                        }
                      }, 1000);
                    }
                    else {
                      statusText.setText(AppUtils.desDecrypt(""));
                    }
                  }
                  statusIcon.setImageResource(R.drawable.subs_checked);
                  subscribeButton.setEnabled(false);
                  return;
                }
              }
            }
            statusText.setText(AppUtils.desDecrypt(""));
          }
          else {
            MessageUtils.showToast("fI33ABf1EU4e0TnsbWUkUnj3OZe/NYRmPpQeOopbGnnhae3kVnDI/WO5UxE+xi2l",
                                   context, Toast.LENGTH_LONG);
          }
          statusIcon.setImageResource(R.drawable.subs_unchecked);
          subscribeButton.setEnabled(true);
        }
      }
    }

    @Override
    public void onConnectFailed(int responseCode) {
      if (responseCode == BillingResponseCode.OK) {
        MessageUtils.showToast("WhvElvamGuG//hYXOvrNElRFg68P6ILg",
                               context, Toast.LENGTH_LONG);
      }
      else {
        MessageUtils.showToast("WhvElvamGuGHjN64K1UzEL15NzhxXeCI",
                               context, Toast.LENGTH_LONG);
        if (restoreLayout.getVisibility() == View.VISIBLE) {
          restoreLayout.setVisibility(View.INVISIBLE);
        }
      }

      AppSettings.premiumChecked = true;
      AppSettings.premiumActive = true;
      AppUtils.playRawResource(context.getApplicationContext(), R.raw.gps_ready, AppSettings.audioStream, false);
    }

    @Override
    public void onConsumed(int responseCode) {
      if (responseCode < 0) {
        String.valueOf(responseCode);
        if (responseCode == -1) {
          MessageUtils.showToast("Ibgp9b6c95QQ9gvDGkTEh9JcNt1BeIBjJdLvSmHUKVPdBZBPaZCvmNj5+tBxBy5psQkokVqqYF0Nnvc44+kaUlruFzXpkn+MIzNog4A1eRM=",
                                 context, Toast.LENGTH_LONG);
        }
        else if (responseCode == -2) {
          MessageUtils.showToast("UVj1oMdf+ndUY6A6MxP5o8MxOxBcqjM9pesraYJj+TQb0y03TPCjRN2Fr1cGda//fG3xJN851Xm75bUiCHuVPGgWcLq7OFExY7lTET7GLaU=",
                                 context, Toast.LENGTH_LONG);
        }
        else {
          MessageUtils.showToast("ewavbNqhoPoaxbWK8giSHOXc5/DiImY869HCMuxC/UQwlUfIL/bSDoc7r5Hodk8MVqfDsBBzW/+Up3M/scf2ouV1OyJuzXyX",
                                 context, Toast.LENGTH_LONG);
        }
        acknowledgeButton.setEnabled(true);
      }
    }

    @Override
    public void onConsumeFailed(int responseCode, String billingToken) {
      String.valueOf(responseCode);
    }

    @Override
    public void onAcknowledged(int responseCode) {
      if (responseCode == BillingResponseCode.OK) {
        billingManager.querySubsSkus();
      }
      else {
        MessageUtils.showToast("nCCn2/m9YNgamMZZ0qJNC4VLEAeAEOc/U8LDKV8XVgM=",
                               context, Toast.LENGTH_LONG);
      }
    }

    private void showAcknowledgeDialog(final Purchase purchase) {
      try {
        AlertDialog.Builder adb = new AlertDialog.Builder(SubscriptionView.this.context);
        adb.setTitle(AppUtils.desDecrypt(""));
        adb.setMessage(AppUtils.desDecrypt(""));      adb.setPositiveButton(AppUtils.desDecrypt(""),
                              new android.content.DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            acknowledgeButton.setEnabled(false);
            acknowledgeClick(SubscriptionView.this, purchase);
          }
        });
        adb.setNegativeButton(AppUtils.desDecrypt(""),
                              new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
        adb.create().show();
      }
      catch (Exception e) {
        ;
      }
    }

    private void showPendingDialog(final Purchase purchase) {
      try {
        AlertDialog.Builder adb = new AlertDialog.Builder(SubscriptionView.this.context);
        adb.setTitle(AppUtils.desDecrypt(""));
        adb.setMessage(AppUtils.desDecrypt(""));
        adb.setPositiveButton(AppUtils.desDecrypt(""),
                              new android.content.DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            billingManager.verifyPurchase(purchase, 1);
          }
        });
        adb.setNegativeButton(AppUtils.desDecrypt(""),
                              new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              restoreLayout.setVisibility(View.VISIBLE);
              restoreButton.setEnabled(true);
              dialog.dismiss();
            }
          });
        adb.create().show();
      }
      catch (Exception e) {
        ;
      }
    }

    public static void openAcknowledgeDialog(BillingCallbacks callbacks, Purchase purchase) {
      callbacks.showAcknowledgeDialog(purchase);
    }

    public static void openPendingDialog(BillingCallbacks callbacks, Purchase purchase) {
      callbacks.showPendingDialog(purchase);
    }
  }

  public SubscriptionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    try {
      this.self = this;
      this.context = context;
      this.errorMessage = AppUtils.desDecrypt("");
      this.apiHost = AppUtils.desDecrypt("");
      this.apiPath = AppUtils.desDecrypt("");
      this.accountKey = AppUtils.desDecrypt("");
      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (inflater != null) {
         this.inflater.inflate(R.layout.lay_ad_remove, this);
         if (AppUtils.isNetworkConnected(this.context)) {
           this.billingManager = BillingManager.getInstance().initialize(this.context.getApplicationContext(), billingListener);
         }
         else {
           Toast.makeText(context, AppUtils.desDecrypt(""), Toast.LENGTH_LONG).show();
         }

         this.restoreLayout = (LinearLayout) this.findViewById(R.id.linSubsRestore);
         acknowledgeLayout = (LinearLayout) this.findViewById(R.id.linSubsAcknowledge);
         statusText = (TextView)this.findViewById(R.id.txtSubStatus);
         statusIcon = (ImageView)this.findViewById(R.id.imgSubsStatus);

         subscribeButton = (Button)this.findViewById(R.id.btnDoSubs);
         subscribeButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             subscribeClick(SubscriptionView.this);
           }
         });
         acknowledgeButton = (Button)this.findViewById(R.id.btnDoAcknowledged);
         acknowledgeButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             if (pendingPurchase != null && !pendingPurchase.isAcknowledged()) {
               acknowledgeButton.setEnabled(false);
               acknowledgeClick(SubscriptionView.this, pendingPurchase);
             }
           }
         });
         restoreButton = (Button)this.findViewById(R.id.btnSubsRestore);
         restoreButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             restoreClick(SubscriptionView.this);
           }
         });
         ((ImageButton) findViewById(R.id.btnAdRemoveDlgClose)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             dialog.dismiss();
           }
         });
         setup();
      }
    }
    catch (Exception e) {
      ;
    }
  }

  public void setDialog(Dialog dialogObj) {
    try {
      dialog = dialogObj;
    }
    catch (Exception e) {
      ;
    }
  }

  private void setup() {
  }

  private void purchaseSubscription() {
    try {
      if (AppUtils.isNetworkConnected(context)) {
        List<SkuDetails> skuDetails = this.billingManager.getCachedSkuDetails();
        for (final SkuDetails skuDetail : skuDetails) {
          if (skuDetail.getSku().equals(AppSettings.subsSkuId)) {
            subscribeButton.setEnabled(false);
            final String url = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), this.apiHost, this.apiPath);
            final HashMap<String, String> data = new HashMap<String, String>();
            data.put(AppUtils.desDecrypt(""), "1");
            data.put(AppUtils.desDecrypt(""), "1");
            VolleyHelper.postString(context.getApplicationContext(), url, data, 3500, 1, new TextCallback() {
              @Override
              public void onSuccess(String response) {
                try {
                  if (!response.equals("")) {
                    if (response.contains("{\"ret\":")) {
                      subscribeButton.setEnabled(true);
                      AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
                    }
                    else {
                      String plainText = AppUtils.aesDecryptWithIv(response, AppSettings.cryptKey);
                      final JSONObject responseData = new JSONObject(plainText);
                      int ret = responseData.getInt(AppUtils.desDecrypt(""));
                      if (ret == 1) {
                        String subsId = responseData.getString(AppUtils.desDecrypt(""));
                        JSONArray subsArr = responseData.getJSONArray(AppUtils.desDecrypt(""));
                        String timestamp = responseData.getString(AppUtils.desDecrypt(""));

                        boolean found = false;
                        for (int e = 0; e < subsArr.length(); e++) {
                          if (subsArr.getString(e).equals(AppSettings.subsSkuId)) {
                            found = true;
                            break;
                          }
                        }
                        if (found) {
                          Activity activity = (Activity) context;
                          billingManager.launchPurchaseFlow(activity, skuDetail);
                        }
                        else {
                          AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
                        }
                      }
                      else {
                        subscribeButton.setEnabled(true);
                        AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
                      }
                    }
                  }
                  else {
                    subscribeButton.setEnabled(true);
                    AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
                  }
                }
                catch (Exception e) {
                  subscribeButton.setEnabled(true);
                  AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
                }
              }

              @Override
              public void onErrorResponse(VolleyError error) {
                String errorData = error.getMessage();
                subscribeButton.setEnabled(true);
                AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
              }
            });
            break;
          }
        }
      }
      else {
        AppUtils.showMessageDialog(context, errorMessage);
      }
    }
    catch (Exception e) {
      ;
    }
  }
  public static void subscribeClick(SubscriptionView activity) {
    activity.purchaseSubscription();
  }

  private void acknowledgePurchase(Purchase purchase) {
    try {
      if (AppUtils.isNetworkConnected(this.context)) {
        billingManager.verifyAndAcknowledge(purchase);
      }
      else {
        AppUtils.showMessageDialog(context, errorMessage);
      }
    }
    catch (Exception e) {
      ;
    }
  }
  public static void acknowledgeClick(SubscriptionView activity, Purchase purchase) {
    activity.acknowledgePurchase(purchase);
  }

  private void restorePurchases() {
    try {
      if (AppUtils.isNetworkConnected(context)) {
        if (purchases == null) {
          purchases = this.billingManager.querySubsPurchases();
          if (purchases == null) {
            AppUtils.showMessageDialog(context, "sOY94N74QCPWeNg9Im5wdoYSD2u1wcIKleI+BOtJWDAMoAaLNxou/ePDddIcJtoaI8gqUvHcqEjkTdwjWJ/uYxsmQdRdxFT/");
            return;
          }
        }

        int recordCount;
        recordCount = purchases.size();
        if (recordCount == 0) {
          AppUtils.showMessageDialog(context, "znwASQwP6dQLgIr2Pzk7oQBti5Yh2PX7qet5u9ccfmab3HEnBhAPjXjCQPDSF+OAltb88ju6dOC7ERe9aqAJTlU+u9TsFT4/VpFvHfrqCcDPflXCjiGYMpYtxoDZOqSA1gl1XzK6SGOe8NW5N8diQePa4S+eDvnqaq5D+KM69nXKqFymm25gjpdGTeibVUZv6PAKwid3u4mfz2IZC5KruaUpHU6cuxGS9OWA7HEuhCE06+2mfdZPhw==");
          return;
        }
        else {
          boolean found = false;
          for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(AppSettings.subsSkuId)) {
              if (!purchase.isAcknowledged()) {
                AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
                return;
              }
              billingManager.verifyPurchase(purchase, 1);
              found = true;
              break;
            }
          }
          if (!found) {
            AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
          }
        }
      }
      else {
        AppUtils.showMessageDialog(context, errorMessage);
      }
    }
    catch (Exception e) {
      AppUtils.showMessageDialog(context, AppUtils.desDecrypt("") + e.getMessage());
    }
  }
  public static void restoreClick(SubscriptionView activity) {
    activity.restorePurchases();
  }
}
