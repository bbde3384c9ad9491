/*
 * One stateless callback class serves every stage of the billing flow, one interface method per
 * stage, and a new instance is passed as the callback for each next stage. a, on result code 0,
 * queries five fixed product ids; c stores the returned details in BillingManager.skuDetails by
 * product id, which PurchaseTask later reads. b handles purchase updates: each purchase in state 1
 * is acknowledged and credited with coins chosen by BillingManager.coinTier. d only shows a toast,
 * and e hands a new instance to the client's e, the call BillingManager.init also makes.
 */
package app.ads2;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.v_2;
import com.quadelio.dkpvvx.BelaRacingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class BillingCallbacks implements t_2, com.android.billingclient.api.d_2, com.android.billingclient.api.r_2,
        com.android.billingclient.api.l_2
{
  @Override
  public final void a(com.android.billingclient.api.k_2 result)
  {
    // Code 0 is the only accepted outcome; any other code ends the chain with no message.
    if (result.c() == 0)
    {
      List productIds = Arrays.asList("racing_coins_1", "racing_coins_2", "racing_coins_3", "racing_coins_4", "racing_coins_5");
      ArrayList products = new ArrayList();
      Iterator iterator = productIds.iterator();

      while (iterator.hasNext())
      {
        Object next = iterator.next();
        String productId = (String)next;
        com.android.billingclient.api.f_2 productBuilder = new com.android.billingclient.api.f_2();
        productBuilder.d(productId);
        productBuilder.e();
        products.add(productBuilder.b());
      }

      com.android.billingclient.api.o_2 queryBuilder = new com.android.billingclient.api.o_2();
      queryBuilder.b(products);
      v_2 query = queryBuilder.a();
      BillingManager.billingClient.d(query, new BillingCallbacks());
    }

  }

  @Override
  public final void b(com.android.billingclient.api.k_2 result, List purchases)
  {
    // A null list or a non-zero code skips all processing.
    if (result.c() == 0 && purchases != null)
    {
      Iterator iterator = purchases.iterator();

      while (iterator.hasNext())
      {
        Object next = iterator.next();
        s_2 purchase = (s_2)next;

        try
        {
          // Only purchases whose state reads 1 are acknowledged and credited; other states pass
          // without a toast.
          if (purchase.a() == 1)
          {
            h2.e_2 ackBuilder = new h2.e_2();
            String token = purchase.b();
            ackBuilder.c(token);
            h2.e_2 ackParams = ackBuilder.a();
            com.android.billingclient.api.b_2 client = BillingManager.billingClient;
            client.a(ackParams, new BillingCallbacks());
            // The amount comes from the static coinTier, default 1, not from the purchase, so
            // every item in one list credits the same tier. Example: tier 3 passes 200000 to
            // selectMoto; a tier outside 1 to 5 credits nothing but still toasts success.
            int tier = BillingManager.coinTier;
            if (tier == 1 || BillingManager.coinTier == 2 || BillingManager.coinTier == 3 || BillingManager.coinTier == 4 || BillingManager.coinTier == 5)
            {
              if (BillingManager.coinTier == 1)
              {
                int coins = 20000;
                BelaRacingActivity.selectMoto(coins);
              }

              if (BillingManager.coinTier == 2)
              {
                int coins = 75000;
                BelaRacingActivity.selectMoto(coins);
              }

              if (BillingManager.coinTier == 3)
              {
                int coins = 200000;
                BelaRacingActivity.selectMoto(coins);
              }

              if (BillingManager.coinTier == 4)
              {
                int coins = 500000;
                BelaRacingActivity.selectMoto(coins);
              }

              if (BillingManager.coinTier == 5)
              {
                int coins = 2000000;
                BelaRacingActivity.selectMoto(coins);
              }
            }

            int duration = 0;
            Activity activity = BillingManager.activity;
            Toast.makeText(activity, "Purchase Successful", duration).show();
          }
        }
        catch (Exception e)
        {
          int duration = 0;
          Activity activity = BillingManager.activity;
          String message = e.getMessage();
          Toast.makeText(activity, message, duration).show();
        }
      }
    }

  }

  @Override
  public final void c(com.android.billingclient.api.k_2 result, ArrayList details)
  {
    if (result.c() == 0)
    {
      Iterator iterator = details.iterator();

      while (iterator.hasNext())
      {
        Object next = iterator.next();
        com.android.billingclient.api.q_2 product = (com.android.billingclient.api.q_2)next;
        // A later entry with the same product id replaces the earlier one.
        HashMap detailsMap = BillingManager.skuDetails;
        String productId = product.b();
        detailsMap.put(productId, product);
      }
    }

  }

  @Override
  public final void d()
  {
    Activity activity = BillingManager.activity;
    Toast.makeText(activity, "Purchase Acknowledged", 0).show();
  }

  @Override
  public final void e()
  {
      BillingManager.billingClient.e(new BillingCallbacks());
  }

}
