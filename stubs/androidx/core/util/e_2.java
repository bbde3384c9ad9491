/* Stand-in for the user-messaging (consent) SDK's form error (obfuscated androidx.core.util.e_2). */
package androidx.core.util;

public class e_2 {
    public final String message;

    public e_2(String message) {
        this.message = message;
    }
}
