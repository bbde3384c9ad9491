/*
 * Holds the billing client, activity and product details as statics shared with BillingCallbacks
 * and PurchaseTask. init must run before purchase: it stores the activity, builds the client with
 * a BillingCallbacks listener and calls e on it with another instance.
 */
package app.ads2;

import android.app.Activity;
import platform.BillingListener;

import java.util.HashMap;

public abstract class BillingManager
{
  static Activity activity;
  static com.android.billingclient.api.b_2 billingClient;
  /**
   * Read by BillingCallbacks to pick the coin amount; only values 1 to 5 credit coins.
   */
  public static int coinTier = 1;
  protected static BillingListener listener;
  static HashMap skuDetails = new HashMap();

  public static void init(Activity activity)
  {
    BillingManager.activity = activity;
    com.android.billingclient.api.a_2 builder = com.android.billingclient.api.b_2.c(activity.getBaseContext());
    builder.c(new BillingCallbacks());
    builder.b();
    billingClient = builder.a();
    com.android.billingclient.api.b_2 client = billingClient;
    client.e(new BillingCallbacks());
  }

  public static void purchase(String productId)
  {
    // Runs on the UI thread; PurchaseTask looks the id up in skuDetails and shows a toast if
    // building or launching the flow throws.
    activity.runOnUiThread(new PurchaseTask(1, productId));
  }

  public static void setListener(BillingListener listener)
  {
    BillingManager.listener = listener;
  }
}
