/*
 * Sends TelemetryData to the ClientTelemetry API through the BaseApi machinery. The static API
 * descriptor pairs TelemetryClientBuilder, which creates the service connection, with an
 * OverlayLauncher. Each client is built with the default telemetry options and client config.
 */
package app.telemetry;

import android.content.Context;

import androidx.core.view.j_2;

import com.google.android.gms.common.internal.TelemetryData;

import api.client.BaseApi;
import api.client.ClientConfig;

import app.overlay.OverlayLauncher;

import remote.RequestBuilder;
import remote.TelemetryRequests;

import service.TelemetryOptions;

import signin.TelemetryFeatures;

import tasks.PendingTask;

public final class TelemetryClient extends BaseApi
{
    private static final j_2 API;

    static {
        final OverlayLauncher overlayLauncher = new OverlayLauncher();
        final TelemetryClientBuilder telemetryClientBuilder = new TelemetryClientBuilder();
        API = new j_2("ClientTelemetry.API", telemetryClientBuilder, overlayLauncher);
    }

    public TelemetryClient(final Context context) {
        super(context, TelemetryClient.API, TelemetryOptions.DEFAULT, ClientConfig.DEFAULT);
    }

    /**
     * The request declares the telemetry feature and turns off auto-resolve. Its operation is the
     * data wrapped as a kind 0 TelemetryRequest, and the PendingTask from execute is returned to
     * the caller.
     */
    public final PendingTask sendTelemetry(final TelemetryData telemetryData) {
        final RequestBuilder builder = TelemetryRequests.newBuilder();
        builder.setFeatures(TelemetryFeatures.telemetryFeature);
        builder.disableAutoResolve();
        builder.setOperation(new TelemetryRequest(0, telemetryData));
        return this.execute(builder.build());
    }
}
