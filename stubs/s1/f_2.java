/* Stand-in for the mobile-ads SDK's ad request (obfuscated s1.f_2). */
package s1;

public class f_2 {
}
