/*
 * Supplies one shared, stateless acknowledgement listener that the purchase code passes to every
 * acknowledgePurchase call.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

  /**
   * Stateless, so one instance serves all calls.
   */
  public static final AcknowledgeListener INSTANCE = new AcknowledgeListener();

  // The acknowledgement result is ignored.
  @Override
  public final void onAcknowledgePurchaseResponse(BillingResult result) {}
}
