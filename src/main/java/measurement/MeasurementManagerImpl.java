/*
 * Serves the measurement calls through the AttributionProvider that obtain passes in. Each
 * supported call builds a fresh task scope on the default dispatcher and starts a call object
 * holding this instance and the arguments asynchronously. The started task comes back as a
 * ResultFuture, so the caller gets a future at once while the work runs in that scope.
 */
package measurement;

import android.net.Uri;
import android.view.InputEvent;
import app.measurement.AttributionProvider;
import app.measurement.DeletionRequest;
import app.measurement.WebSourceRequest;
import app.measurement.WebTriggerRequest;
import app.pkg.ClientBuilder;
import concurrent.ResultFuture;
import tasks.TaskDispatchers;
import tasks.TaskScopes;

final class MeasurementManagerImpl extends MeasurementManager2 {
    private final AttributionProvider manager;

    public MeasurementManagerImpl(AttributionProvider manager) {
        this.manager = manager;
    }

    public ResultFuture deleteRegistrations(DeletionRequest deletionRequest) {
        throw null;
    }

    /**
     * Static accessor for the wrapped provider; each call object below is given this instance.
     */
    public static final AttributionProvider getManager(MeasurementManagerImpl impl) {
        return impl.manager;
    }

    @Override
    public ResultFuture getMeasurementApiStatus() {
        // A new scope is made for every call, so calls share no scope.
        return ClientBuilder.asFuture(
            TaskScopes.startAsync(TaskScopes.newScope(TaskDispatchers.defaultDispatcher()), new ApiStatusCall(this, null)));
    }

    @Override
    public ResultFuture registerSource(Uri attributionSource, InputEvent event) {
        return ClientBuilder.asFuture(
            TaskScopes.startAsync(TaskScopes.newScope(TaskDispatchers.defaultDispatcher()), new RegisterSourceCall(this, attributionSource, event, null)));
    }

    public ResultFuture registerTrigger(Uri trigger) {
        return ClientBuilder.asFuture(
            TaskScopes.startAsync(TaskScopes.newScope(TaskDispatchers.defaultDispatcher()), new RegisterTriggerCall(this, trigger, null)));
    }

    public ResultFuture registerWebSource(WebSourceRequest request) {
        throw null;
    }

    public ResultFuture registerWebTrigger(WebTriggerRequest request) {
        throw null;
    }
}
