/*
 * Pairs a kind with a payload, and TelemetryClient uses kind 0 to carry TelemetryData. toString
 * shows only kind 2, as the String payload in angle brackets, for example <abc>.
 */
package app.telemetry;

public final class TelemetryRequest
{
    public final int kind;

    public Object payload;

    public TelemetryRequest(final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 2: {
                return "<" + (String)this.payload + ">";
            }
        }
    }
}
