/* Stand-in for the billing library's client (obfuscated com.android.billingclient.api.b_2). It connects and
 * answers product queries for the ids asked, but no payment is ever made: a billing flow answers "user
 * canceled" with no purchases. Only a test's own call (reportTestPurchase) reports a purchase. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final t_2 listener;

    b_2(t_2 listener) {
        this.listener = listener;
    }

    public static a_2 c(Context context) {
        return new a_2();
    }

    /** Connects; the setup listener hears OK. */
    public void e(d_2 setupListener) {
        // Reports OK before e returns; the library reports later, on the main thread.
        setupListener.a(new k_2(0));
    }

    /** Answers details for each product asked for. */
    public void d(v_2 query, r_2 detailsListener) {
        ArrayList details = new ArrayList();
        // Every id gets details; the library leaves out ids it does not know.
        for (f_2 product : query.products)
            details.add(new q_2(product.productId));
        detailsListener.c(new k_2(0), details);
    }

    /** Launches a billing flow; nothing is paid, so the purchases listener hears "user canceled". */
    public void b(Activity activity, j_2 flowParams) {
        listener.b(new k_2(1), null);
    }

    public void a(h2.e_2 ackParams, l_2 ackListener) {
        ackListener.d();
    }

    /** Test hook: reports a paid purchase with the given token to the purchases listener. */
    public void reportTestPurchase(String token) {
        List purchases = new ArrayList();
        purchases.add(new s_2(1, token));
        listener.b(new k_2(0), purchases);
    }
}
