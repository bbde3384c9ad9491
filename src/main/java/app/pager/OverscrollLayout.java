/*
 * Scene node holding a head view and a tail view, both anchored at their top centre: updateOffset
 * sets the node and head height to the offset, then sizes and places the tail from where the
 * position sits against the range. The tail is hidden when the range is 0 and laid out again only
 * when the position changes.
 */
package app.pager;

import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SceneNode;
import layout.Anchor;

public final class OverscrollLayout extends DrawableNode {
    private DrawableNode headView;
    private DrawableNode tailView;
    private float anchorRatio;
    private float currentOffset;
    private float range;
    private float margin;
    /**
     * Starts at Float.MAX_VALUE so the first call with a nonzero range always lays out the tail.
     */
    private float lastOffset = Float.MAX_VALUE;
    private int state = 0;

    public OverscrollLayout(DrawableNode headView, DrawableNode tailView) {
        this.headView = headView;
        this.tailView = tailView;
        this.currentOffset = 0.0f;
        this.range       = 0.0f;
        this.margin      = 12.0f;
        headView.setAnchor(0.5f, 0.0f);
        addChild(headView);
        tailView.setAnchor(0.5f, 0.0f);
        addChild(tailView);
        SceneNode headNode = this.headView;
        if (headNode != null) {
            setSize(headNode.getWidth(), 0.0f);
            ClientBuilder.alignInParent(this.headView, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM, 0.0f, 0.0f);
        } else {
            setSize(this.tailView.getWidth() + 2.0f, 0.0f);
        }
        this.state = 3;
        this.tailView.setVisible(true);
    }

    public final void onScrollEnd() {
    }

    public final void resetAnchor() {
        this.anchorRatio = 0.5f;
    }

    public final void showTail() {
        // Re-shows the tail at full opacity unless it is already visible in state 3, and never in
        // state 1.
        if ((this.state != 3 || !this.tailView.isVisible()) && this.state != 1) {
            this.tailView.setVisible(true);
            this.tailView.setOpacity(1.0f);
            this.state = 3;
        }
    }

    public final void updateOffset(float offset, float range, float currentPosition) {
        this.currentOffset = offset;
        setHeight(this.currentOffset);
        SceneNode headNode = this.headView;
        if (headNode != null) {
            headNode.setHeight(this.currentOffset);
            ClientBuilder.alignInParent(this.headView, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM, 0.0f, 0.0f);
        }
        this.range = range;
        if (this.lastOffset != currentPosition) {
            // Range 0 hides the tail without storing the position, so each later call with range 0
            // hides it again.
            if (range == 0.0f) {
                this.tailView.setVisible(false);
            } else {
                if (!this.tailView.isVisible()) {
                    this.tailView.setVisible(true);
                }
                this.lastOffset = currentPosition;
                // The tail is sized and placed by how far the position runs past either end
                if (currentPosition < 0.0f) {
                    // Height 112, margin 12 and range 1000 leave 88 of travel; position -50 gives
                    // (62/1000)*88 ≈ 5.5, pinned to the top.
                    this.tailView.setHeight(((((currentPosition + this.currentOffset) / range) * (this.currentOffset - (this.margin * 2.0f)))));
                    ClientBuilder.alignInParent(this.tailView, Anchor.CENTER_TOP, Anchor.CENTER_TOP, this.anchorRatio, -this.margin);
                } else if (!(currentPosition - range > (-this.currentOffset))) {
                    this.tailView.setHeight((float) (((double) (this.currentOffset - (this.margin * 2.0f))) * ((double) (this.currentOffset / range))));
                    ClientBuilder.alignInParent(this.tailView, Anchor.CENTER_TOP, Anchor.CENTER_TOP, this.anchorRatio, (-this.margin) + ((-currentPosition) / range) * ((this.currentOffset - (this.margin * 2.0f))));
                } else {
                    // Past that the tail shrinks with what is left of the range and is pinned to
                    // the bottom: position 950 gives 88*50/1000 = 4.4.
                    this.tailView.setHeight((float) (((double) (this.currentOffset - (this.margin * 2.0f))) * ((double) ((range - currentPosition) / range))));
                    ClientBuilder.alignInParent(this.tailView, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM, this.anchorRatio, this.margin);
                }
            }
        }
    }
}
