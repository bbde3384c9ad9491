/*
 * Tween callback that reports the end of a tween to its window. On END, modes 0 and 2 pass 4 to
 * notifyListeners, while mode 1 and any other mode pass 3. Every other event type is ignored.
 */
package app.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Forwards the tween's END event (4) to the owner's listeners; other events are ignored.
 */
final class TapHandler implements TweenCallback {
    public final int mode;
    final AnimWindow owner;

    public TapHandler(AnimWindow animWindow, int mode) {
        this.mode = mode;
        this.owner = animWindow;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Example: a handler made with mode 5 falls to the default case and sends 3 when its tween
        // ends.
        switch (this.mode) {
            case 0:
                if (type == TweenCallback.END) {
                    this.owner.notifyListeners(4);
                    return;
                }
                return;
            case 1:
                if (type == TweenCallback.END) {
                    this.owner.notifyListeners(3);
                    return;
                }
                return;
            case 2:
                if (type == TweenCallback.END) {
                    this.owner.notifyListeners(4);
                    return;
                }
                return;
            default:
                if (type == TweenCallback.END) {
                    this.owner.notifyListeners(3);
                    return;
                }
                return;
        }
    }
}
