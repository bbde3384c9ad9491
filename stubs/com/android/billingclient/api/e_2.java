/* Stand-in for the billing library's billing-flow params builder (obfuscated com.android.billingclient.api.e_2). */
package com.android.billingclient.api;

import java.util.List;

public class e_2 {
    /**
     * Drops the list; the real build throws when it is empty.
     */
    public e_2 b(List productDetailsParams) {
        return this;
    }

    public j_2 a() {
        return new j_2();
    }
}
