/*
 * Node that hosts a scene's WindowManager and runs a four-state machine. Because the view is its
 * own listener, each transition finishes itself. resume sets state 1, whose attach dispatch moves
 * the view to state 3 and leaves it visible. pause sets state 2, whose stop dispatch moves it to
 * state 4 and hides it. SceneManager depends on that end state and removes views that are in state
 * 4 and invisible.
 */
package scene2;

import android.view.MotionEvent;

import app.events.PooledEvent;
import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.timeline.TimelineListener;
import app.timeline.TimelineOwner;
import app.ui.WindowManager;

import geometry.Vector2;

import java.util.ArrayList;

/**
 * It lists itself in listeners, so its own listener callbacks drive further state changes.
 */
public final class SceneView extends DrawableNode implements TimelineListener, TimelineOwner {
    private ArrayList listeners = new ArrayList();
    protected int state;
    protected Scene scene;
    protected WindowManager windowManager;
    private int resumeFlag;

    public SceneView(NamedScene scene) {
        // Starting at state 3 makes the later setState(4) a real change, since setState ignores a
        // repeat of the current state, so a new view ends hidden in state 4.
        this.state = 3;
        this.resumeFlag = 1;
        this.setVisible(false);
        this.scene = scene;
        this.setSize(ClientBuilder.sceneManager.getWidth(), ClientBuilder.sceneManager.getHeight());
        this.windowManager = new WindowManager();
        this.windowManager.updateSize();
        this.addChild(this.windowManager);
        this.listeners.add(this);
        this.setState(4);
        this.resumeFlag = 1;
    }

    private void dispatchAction(int action) {
        // The size is read once, so a listener added during a dispatch is not called in that pass.
        int size = this.listeners.size();

        for(int index = 0; index < size; ++index) {
            TimelineListener listener = (TimelineListener)this.listeners.get(index);
            switch(action) {
                case 1:
                    listener.onTick();
                    break;

                case 2:
                    listener.onStart();
                    break;

                case 3:
                    listener.onStop();
                    break;

                case 4:
                    listener.attach(this);
            }
        }

    }

    private void setState(int newState) {
        if (this.state != newState) {
            // The state is stored before dispatching, so a nested setState from a listener
            // callback is the one that sticks; for example, setState(1) ends in state 3.
            this.state = newState;
            switch(newState) {
                case 1:
                    this.setVisible(true);
                    this.windowManager.setRootWindow();
                    this.dispatchAction(2);
                    if (this.resumeFlag == 1) {
                        this.dispatchAction(4);
                    }
                    break;

                case 2:
                    this.setVisible(true);
                    this.dispatchAction(1);
                    if (this.resumeFlag == 1) {
                        this.dispatchAction(3);
                    }
                    break;

                case 3:
                    this.setVisible(true);
                    break;

                case 4:
                    this.setVisible(false);
            }

        }
    }

    @Override
    protected final void onAttach() {
        super.onAttach();
    }

    @Override
    protected final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        this.setState(4);
    }

    @Override
    public final void attach(TimelineOwner target) {
        this.setState(3);
    }

    @Override
    public final void onTick() {
    }

    public final Scene getScene() {
        return this.scene;
    }

    public final WindowManager getWindowManager() {
        return this.windowManager;
    }

    public final boolean onTouch(PooledEvent event) {
        MotionEvent motion = (MotionEvent)event.data;
        // Raw touch coordinates go through the parent SceneManager's mapping and then into this
        // view's local space, so the parent must be a SceneManager. x and y are copied out before
        // the pooled Vector2 is recycled.
        float x = ((SceneManager)this.parent).mapX(motion.getX());
        float y = ((SceneManager)this.parent).mapY(motion.getY());
        Vector2 localPoint = Vector2.obtain();
        this.parentToLocal(x, y, localPoint);
        x = localPoint.x;
        y = localPoint.y;
        Vector2.recycle(localPoint);
        return this.windowManager.dispatchTouch(x, y, motion);
    }

    public final void pause() {
        boolean hidden;
        // A view already hidden in state 4, or in state 2, is left alone; from state 3 a pause
        // ends in state 4, hidden.
        if (this.state == 4 && !this.isVisible()) {
            hidden = true;
        } else {
            hidden = false;
        }

        if (!hidden && this.state != 2) {
            this.setState(2);
        }

    }

    public final void resume() {
        boolean shown;
        // A view already shown in state 3, or in state 1, is left alone. From hidden state 4,
        // resume sets the root window, runs the start dispatch and ends in state 3.
        if (this.state == 3 && this.isVisible()) {
            shown = true;
        } else {
            shown = false;
        }

        if (!shown && this.state != 1) {
            this.setState(1);
        }

    }

    @Override
    public final String toString() {
        return "sceneView{" + this.scene + "}";
    }
}
