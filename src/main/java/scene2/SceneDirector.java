/*
 * Tracks the current, pending and previous Scene and drives switches through
 * ClientBuilder.sceneManager. loadScene finds the named scene in the cache, or creates and
 * registers it, then makes it pending and starts a view switch. The scene manager later calls
 * finishTransition, which promotes pending to current. Until then getActiveScene returns the
 * pending scene, and input is not passed to any scene. setSceneCache must come before loadScene,
 * which synchronizes on the cache.
 */
package scene2;

import app.events.PooledEvent;
import app.pkg.ClientBuilder;
import app.ui.GlobalSceneManager;

import java.util.Objects;


public final class SceneDirector {
    private Scene current;
    private Scene pending;
    private Scene previous;
    private app.ui.SceneManager sceneCache;

    public static SceneDirector getInstance() {
        return SceneDirectorHolder.instance;
    }

    /** A new activity starts with no scenes. */
    public static void reset() {
        SceneDirectorHolder.instance = new SceneDirector();
    }

    public final void setSceneCache(GlobalSceneManager cache) {
        this.sceneCache = cache;
    }

    public final Scene getActiveScene() {
        return !ClientBuilder.sceneManager.isSwitched() ? this.pending : this.current;
    }

    public final void dispatchInput(PooledEvent event) {
        if (this.current != null) {
            if (ClientBuilder.sceneManager.isSwitched()) {
                this.current.dispatchInput(event);
                event.handled = true;
            } else {
                // Mid-switch nothing reaches the scene. Events other than type 4 are still marked
                // handled, while type-4 events stay unhandled. With no current scene, the event is
                // left untouched.
                if (event.type != 4) {
                    event.handled = true;
                }
            }
        }
    }

    protected final void finishTransition() {
        this.previous = this.current;
        this.current = this.pending;
        this.pending = null;
        // A finished switch must have had a pending scene, or this throws.
        Objects.requireNonNull(this.current);
    }

    public final Scene loadScene(String name, boolean keepPrevious) {
        app.ui.SceneManager cache = this.sceneCache;
        Scene target;
        synchronized (cache) {
            target = cache.getScene(name);
            if (target == null) {
                NamedScene created;
                if ("CoverScene".equals(name)) {
                    created = new NamedScene(0);
                } else {
                    if ("GameScene".equals(name)) {
                        created = new NamedScene(1);
                    } else {
                        if ("SelectMotoScene".equals(name)) {
                            created = new NamedScene(2);
                        } else {
                            // Only these three names are known, and any other name leaves created
                            // null.
                            created = null;
                        }
                    }
                }

                target = created;
                cache.registerScene(created);
            }
        }

        // Asking for the scene that is already current starts no switch and just returns that
        // scene.
        if (this.current != target) {
            this.pending = target;
            ClientBuilder.sceneManager.switchTo(this.pending.getSceneView(), keepPrevious);
        }

        return target;
    }

    /**
     * For callers off the GL thread (ad callbacks come on the UI thread): the load is queued to
     * the GL thread, where scenes change.
     */
    public final void performOrRequestNavigation(final String name, final boolean keepPrevious) {
        ClientBuilder.renderer.glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                loadScene(name, keepPrevious);
            }
        });
    }

    public final void update() {
        if (ClientBuilder.sceneManager.isSwitched()) {
            Objects.requireNonNull(this.current);
        }
    }
}
