/* Stand-in for the user-messaging (consent) SDK's request parameters and their builder (obfuscated f3.f_2). */
package f3;

public class f_2 {
    public f_2() {
    }

    public f_2(f_2 builder) {
    }

    public f_2 c() {
        return this;
    }
}
