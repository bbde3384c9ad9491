/*
 * Root 2D viewport that stacks SceneViews and switches between them. switchTo adds the pending
 * view hidden and sets switching. finishSwitch then runs at once, or, with keepPrevious, from
 * update once TextureManager reports empty. finishSwitch makes pending current and pauses the
 * previous view. activateCurrent resumes the current view, sets switched and lets SceneDirector
 * promote its pending scene. In mode 1 that activation waits until update finds the paused
 * previous view hidden and removes it, unless there is no previous view.
 */
package scene2;


import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SceneNode;
import app.scene.ViewportScene;

import texture.TextureManager;


public final class SceneManager extends ViewportScene {
    private SceneView current;
    private SceneView previous;
    private SceneView pending;
    private boolean keepPrevious = false;
    private boolean switching = false;
    private boolean switched = false;
    private int mode = 1; // switch mode

    SceneManager() {
    }

    public static SceneManager getInstance() {
        return SceneManagerHolder.instance;
    }

    /** A new activity starts with an empty 2D root. */
    public static void reset() {
        SceneManagerHolder.instance = new SceneManager();
    }

    private void finishSwitch() {
        this.previous = this.current;
        this.current = this.pending;
        this.pending = null;
        TextureManager.getInstance();
        this.switching = false;
        // Mode 1 (case 0) pauses the old view and leaves activation to update once that view
        // hides; it activates at once only when there is no old view. Mode 2 (case 1) pauses and
        // activates immediately.
        switch(this.mode - 1) {
            case 0:
                if (this.previous != null) {
                    this.previous.pause();
                } else {
                    this.activateCurrent();
                }
                break;

            case 1:
                if (this.previous != null) {
                    this.previous.pause();
                }

                this.activateCurrent();
                break;
        }

        // Keeps only the top two children. With four children, indices 1 and 0 are removed. The
        // current view is activated here only when the paused previous view went with them; one
        // that stays is removed, and activates it, in update().
        if (!this.keepPrevious && this.getChildCount() > 2) {
            int count = this.getChildCount();

            for (int index = count - 1; index >= 0; --index) {
                if (index < count - 2) {
                    this.removeChildAt(index);
                }
            }

            if (this.previous != null && this.previous.getParent() != this) {
                this.activateCurrent();
            }
        }
    }

    private void activateCurrent() {
        this.current.resume();
        this.switched = true;
        this.previous = null;
        ClientBuilder.sceneDirector.finishTransition();
    }

    @Override
    public final void update(long time) {
        if (this.children != null) {
            for(int index = 0; index < this.children.size(); ++index) {
                DrawableNode child = (DrawableNode)this.children.get(index);
                // While a switch is in progress the pending view is skipped and not updated.
                if (!this.switching || child != this.pending) {
                    child.update(time);
                }
            }
        }

        if (this.keepPrevious && this.switching && TextureManager.getInstance().isEmpty()) {
            this.finishSwitch();
        }

        // Scans children from the top down for SceneViews in state 4 and invisible, which is where
        // pause leaves a view, and removes each one other than current. In mode 1 the removed view
        // must be previous, and activateCurrent then clears previous, so a second such view in the
        // same scan throws.
        if (!this.switching && this.children != null) {
            int index = this.children.size();

            while(true) {
                while(true) {
                    SceneView view;
                    boolean hidden;
                    do {
                        do {
                            if (--index < 0) {
                                return;
                            }

                            SceneNode node = (SceneNode)this.children.get(index);
                            view = null;
                            if (node instanceof SceneView) {
                                view = (SceneView)node;
                            }
                        } while(view == null);

                        hidden = false;
                        if (view.state == 4 && !view.isVisible()) {
                            hidden = true;
                        }
                    } while(!hidden || view == this.current);

                    this.removeChild(view);
                    if (this.mode == 1) {
                        if (view != this.previous) {
                            throw new RuntimeException("view not the old view: " + view + " old: " + this.previous);
                        }

                        this.activateCurrent();
                    }
                }
            }
        }
    }

    @Override
    public final void resetViewport() {
        super.resetViewport();
        float aspect = (float)ClientBuilder.renderer.getLongSide() / (float)ClientBuilder.renderer.getShortSide();
        float height;
        float width;
        // The virtual size keeps the short side at least 480 and the long side at least 800, with
        // 800/480 = 1.667 as the split. For example, 1920 by 1080 (aspect 1.78) gives 480 by
        // 853.3, and 1280 by 800 (aspect 1.6) gives 500 by 800.
        if (aspect > 1.6666666F) {
            width = 480.0F;
            height = aspect * 480.0F;
        } else {
            width = 800.0F / aspect;
            height = 800.0F;
        }

        this.projection.setSize(width, height);
        this.setSize(width, height);
        this.setAnchor(0.0F, 0.0F);
        this.setPosition(0.0F, 0.0F);
        this.projection.setCenter(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
        int count = this.getChildCount();

        for(int index = 0; index < count; ++index) {
            SceneNode node = (SceneNode)this.children.get(index);
            SceneView view = null;
            if (node instanceof SceneView) {
                view = (SceneView)node;
            }

            if (view != null) {
                // Each SceneView child takes ClientBuilder.sceneManager's size and then
                // re-measures its window manager.
                view.setSize(ClientBuilder.sceneManager.getWidth(), ClientBuilder.sceneManager.getHeight());
                view.windowManager.updateSize();
            }
        }

    }

    public final SceneView getCurrent() {
        return this.current;
    }

    public final boolean isSwitched() {
        return this.switched;
    }

    public final void switchTo(SceneView view, boolean keepPrevious) {
        this.keepPrevious = keepPrevious;
        this.pending = view;
        // The view is hidden when inserted and becomes visible only when activateCurrent resumes
        // it.
        this.pending.setVisible(false);
        this.insertChild(this.pending, -2);
        this.switching = true;
        // Clearing switched makes SceneDirector treat input and getActiveScene as mid-switch until
        // activateCurrent sets it again.
        this.switched = false;
        if (this.keepPrevious) {
            TextureManager.getInstance();
        } else {
            TextureManager.getInstance();
            this.finishSwitch();
        }

    }
}
