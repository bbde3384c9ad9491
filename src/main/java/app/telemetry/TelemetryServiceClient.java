/*
 * Binds to the telemetry service on behalf of TelemetryClient. It supplies the service descriptor
 * and start action used to reach the service, the features and minimum APK version it requires,
 * and the extras bundle built from its options. Once connected, createServiceInterface turns the
 * returned binder into a TelemetryServiceProxy that the base class uses.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import remote.ConnectionCallback;
import remote.ConnectionFailureListener;

import service.BaseServiceClient;
import service.ServiceSettings;
import service.TelemetryOptions;

import signin.TelemetryFeatures;

public final class TelemetryServiceClient extends BaseServiceClient
{
    private final TelemetryOptions settings;

    public TelemetryServiceClient(final Context context, final Looper looper, final ServiceSettings serviceSettings, final TelemetryOptions settings, final ConnectionCallback connectionCallback, final ConnectionFailureListener failureListener) {
        super(context, looper, 270, serviceSettings, connectionCallback, failureListener);
        this.settings = settings;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean isTelemetryEnabled() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    /**
     * A null binder gives null. A binder in the same process returns its local
     * TelemetryServiceProxy directly, and any other binder is wrapped in a new proxy that calls it
     * through IPC.
     */
    @Override
    protected final IInterface createServiceInterface(final IBinder binder) {
        TelemetryServiceProxy service;
        if (binder == null) {
            service = null;
        }
        else {
            // The descriptor must match getServiceDescriptor for the local lookup to find the
            // interface.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                service = (TelemetryServiceProxy)queryLocalInterface;
            }
            else {
                service = new TelemetryServiceProxy(binder);
            }
        }
        return service;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.telemetryFeatures;
    }

    /**
     * Extras come from the options given to the constructor, so different TelemetryOptions change
     * what is sent with the service request.
     */
    @Override
    protected final Bundle getServiceRequestExtras() {
        return this.settings.toBundle();
    }
}
