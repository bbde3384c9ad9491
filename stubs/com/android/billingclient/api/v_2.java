/* Stand-in for the billing library's product-details query (obfuscated com.android.billingclient.api.v_2). */
package com.android.billingclient.api;

import java.util.List;

public class v_2 {
    final List<f_2> products;

    v_2(List<f_2> products) {
        this.products = products;
    }
}
