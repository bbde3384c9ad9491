/* Stand-in for the user-messaging (consent) SDK's entry point (obfuscated a3.h_2): b = consent information,
 * c = the consent-form loader. Consent is not required here and there is no form. */
package a3;

import android.content.Context;

public class h_2 {
    private static final h_2 instance = new h_2();
    private final c1_2 information = new c1_2();

    public static h_2 a(Context context) {
        return instance;
    }

    public c1_2 b() {
        return information;
    }

    public h_2 c() {
        return this;
    }

    /** Loads the consent form; there is none, so the failure listener answers. */
    public void a(f3.h_2 success, f3.g_2 failure) {
        // Always fails, unlike the SDK's form loader, which can load a form.
        failure.a(new androidx.core.util.e_2());
    }
}
