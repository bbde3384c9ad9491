/*
 * ApiException subtype whose protected constructor takes no Status argument, so only code in this
 * package creates it.
 */
package api.client;

public final class UnavailableApiException extends ApiException {
  protected UnavailableApiException() {
    super(null);
  }
}
