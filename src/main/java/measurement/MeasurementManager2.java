/*
 * Entry point for measurement calls: obtain wraps the context's AttributionProvider in
 * MeasurementManagerImpl, or returns null when create gives none, so callers must check for null.
 */
package measurement;

import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;
import app.measurement.AttributionProvider;
import concurrent.ResultFuture;

public abstract class MeasurementManager2 {
    public static final MeasurementManager2 obtain(Context context) {
        AttributionProvider provider = AttributionProvider.create(context);
        return provider != null ? new MeasurementManagerImpl(provider) : null;
    }

    public abstract ResultFuture getMeasurementApiStatus();

    public abstract ResultFuture registerSource(Uri attributionSource, InputEvent event);
}
