/* Stand-in for the billing library's acknowledge-purchase params and their builder (obfuscated h2.e_2): c = purchase token, a = build. */
package h2;

public class e_2 {
    public e_2 c(String token) {
        return this;
    }

    public e_2 a() {
        return this;
    }
}
