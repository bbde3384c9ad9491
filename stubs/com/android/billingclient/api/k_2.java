/* Stand-in for the billing library's result (obfuscated com.android.billingclient.api.k_2): c = response code (0 OK, 1 user canceled). */
package com.android.billingclient.api;

/**
 * Only a code; there is no debug message.
 */
public class k_2 {
    private final int code;

    public k_2(int code) {
        this.code = code;
    }

    public int c() {
        return code;
    }
}
