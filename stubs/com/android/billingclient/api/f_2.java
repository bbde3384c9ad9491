/* Stand-in for the billing library's product builder and product-details-params builder, which the game's code
 * uses under one name (obfuscated com.android.billingclient.api.f_2): d = product id, e = in-app type,
 * c = product details; b and a build. */
package com.android.billingclient.api;

public class f_2 {
    String productId;

    public f_2 d(String productId) {
        this.productId = productId;
        return this;
    }

    public f_2 e() {
        return this;
    }

    /**
     * The details are dropped; the built params hold none.
     */
    public f_2 c(q_2 details) {
        return this;
    }

    public f_2 b() {
        return this;
    }

    public f_2 a() {
        return this;
    }
}
