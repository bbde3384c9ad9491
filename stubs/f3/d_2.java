/* Stand-in for the user-messaging (consent) SDK's consent-update failure listener (obfuscated f3.d_2). */
package f3;

public interface d_2 {
    void a(androidx.core.util.e_2 error);
}
