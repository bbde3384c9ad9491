/*
 * Base touch listener bound to one LayoutGroup, which every subclass callback can reach through
 * layout.
 */
package app.ui;

/**
 * Touch callbacks LayoutGroup.handleTouch sends to its listeners; each defaults to doing nothing,
 * so a listener overrides only the ones it needs.
 */
public abstract class TouchListener {
    protected final LayoutGroup layout;

    public TouchListener(LayoutGroup layout) {
        this.layout = layout;
    }

    public void onPress() {
    }

    public void onMove() {
    }

    public void onLeave() {
    }

    public void onClick() {
    }

    public void onReset() {
    }

    public void onCancel() {
    }
}
