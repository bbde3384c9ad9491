/* Stand-in for the user-messaging (consent) SDK's form error (obfuscated androidx.core.util.e_2). */
package androidx.core.util;

public class e_2 {
}
