package app.clock;

/**
 * One shared source per kind, built once when the class initialises.
 */
abstract class ClockSources
{
    static final ClockSource elapsedRealtime;

    static final ClockSource wallClock;
    static {
        elapsedRealtime = new ClockSource(0);
        wallClock = new ClockSource(1);
    }
}
