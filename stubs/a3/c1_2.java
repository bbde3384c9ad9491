/* Stand-in for the user-messaging (consent) SDK's consent information (obfuscated a3.c1_2): a = status
 * (0 unknown, 1 not required), b = form available, c = request an update, d = reset. Consent is never required. */
package a3;

import android.app.Activity;

public class c1_2 {
    private int status = 0;

    public int a() {
        return status;
    }

    public boolean b() {
        return false;
    }

    /**
     * Never fails and ignores activity and params, unlike the SDK's update request.
     */
    public void c(Activity activity, f3.f_2 params, f3.e_2 success, f3.d_2 failure) {
        status = 1;
        success.c();
    }

    public void d() {
        status = 0;
    }
}
