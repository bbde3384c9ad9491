/*
 * Base for scenes: it holds a name and the SceneView built for the scene, and it routes pooled
 * input events by type. Type 2 goes to the view as a touch, type 1 goes to handleKey, and any
 * other type is handled according to the NamedScene kind.
 */
package scene2;

import android.view.KeyEvent;

import app.events.PooledEvent;
import app.garage.GarageSelectScene;
import app.race.state.RacingEngine;
import app.scene2.SceneController;
import app.ui.AnimWindow;
import app.ui.WindowManager;

public abstract class Scene {
    protected String name;
    private SceneView sceneView;

    /**
     * Casting this to NamedScene means any other subclass fails here. The name is set before
     * NamedScene's own constructor body runs, and SceneView is handed the scene while it is still
     * being built.
     */
    public Scene(int kind) {
        NamedScene scene;
        SceneView sceneView;
        switch(kind) {
            case 0:
                sceneView = new SceneView(scene = (NamedScene)this);
                scene.name = "CoverScene";
                break;

            case 1:
                sceneView = new SceneView(scene = (NamedScene)this);
                scene.name = "GameScene";
                break;

            default:
                sceneView = new SceneView(scene = (NamedScene)this);
                scene.name = "SelectMotoScene";
        }

        this.sceneView = sceneView;
    }

    public final String getName() {
        return this.name;
    }

    public abstract AnimWindow createUi();

    public final SceneView getSceneView() {
        return this.sceneView;
    }

    public final WindowManager getWindowManager() {
        return this.sceneView.windowManager;
    }

    protected void handleKey(PooledEvent event) {
        KeyEvent keyEvent = (KeyEvent)event.data;
        this.sceneView.windowManager.dispatchKey(keyEvent);
    }

    public final void dispatchInput(PooledEvent event) {
        NamedScene named;
        if (event.type == 2) {
            this.sceneView.onTouch(event);
        } else {
            int id;
            if (event.type == 1) {
                this.handleKey(event);
            } else {
                // Kind 1 passes every event other than touch and key to the current RacingEngine.
                // Otherwise only a type-4 event with id 12 or 13 on a kind-2 scene acts: the
                // window from createUi is treated as a GarageSelectScene and refreshed.
                switch(((NamedScene)this).kind) {
                    case 1:
                        RacingEngine engine = (RacingEngine)SceneController.getInstance().getCurrentScene();
                        if (engine != null) {
                            engine.handleMessage(event);
                        }
                        break;
                    default:
                        if (event.type == 4) {
                            named = (NamedScene)this;
                            switch(named.kind) {
                                case 2:
                                    id = event.id;
                                    if (id == 12 || id == 13) {
                                        ((GarageSelectScene)named.createUi()).refreshView();
                                    }
                                    break;
                            }
                        }
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Gives the simple class name, so "scene2.NamedScene" becomes "NamedScene". With no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        String name = this.getClass().getName();
        return name.substring(name.lastIndexOf(".") + 1);
    }
}
