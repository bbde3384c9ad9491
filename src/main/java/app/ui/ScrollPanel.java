/*
 * Node that draws an atlas region as a stretchable three-slice quad mesh. The constructor sizes
 * the node to the region and sets the padding to the whole region. setSize clamps the requested
 * size and rebuilds the mesh as three quads: the end slices keep their region size and the middle
 * slice stretches, along the width or the height depending on the scroll flag. updatePadding makes
 * the middle the region minus a 10-unit border on every side.
 */
package app.ui;

import graphics.Mesh;
import app.scene.DrawableNode;
import app.scene.QuadBuilder;
import geometry.Rect;
import geometry.Vector2;
import texture.AtlasRegion;

public final class ScrollPanel extends DrawableNode {
    protected Rect padding = new Rect(0, 0);
    private boolean scrollable;

    public ScrollPanel(AtlasRegion region) {
        Mesh mesh = QuadBuilder.prepareMesh(3, null);
        AtlasRegion texture = getTexture();
        mesh.setRegion(texture);
        setMesh(mesh);
        float w = region.originalWidth;
        float h = region.originalHeight;
        // The parent setSize is called directly, bypassing the slicing override.
        super.setSize(w, h);
        setTexture(region);
        this.padding.set(0.0f, 0.0f, region.originalWidth, region.originalHeight);
        // setSize reads this flag to slice along the width (true) or along the height (false). It
        // is set true here.
        this.scrollable = true;
    }

    // Stretches the texture as three slices along the scroll axis
    @Override // app.scene.DrawableNode
    public final void setSize(float width, float height) {
        float minWidth;
        float minHeight;
        // The same size again skips the rebuild.
        if (width == this.width && height == this.height) {
            return;
        }
        if (this.scrollable) {
            // Here the height is pinned to the region height, and the width can't shrink below the
            // two end slices. Example: view width 100, padding left 10 and width 80 give a minimum
            // of 10 + 10 = 20, so a requested width of 15 becomes 20.
            height = getViewHeight();
            if (this.scrollable) {
                minWidth = (getViewWidth() - (this.padding.left + this.padding.width)) + this.padding.left;
            } else {
                minWidth = getViewWidth();
            }
            if (width < minWidth) {
                if (this.scrollable) {
                    width = this.padding.left + (getViewWidth() - (this.padding.left + this.padding.width));
                } else {
                    width = getViewWidth();
                }
            }
        } else {
            // This branch mirrors that: the width is pinned to the region width, and the height is
            // clamped to the top padding plus the bottom border.
            width = getViewWidth();
            if (!this.scrollable) {
                minHeight = (getViewHeight() - (this.padding.top + this.padding.height)) + this.padding.top;
            } else {
                minHeight = getViewHeight();
            }
            minWidth = minHeight;
            if (height < minWidth) {
                if (!this.scrollable) {
                    height = this.padding.top + (getViewHeight() - (this.padding.top + this.padding.height));
                } else {
                    height = getViewHeight();
                }
            }
        }
        super.setSize(width, height);
        getMesh().rewind();
        // Four pooled vectors: a0 and b0 span a quad in node space, and a1 and b1 the matching
        // area of the region. All four are recycled at the end.
        Vector2 a0 = Vector2.obtain();
        Vector2 b0 = Vector2.obtain();
        Vector2 a1 = Vector2.obtain();
        Vector2 b1 = Vector2.obtain();
        if (this.scrollable) {
            a0.x = 0.0f;
            a0.y = 0.0f;
            b0.x = this.padding.left;
            b0.y = getHeight();
            a1.x = 0.0f;
            a1.y = 0.0f;
            b1.x = this.padding.left;
            b1.y = getViewHeight();
            QuadBuilder.clipQuad(a0, b0, a1, b1, getTexture(), getMesh());
            a0.x = this.padding.left;
            a0.y = 0.0f;
            // Middle slice: its node span grows with the width, while its region span stays from
            // padding.left to padding.left + padding.width. Example: width 300, view 100 and
            // padding 10/80 place it from 10 to 290.
            b0.x = getWidth() - (getViewWidth() - (this.padding.left + this.padding.width));
            b0.y = getHeight();
            a1.x = this.padding.left;
            a1.y = 0.0f;
            b1.x = this.padding.left + this.padding.width;
            b1.y = getViewHeight();
            QuadBuilder.clipQuad(a0, b0, a1, b1, getTexture(), getMesh());
            // The right slice keeps the width of the region's right border and ends at the node
            // width.
            a0.x = getWidth() - (getViewWidth() - (this.padding.left + this.padding.width));
            a0.y = 0.0f;
            b0.x = getWidth();
            b0.y = getHeight();
            a1.x = this.padding.left + this.padding.width;
            a1.y = 0.0f;
        } else {
            // Top, middle and bottom slices; the middle one stretches over the height.
            a0.x = 0.0f;
            a0.y = 0.0f;
            b0.x = getWidth();
            b0.y = this.padding.top;
            a1.x = 0.0f;
            a1.y = 0.0f;
            b1.x = getViewWidth();
            b1.y = this.padding.top;
            QuadBuilder.clipQuad(a0, b0, a1, b1, getTexture(), getMesh());
            a0.x = 0.0f;
            a0.y = this.padding.top;
            b0.x = getWidth();
            b0.y = getHeight() - (getViewHeight() - (this.padding.top + this.padding.height));
            a1.x = 0.0f;
            a1.y = this.padding.top;
            b1.x = getViewWidth();
            b1.y = this.padding.top + this.padding.height;
            QuadBuilder.clipQuad(a0, b0, a1, b1, getTexture(), getMesh());
            a0.x = 0.0f;
            a0.y = getHeight() - (getViewHeight() - (this.padding.top + this.padding.height));
            b0.x = getWidth();
            b0.y = getHeight();
            a1.x = 0.0f;
            a1.y = this.padding.top + this.padding.height;
        }
        // Both branches end here: the last slice reaches the region's far corner and is emitted by
        // this shared call.
        b1.x = getViewWidth();
        b1.y = getViewHeight();
        QuadBuilder.clipQuad(a0, b0, a1, b1, getTexture(), getMesh());
        Vector2.recycle(a0);
        Vector2.recycle(b0);
        Vector2.recycle(a1);
        Vector2.recycle(b1);
        getMesh().rewind();
    }

    /**
     * The view size is the region's original size, not the node's current size.
     */
    public final float getViewWidth() {
        return getTexture().originalWidth;
    }

    public final float getViewHeight() {
        return getTexture().originalHeight;
    }

    public final void updatePadding() {
        float newBackgroundWidth = getTexture().originalWidth - 10.0f;
        float newBackgroundHeight = getTexture().originalHeight - 10.0f;
        this.padding.left = 10.0f;
        this.padding.top = 10.0f;
        this.padding.width = newBackgroundWidth - 10.0f;
        this.padding.height = newBackgroundHeight - 10.0f;
    }
}
