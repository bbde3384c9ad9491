/* Stand-in for the mobile-ads SDK's ad request builder (obfuscated s1.e_2); builds an empty request. */
package s1;

public class e_2 {
    public f_2 c() {
        return new f_2();
    }
}
