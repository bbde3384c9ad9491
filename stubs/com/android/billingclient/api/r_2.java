/* Stand-in for the billing library's product-details listener (obfuscated com.android.billingclient.api.r_2). */
package com.android.billingclient.api;

import java.util.ArrayList;

public interface r_2 {
    void c(k_2 result, ArrayList details);
}
