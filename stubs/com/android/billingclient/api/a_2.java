/* Stand-in for the billing library's client builder (obfuscated com.android.billingclient.api.a_2): c = purchases listener, b = enable pending purchases, a = build. */
package com.android.billingclient.api;

public class a_2 {
    private t_2 listener;

    public a_2 c(t_2 listener) {
        this.listener = listener;
        return this;
    }

    public a_2 b() {
        return this;
    }

    /**
     * Builds even with no listener set; the real build throws then.
     */
    public b_2 a() {
        return new b_2(listener);
    }
}
