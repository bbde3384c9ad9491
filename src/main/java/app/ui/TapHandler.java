package app.ui;

import tween.TapListener;

/**
 * Forwards taps of button 4 to the owner's listeners; other buttons are ignored.
 */
final class TapHandler implements TapListener {
    public final int mode;
    final AnimWindow owner;

    public TapHandler(AnimWindow animWindow, int mode2) {
        this.mode = mode2;
        this.owner = animWindow;
    }

    @Override // tween.TapListener
    public final void onTap(int button) {
        // Modes 0 and 2 send 4; mode 1 and any other mode send 3.
        switch (this.mode) {
            case 0:
                if (button == 4) {
                    this.owner.notifyListeners(4);
                    return;
                }
                return;
            case 1:
                if (button == 4) {
                    this.owner.notifyListeners(3);
                    return;
                }
                return;
            case 2:
                if (button == 4) {
                    this.owner.notifyListeners(4);
                    return;
                }
                return;
            default:
                if (button == 4) {
                    this.owner.notifyListeners(3);
                    return;
                }
                return;
        }
    }
}
