/*
 * A concrete Scene whose kind picks both its window, looked up by name in WindowRegistry, and its
 * scene name, which Scene's constructor sets. Kind 0 maps to GameMenu, kind 1 to GamePanel, and
 * any other value to SelectMoto. Kind 1 sends key events to the current RacingEngine; the other
 * kinds dispatch keys through Scene to the window manager.
 */
package scene2;

import app.events.PooledEvent;
import app.race.state.RacingEngine;
import app.scene2.SceneController;
import app.ui.AnimWindow;
import app.ui.WindowRegistry;

public final class NamedScene extends Scene {
    public final int kind;

    public NamedScene(int kind) {
        // the Scene constructor gets the kind too, since this field is not set before it runs
        super(kind);
        this.kind = kind;
    }

    @Override
    public final AnimWindow createUi() {
        AnimWindow window;
        switch(this.kind) {
            case 0:
                window = WindowRegistry.getInstance().findOrCreate("GameMenu");
                break;

            case 1:
                window = WindowRegistry.getInstance().findOrCreate("GamePanel");
                break;

            default:
                window = WindowRegistry.getInstance().findOrCreate("SelectMoto");
        }

        return window;
    }

    @Override
    protected final void handleKey(PooledEvent event) {
        switch(this.kind) {
            case 1:
                // The current scene is cast to RacingEngine, and when it is null the key event is
                // dropped.
                RacingEngine engine = (RacingEngine)SceneController.getInstance().getCurrentScene();
                if (engine != null) {
                    engine.handleMessage(event);
                }
                break;

            default:
                super.handleKey(event);
        }

    }
}
