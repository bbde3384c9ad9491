/*
 * Options type with no state; its package-private constructor limits creation to this package.
 */
package api.client;

public final class DefaultClientOptions implements ClientOptions {
  DefaultClientOptions() {}
}
