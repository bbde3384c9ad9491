/*
 * Backs the abstract provider with Android's MeasurementManager, which is fetched once in the
 * constructor and reused by every call. Each overridden method wraps the caller's n5.e_2 in a
 * b6.e_2 and calls n() on it. It adapts the wrapper with OutcomeReceiverKt.asOutcomeReceiver,
 * passes it to the matching MeasurementManager method, and then returns what m() gives. The status
 * query returns that value unchanged. The two register methods replace any value other than
 * COROUTINE_SUSPENDED with l5.h_2.a.
 */
package app.measurement;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import androidx.core.os.OutcomeReceiverKt;

final class SystemAttributionProvider extends AttributionProvider {

    private final MeasurementManager measurementManager;

    public SystemAttributionProvider(Context context) {
        super();
        u5.d_2.f(context, "context");
        // The service object is cast to MeasurementManager below and kept for every later call.
        Object systemService = context.getSystemService(MeasurementManager.class);
        u5.d_2.e(systemService, "context.getSystemService…:class.java\n            )");
        MeasurementManager mMeasurementManager = (MeasurementManager) systemService;
        u5.d_2.f(mMeasurementManager, "mMeasurementManager");
        this.measurementManager = mMeasurementManager;
    }

    @Override
    public Object getMeasurementApiStatus(n5.e_2 continuation) {
        b6.e_2 cancellableContinuationImpl = new b6.e_2(o5.b_2.b(continuation));
        cancellableContinuationImpl.n();
        // ApiCallback(0) fills MeasurementManager's Executor parameter. asOutcomeReceiver turns
        // the wrapped continuation into the result callback.
        measurementManager.getMeasurementApiStatus(new ApiCallback(0), OutcomeReceiverKt.asOutcomeReceiver(cancellableContinuationImpl));

        Object result = cancellableContinuationImpl.m();
        return result;
    }

    @Override
    public Object registerSource(Uri uri, InputEvent inputEvent, n5.e_2 continuation) {
        b6.e_2 cancellableContinuationImpl = new b6.e_2(o5.b_2.b(continuation));
        cancellableContinuationImpl.n();
        measurementManager.registerSource(uri, inputEvent, new ApiCallback(4), OutcomeReceiverKt.asOutcomeReceiver(cancellableContinuationImpl));

        Object result = cancellableContinuationImpl.m();
        // If m() returns any object other than COROUTINE_SUSPENDED, the caller gets l5.h_2.a
        // instead; the suspension marker itself passes through unchanged.
        return result == o5.a_2.COROUTINE_SUSPENDED ? result : l5.h_2.a;
    }

    @Override
    public Object registerTrigger(Uri uri, n5.e_2 continuation) {
        b6.e_2 cancellableContinuationImpl = new b6.e_2(o5.b_2.b(continuation));
        cancellableContinuationImpl.n();
        measurementManager.registerTrigger(uri, new ApiCallback(1), OutcomeReceiverKt.asOutcomeReceiver(cancellableContinuationImpl));

        Object result = cancellableContinuationImpl.m();
        return result == o5.a_2.COROUTINE_SUSPENDED ? result : l5.h_2.a;
    }

    public Object getTopics(TopicsRequest topicsRequest, n5.e_2 continuation) {
        b6.e_2 cancellableContinuationImpl = new b6.e_2(o5.b_2.b(continuation));
        cancellableContinuationImpl.n();
        androidx.privacysandbox.ads.adservices.topics.e_2.m();
        throw null;
    }

    public Object getTopicsForApp(AppTopicsRequest appTopicsRequest, n5.e_2 continuation) {
        b6.e_2 cancellableContinuationImpl = new b6.e_2(o5.b_2.b(continuation));
        cancellableContinuationImpl.n();
        androidx.privacysandbox.ads.adservices.topics.e_2.t();
        throw null;
    }

    public Object getCustomAudience(CustomAudienceRequest customAudienceRequest, n5.e_2 continuation) {
        b6.e_2 cancellableContinuationImpl = new b6.e_2(o5.b_2.b(continuation));
        cancellableContinuationImpl.n();
        androidx.privacysandbox.ads.adservices.topics.e_2.u();
        throw null;
    }
}
