/* Stand-in for the mobile-ads SDK's interstitial ad (obfuscated c2.a_2). There is never an ad: every load
 * answers through the caller's failure callback, so no instance of this class ever exists. */
package c2;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {
    public static void b(Context context, String adUnitId, s1.f_2 request, u1.a_2 callback) {
        // Answers before b returns; the SDK's callback comes later.
        callback.f(new s1.j_2());
    }

    public abstract void c(s1.q_2 callback);

    public abstract void e(Activity activity);
}
