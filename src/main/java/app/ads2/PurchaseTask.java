/*
 * UI-thread task with two roles chosen by mode: mode 0 installs a GameListener on the shared
 * AdManager, and any other mode starts a purchase flow for the product id given as payload.
 */
package app.ads2;

import android.widget.Toast;

import java.util.ArrayList;

final class PurchaseTask implements Runnable
{
  public final int mode;
  final Object payload;

  public PurchaseTask(int mode, Object payload)
  {
    this.mode = mode;
    this.payload = payload;
  }

  @Override
  public final void run()
  {
    int i = this.mode;
    Object payload = this.payload;
    switch (i)
    {
    // Needs AdManager.instance to exist, so initialize must have run first.
    case 0:
      AdManager.instance.setListener((GameListener)payload);
      break;
    default:
      // Looks the stored details up by product id, wraps them in a one-item parameter list and
      // launches the flow on BillingManager.activity; any exception, such as a payload that is not
      // a String, becomes a short toast.
      try
      {
        ArrayList productParams = new ArrayList<>();
        com.android.billingclient.api.f_2 paramsBuilder = new com.android.billingclient.api.f_2();
        paramsBuilder.c((com.android.billingclient.api.q_2)BillingManager.skuDetails.get((String)payload));
        productParams.add(paramsBuilder.a());
        com.android.billingclient.api.e_2 flowBuilder = com.android.billingclient.api.j_2.a();
        flowBuilder.b(productParams);
        com.android.billingclient.api.j_2 flowParams = flowBuilder.a();
        BillingManager.billingClient.b(BillingManager.activity, flowParams);
      }
      catch (Exception e)
      {
        Toast.makeText(BillingManager.activity, "Payment is not ready!", Toast.LENGTH_SHORT).show();
      }
    }

  }
}
