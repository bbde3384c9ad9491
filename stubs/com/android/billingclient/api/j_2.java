/* Stand-in for the billing library's billing-flow params (obfuscated com.android.billingclient.api.j_2). */
package com.android.billingclient.api;

public class j_2 {
    public static e_2 a() {
        return new e_2();
    }
}
