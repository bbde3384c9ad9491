/* Stand-in for the billing library's purchase (obfuscated com.android.billingclient.api.s_2): a = state (1 purchased), b = token. */
package com.android.billingclient.api;

/**
 * Only state and token; there are no products or signature.
 */
public class s_2 {
    private final int state;
    private final String token;

    s_2(int state, String token) {
        this.state = state;
        this.token = token;
    }

    public int a() {
        return state;
    }

    public String b() {
        return token;
    }
}
