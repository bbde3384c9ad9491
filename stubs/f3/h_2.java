/* Stand-in for the user-messaging (consent) SDK's form-load success listener (obfuscated f3.h_2). */
package f3;

public interface h_2 {
    void b(a3.r_2 form);
}
