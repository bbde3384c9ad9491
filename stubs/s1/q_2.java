/* Stand-in for the mobile-ads SDK's full-screen content callback (obfuscated s1.q_2): dismissed (e), failed to show (h) and the other events. */
package s1;

public abstract class q_2 {
    public q_2(int kind) {
    }

    public abstract void e();

    public abstract void h();

    public abstract void i();

    public abstract void t();

    public abstract void x();
}
