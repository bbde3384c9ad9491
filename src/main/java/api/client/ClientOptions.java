/*
 * Options type whose DEFAULT constant is a shared DefaultClientOptions instance.
 */
package api.client;

public interface ClientOptions {
  DefaultClientOptions DEFAULT = new DefaultClientOptions();
}
