/* Stand-in for the user-messaging (consent) SDK's consent form (obfuscated a3.r_2). There is no form, so no
 * instance of this class ever exists. */
package a3;

import android.app.Activity;

public abstract class r_2 {
    public abstract void a(Activity activity, f3.c_2 listener);
}
