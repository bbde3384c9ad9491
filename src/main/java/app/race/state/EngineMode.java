/*
 * Lifecycle contract for race modes: load, enter, update, detach, plus a progress value.
 */
package app.race.state;

public interface EngineMode {
    void onDetach();
    void onEnter();
    void onLoad();
    void onUpdate();
    float getProgress();
}
