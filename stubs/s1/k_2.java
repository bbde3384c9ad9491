/* Stand-in for the mobile-ads SDK's "user earned reward" listener (obfuscated s1.k_2). */
package s1;

import com.google.android.gms.internal.ads.w00;

public interface k_2 {
    void g(w00 reward);
}
