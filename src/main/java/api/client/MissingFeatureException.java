/*
 * Unchecked exception that keeps the absent Feature and builds its message on each call as
 * "Missing " plus the feature's string form, or "Missing null".
 */
package api.client;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
  private final Feature feature;

  public MissingFeatureException(Feature feature) {
    this.feature = feature;
  }

  @Override
  public final String getMessage() {
    return "Missing ".concat(String.valueOf(feature));
  }
}
