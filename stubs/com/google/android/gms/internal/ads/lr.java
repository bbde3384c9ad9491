/* Stand-in for the mobile-ads SDK's rewarded ad (obfuscated com.google.android.gms.internal.ads.lr). There is
 * never an ad: every load answers through the caller's failure callback, so no instance ever exists. */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

public abstract class lr {
    public static void b(Context context, String adUnitId, s1.f_2 request, u1.a_2 callback) {
        // Answers before b returns; the SDK's callback comes later.
        callback.f(new s1.j_2());
    }

    public abstract void c(s1.q_2 callback);

    public abstract void d(Activity activity, s1.k_2 listener);
}
