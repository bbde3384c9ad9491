/* Stand-in for the billing library's billing-flow params (obfuscated com.android.billingclient.api.j_2). */
package com.android.billingclient.api;

import java.util.List;

public class j_2 {
    final List productDetailsParams;

    j_2(List productDetailsParams) {
        this.productDetailsParams = productDetailsParams;
    }

    public static e_2 a() {
        return new e_2();
    }
}
