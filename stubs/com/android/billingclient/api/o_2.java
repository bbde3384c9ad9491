/* Stand-in for the billing library's product-details query builder (obfuscated com.android.billingclient.api.o_2). */
package com.android.billingclient.api;

import java.util.List;

public class o_2 {
    private List<f_2> products;

    public o_2 b(List products) {
        this.products = products;
        return this;
    }

    public v_2 a() {
        return new v_2(products);
    }
}
