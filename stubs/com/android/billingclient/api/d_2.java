/* Stand-in for the billing library's connection listener (obfuscated com.android.billingclient.api.d_2): a = setup finished, e = disconnected. */
package com.android.billingclient.api;

public interface d_2 {
    void a(k_2 result);

    void e();
}
