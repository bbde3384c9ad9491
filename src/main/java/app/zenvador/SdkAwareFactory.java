/*
 * Picks the sink by platform level: an unknown level or 34 and above gets ThreadLocalRandomSource,
 * lower levels get ThrowableSinkImpl.
 */
package app.zenvador;

import sinks.ThrowableSinkImpl;
import sinks.ThrowableSink;

public class SdkAwareFactory extends platform.SinkFactory {

    @Override
    public final ThrowableSink createSink() {
        return SdkVersion.sdkInt == null || SdkVersion.sdkInt >= 34 ? new randomsource.ThreadLocalRandomSource() : new ThrowableSinkImpl();
    }
}
