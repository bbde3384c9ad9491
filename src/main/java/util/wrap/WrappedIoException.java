package util.wrap;

import java.io.IOException;

/**
 * Checked exception carrying an I/O error as its cause, with the same message.
 */
public final class WrappedIoException extends Exception {
    private Throwable cause;

    /**
     * Create a new wrapped exception from an I/O error
     * @param cause root cause from I/O operation
     */
    public WrappedIoException(IOException cause) {
        // A null cause throws a NullPointerException here.
        super(cause.getMessage());
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
