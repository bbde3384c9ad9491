/*
 * Attaches one throwable to another as suppressed through the reflected Throwable.addSuppressed,
 * doing nothing when that method was not found. It also creates ThrowableSinkImpl sinks.
 */
package app.throwable;

import java.lang.reflect.Method;

import checks.Preconditions;

import sink.ThrowableSink;
import sink.ThrowableSinkImpl;

public class ThrowableSuppressor
{
    public void addSuppressed(final Throwable cause, final Throwable exception) {
        try {
            Preconditions.checkNotNullParameter(cause, "cause");
            Preconditions.checkNotNullParameter(exception, "exception");
            final Method method = SuppressionMethods.addSuppressedMethod;
            if (method != null) {
                // Adds exception to cause's suppressed list.
                method.invoke(cause, exception);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ThrowableSink createSink() {
        return new ThrowableSinkImpl();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
