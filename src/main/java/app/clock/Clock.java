/*
 * Reads a time in milliseconds chosen by kind: kind 0 gives SystemClock.elapsedRealtime(), and any
 * other kind gives System.currentTimeMillis().
 */
package app.clock;

import android.os.SystemClock;

public final class Clock
{
    public final int kind;

    public Clock(final int kind) {
        this.kind = kind;
    }

    public final long currentTime() {
        switch (kind) {
            default: {
                return System.currentTimeMillis();
            }
            case 0: {
                return SystemClock.elapsedRealtime();
            }
        }
    }
}
