/* Stand-in for the user-messaging (consent) SDK's form-load failure listener (obfuscated f3.g_2). */
package f3;

public interface g_2 {
    void a(androidx.core.util.e_2 error);
}
