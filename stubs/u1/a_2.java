/* Stand-in for the mobile-ads SDK's ad load callback (obfuscated u1.a_2): f = load failed, m = ad loaded. */
package u1;

public abstract class a_2 {
    public abstract void f(s1.j_2 error);

    public abstract void m(Object ad);
}
