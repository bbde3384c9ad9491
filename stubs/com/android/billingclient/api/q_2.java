/* Stand-in for the billing library's product details (obfuscated com.android.billingclient.api.q_2): b = product id. */
package com.android.billingclient.api;

/**
 * Only the id; there is no price or offer.
 */
public class q_2 {
    private final String productId;

    q_2(String productId) {
        this.productId = productId;
    }

    public String b() {
        return productId;
    }
}
