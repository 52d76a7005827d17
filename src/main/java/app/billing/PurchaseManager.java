/*
 * Runs a Play Billing purchase of one configured product and reports success. init stores the app
 * name, product id and a Boolean callback, and must come first. purchaseInApp then builds a fresh
 * BillingClient, connects, queries details for that product id and launches the billing flow.
 * Results arrive in onPurchasesUpdated, which acknowledges purchased items. On the first purchased
 * item matching the product id, it posts a push request to the server and invokes the callback
 * with true. An ITEM_ALREADY_OWNED result also invokes the callback with true.
 */
package app.billing;

import android.app.Activity;

import app.push.ApiClient;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Retrofit;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PurchaseManager implements PurchasesUpdatedListener {

  /**
   * Replaced on every launch; the setup, query and purchase callbacks use whichever client is
   * current when they run.
   */
  private BillingClient billingClient;
  private String productString;
  /**
   * Called with true on a completed or already-owned purchase; this class never calls it with
   * false.
   */
  private Function1<? super Boolean, Unit> listener;
  private String appName;
  // Remaining attempts to reconnect after the billing service disconnects.
  private int retryCount = 3;

  public final void purchaseInApp(WeakReference<Activity> activityRef) {
    launchPurchase(activityRef, BillingClient.SkuType.INAPP);
  }

  public final void init(String appName, String productString, Function1<? super Boolean, Unit> listener) {
    this.productString = productString;
    this.listener = listener;
    this.appName = appName;
  }

  private void launchPurchase(
      final WeakReference<Activity> activityRef,
      final String productType
  ) {
    // A collected activity ends the call before any client is built.
    if (activityRef == null || activityRef.get() == null) return;

    billingClient = BillingClient.newBuilder(activityRef.get())
        .enablePendingPurchases()
        .setListener(this)
        .build();

    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        // A setup failure ends the attempt silently, and the callback is not invoked.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;

        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(Collections.singletonList(productString))
            .setType(productType)
            .build();

        BillingClient client = billingClient;
        if (client != null) {
          client.querySkuDetailsAsync(skuDetailsParams, (result, skuDetailsList) -> {
            if (skuDetailsList == null || skuDetailsList.isEmpty()) return;
            for (SkuDetails skuDetails : skuDetailsList) {
              // Only an entry whose SKU equals the configured product starts a billing flow.
              if (Objects.equals(skuDetails.getSku(), productString)) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
                // Read again here because the activity may have been destroyed while the query
                // ran.
                Activity activity = activityRef.get();
                if (activity != null) {
                  billingClient.launchBillingFlow(activity, flowParams);
                }
              }
            }
          });
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        // Starting from 3, this allows two reconnects: 3→2 and 2→1 retry, while 1→0 stops.
        retryCount -= 1;
        if (retryCount > 0) billingClient.startConnection(this);
      }
    });
  }

  @Override
  public void onPurchasesUpdated(
      BillingResult billingResult,
      List<Purchase> purchases
  ) {
    int responseCode = billingResult.getResponseCode();
    // Already owned counts as success, without acknowledging or notifying the server.
    if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
      if (listener != null) listener.invoke(Boolean.TRUE);
    } else if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
      for (Purchase purchase : purchases) {
        // Pending and other states are skipped and not acknowledged.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // Acknowledgement comes before the product check, so purchased items of other products
        // reached earlier in the list are acknowledged too.
        if (billingClient != null) {
          billingClient.acknowledgePurchase(
              acknowledgeParams, AcknowledgeListener.INSTANCE
          );
        }
        // Stop at the first purchase of the configured product.
        if (Objects.equals(purchase.getSku(), productString)) {
          notifyServer();
          if (listener != null) listener.invoke(Boolean.TRUE);
          return;
        }
      }
    }
  }

  /**
   * Fire-and-forget: the request is enqueued, and NotifyCallback only logs its outcome.
   */
  public final void notifyServer() {
    // The base URL comes from the push.baseUrl system property and falls back to the built-in
    // default.
    Retrofit retrofit = ApiClient.buildRetrofit(System.getProperty("push.baseUrl", "https://push-service.example/"));
    ApiClient.PushService service = retrofit != null ? retrofit.create(ApiClient.PushService.class) : null;
    if (service != null) {
      // Throws NullPointerException if init has not supplied an app name.
      Call<Void> call = service.sendPush(new PushRequest(Objects.requireNonNull(appName)));
      if (call != null) call.enqueue(new NotifyCallback());
    }
  }
}
