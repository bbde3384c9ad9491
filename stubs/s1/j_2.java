/* Stand-in for the mobile-ads SDK's load error (obfuscated s1.j_2), handed to u1.a_2.f when a load fails. */
package s1;

public class j_2 {
}
