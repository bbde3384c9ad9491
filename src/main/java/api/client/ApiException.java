/*
 * Checked exception that carries a Status and builds its message from it as the status code, a
 * colon and the status message.
 */
package api.client;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
  protected final Status status;

  public ApiException(Status status) {
    super(formatMessage(status));
    this.status = status;
  }

  private static String formatMessage(Status status) {
    int statusCode = status.getStatusCode();
    String message = status.getStatusMessage() != null ? status.getStatusMessage() : "";
    // The length is only an initial buffer size. For example, code 7 with message "x" yields "7:
    // x", and a null message yields "7: ".
    int length = 13 + String.valueOf(message).length();
    return new StringBuilder(length).append(statusCode).append(": ").append(message).toString();
  }

  public final Status getStatus() {
    return status;
  }

  public final int getStatusCode() {
    return status.getStatusCode();
  }
}
