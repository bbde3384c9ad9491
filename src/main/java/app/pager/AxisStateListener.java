/*
 * Relays axis state codes to one of the owner's two side pages: kind 0 drives rightPage and any
 * other kind leftPage. State 1 calls onScrollEnd, states 2 to 4 call showTail, and anything else
 * is ignored.
 */
package app.pager;

import app.scroll.ScrollLayer;

final class AxisStateListener implements AxisListener {
    public final int kind;
    final PagerLayer owner;

    public AxisStateListener(ScrollLayer screen, int kind) {
        this.kind  = kind;
        this.owner = screen;
    }

    @Override
    public final void onStateChanged(int state) {
        switch (this.kind) {
            case 0:
                switch (state) {
                    case 1:
                        this.owner.rightPage.onScrollEnd();
                        return;
                    // ScrollAxis sets 2 on drag, 3 on fling and 4 on bounce, so any movement keeps
                    // the tail shown.
                    case 2:
                    case 3:
                    case 4:
                        this.owner.rightPage.showTail();
                        return;
                    default:
                        return;
                }
            default:
                switch (state) {
                    case 1:
                        this.owner.leftPage.onScrollEnd();
                        return;
                    case 2:
                    case 3:
                    case 4:
                        this.owner.leftPage.showTail();
                        return;
                    default:
                        return;
                }
        }
    }
}
