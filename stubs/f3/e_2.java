/* Stand-in for the user-messaging (consent) SDK's consent-update success listener (obfuscated f3.e_2). */
package f3;

public interface e_2 {
    void c();
}
