/* Stand-in for the mobile-ads SDK's initialization-complete listener (obfuscated x1.b_2); the game's listener has no methods. */
package x1;

public interface b_2 {
}
