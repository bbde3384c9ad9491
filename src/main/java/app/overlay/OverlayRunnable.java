/*
 * Runnable that calls the host's runDeferred when run, so that step can be scheduled.
 */
package app.overlay;

public final class OverlayRunnable implements Runnable {

  /**
   * The overlay host.
   */
  public final OverlayHost host;

  public OverlayRunnable(OverlayHost host) {
    this.host = host;
  }

  @Override
  public final void run() {
    this.host.runDeferred();
  }
}
