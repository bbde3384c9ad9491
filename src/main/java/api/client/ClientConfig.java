/*
 * Holds the OverlayLauncher picked by ApiClientBuilder; DEFAULT is built once with the builder's
 * defaults when the class loads.
 */
package api.client;

import android.os.Looper;

import app.overlay.OverlayLauncher;

public final class ClientConfig {
  public static final ClientConfig DEFAULT = new ApiClientBuilder().build();
  public final OverlayLauncher executor;

  ClientConfig(OverlayLauncher executor, Looper looper) {
    this.executor = executor;
  }
}
