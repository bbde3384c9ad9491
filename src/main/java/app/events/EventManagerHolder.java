/*
 * Holds the one EventManager, built when this class initializes, that getInstance returns.
 */
package app.events;

abstract class EventManagerHolder {
    public static final EventManager MANAGER = new EventManager();
}
