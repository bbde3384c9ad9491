/*
 * Holds the CLIENT_TELEMETRY Feature alone and as a one-element array.
 */
package signin;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
    public static final Feature telemetryFeature = new Feature("CLIENT_TELEMETRY");
    public static final Feature[] telemetryFeatures = { telemetryFeature };
}
