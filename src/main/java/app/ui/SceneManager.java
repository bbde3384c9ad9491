package app.ui;

import java.util.HashMap;
import scene2.NamedScene;

/**
 * Name-to-scene registry; both methods lock on this instance.
 */
public abstract class SceneManager {
    private HashMap scenes = new HashMap();

    public final scene2.Scene getScene(String name) {
        scene2.Scene scene;
        synchronized (this) {
            // An unknown name gives null.
            scene = (scene2.Scene) this.scenes.get(name);
        }
        return scene;
    }

    public final void registerScene(NamedScene scene) {
        synchronized (this) {
            // Names are unique: a second scene with the same getName throws and leaves the first
            // in place.
            if (this.scenes.containsKey(scene.getName())) {
                throw new RuntimeException("already registered a scene name: " + scene.getName());
            }
            this.scenes.put(scene.getName(), scene);
        }
    }
}
