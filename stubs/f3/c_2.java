/* Stand-in for the user-messaging (consent) SDK's form-dismissed listener (obfuscated f3.c_2). */
package f3;

public interface c_2 {
    void a();
}
