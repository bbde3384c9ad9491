/*
 * Fills in whichever of the executor and looper is unset, using OverlayLauncher(2) and the main
 * thread's looper, and passes both to a new ClientConfig.
 */
package api.client;

import android.os.Looper;

import app.overlay.OverlayLauncher;

public final class ApiClientBuilder {
  private OverlayLauncher executor;
  private Looper looper;

  public final ClientConfig build() {
    if (this.executor == null) {
      this.executor = new OverlayLauncher(2);
    }
    if (this.looper == null) {
      this.looper = Looper.getMainLooper();
    }
    return new ClientConfig(this.executor, this.looper);
  }
}
