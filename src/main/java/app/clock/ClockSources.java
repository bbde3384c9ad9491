/*
 * Holds the two shared ClockSource instances: wall clock as kind 0 and elapsed realtime as kind 1.
 */
package app.clock;

abstract class ClockSources
{
    static final ClockSource wallClock;

    static final ClockSource elapsedRealtime;
    static {
        wallClock = new ClockSource(0);
        elapsedRealtime = new ClockSource(1);
    }
}
