/*
 * Abstract entry point for measurement status, source registration and trigger registration, with
 * create as its only factory.
 */
package app.measurement;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.InputEvent;

public abstract class AttributionProvider {
    public static AttributionProvider create(Context context) {
        u5.d_2.f(context, "context");
        Log.d("MeasurementManager", "AdServicesInfo.version=" + v.b_2.a());
        // A value of 5 or more gets a SystemAttributionProvider. Anything lower gets null, so
        // callers must check the result.
        if (v.b_2.a() >= 5) {
            return new SystemAttributionProvider(context);
        }
        return null;
    }

    public abstract Object getMeasurementApiStatus(n5.e_2 continuation);

    public abstract Object registerSource(Uri uri, InputEvent inputEvent, n5.e_2 continuation);

    public abstract Object registerTrigger(Uri uri, n5.e_2 continuation);
}
