package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.TaskCompletion;

import api.client.ApiClient;

import remote.RemoteOperation;

public final class TelemetryRequest implements RemoteOperation
{
    public final int kind;

    private Object payload;

    public TelemetryRequest(final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void perform(final ApiClient client, final TaskCompletion taskCompletion) {
        // The payload must be TelemetryData and the client a TelemetryServiceClient, or these
        // casts throw ClassCastException.
        final TelemetryData telemetryData = (TelemetryData)this.payload;
        ((TelemetryServiceProxy)((TelemetryServiceClient)client).getService()).logTelemetry(telemetryData);
        taskCompletion.setResult(null);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            // Kind 2 expects a String payload; other kinds fall back to Object.toString.
            case 2: {
                return "<" + (String)this.payload + ">";
            }
        }
    }
}
