/*
 * Serves as the factory the TelemetryClient API descriptor uses to create its service connection.
 * buildClient passes every argument on to a new TelemetryServiceClient.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import remote.ConnectionCallback;
import remote.ConnectionFailureListener;

import service.ServiceSettings;
import service.TelemetryOptions;

import api.client.ApiClient;
import api.client.ClientOptions;

import app.pkg.ClientBuilder;

final class TelemetryClientBuilder extends ClientBuilder
{
    /**
     * The cast throws ClassCastException if the options are not TelemetryOptions. TelemetryClient
     * supplies TelemetryOptions.DEFAULT.
     */
    @Override
    public final ApiClient buildClient(final Context context, final Looper looper, final ServiceSettings serviceSettings, final ClientOptions clientOptions, final ConnectionCallback connectionCallback, final ConnectionFailureListener failureListener) {
        return new TelemetryServiceClient(context, looper, serviceSettings, (TelemetryOptions)clientOptions, connectionCallback, failureListener);
    }
}
