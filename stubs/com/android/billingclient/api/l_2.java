/* Stand-in for the billing library's acknowledge listener (obfuscated com.android.billingclient.api.l_2). */
package com.android.billingclient.api;

public interface l_2 {
    void d();
}
