/*
 * Checked exception carrying a message and an optional cause for overlay setup failures.
 */
package app.overlay;

final class OverlayException extends Exception {

  public OverlayException(String message, Exception exception) {
    super(message, exception);
  }
}
