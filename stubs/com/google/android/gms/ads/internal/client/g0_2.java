/* Stand-in for the mobile-ads SDK's initializer (obfuscated com.google.android.gms.ads.internal.client.g0_2). */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class g0_2 {
    private static final g0_2 instance = new g0_2();

    public static g0_2 d() {
        return instance;
    }

    public void i(Context context, x1.b_2 listener) {
        // There is no ad network to start, and the game's listener has nothing to be told.
    }
}
