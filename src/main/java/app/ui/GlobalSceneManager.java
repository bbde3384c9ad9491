/*
 * Process-wide scene registry. Reading the instance and replacing it both lock on the class, so
 * getInstance returns either the registry before a reset or the new one.
 */
package app.ui;

public final class GlobalSceneManager extends SceneManager {
    private static GlobalSceneManager instance = new GlobalSceneManager();

    public static GlobalSceneManager getInstance() {
        GlobalSceneManager globalSceneManager;
        synchronized (GlobalSceneManager.class) {
            globalSceneManager = instance;
        }
        return globalSceneManager;
    }

    /** A new activity starts with no scenes registered. */
    public static void reset() {
        synchronized (GlobalSceneManager.class) {
            instance = new GlobalSceneManager();
        }
    }
}
