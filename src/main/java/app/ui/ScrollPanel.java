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

    /**
     * Padding starts as the whole region, so both end caps begin zero-wide.
     */
    public ScrollPanel(AtlasRegion region) {
        QuadBuilder.getInstance();
        Mesh mesh = QuadBuilder.prepareMesh(3, null);
        AtlasRegion texture = getTexture();
        mesh.setRegion(texture);
        setMesh(mesh);
        float w = region.originalWidth;
        float h = region.originalHeight;
        // super.setSize skips the slicing override, which needs the texture and padding set below.
        super.setSize(w, h);
        setTexture(region);
        this.padding.set(0.0f, 0.0f, region.originalWidth, region.originalHeight);
        this.scrollable = true;
    }

    // Stretches the texture as three slices along the scroll axis
    @Override // app.scene.DrawableNode
    public final void setSize(float width, float height) {
        float minWidth;
        float maxHeight;
        // An unchanged size returns early, so a padding change alone does not rebuild the slices.
        if (width == this.width && height == this.height) {
            return;
        }
        // Scrollable: height is locked to the texture height and width is at least the two end
        // caps. Example: a texture 100 wide with padding left 10 and width 80 gives caps of 10 and
        // 10 and a minimum width of 20.
        if (this.scrollable) {
            height = getViewHeight();
            if (this.scrollable) {
                float minW = this.padding.left;
                float maxW2 = getViewWidth();
                minWidth = (maxW2 - (this.padding.left + this.padding.width)) + minW;
            } else {
                minWidth = getViewWidth();
            }
            if (width < minWidth) {
                if (this.scrollable) {
                    float left = this.padding.left;
                    float viewWidth = getViewWidth();
                    float left2 = viewWidth - (this.padding.left + this.padding.width);
                    width = left + left2;
                } else {
                    width = getViewWidth();
                }
            }
        } else {
            // Otherwise the roles swap: width is locked to the texture width and height is at
            // least the top and bottom caps.
            width = getViewWidth();
            if (!this.scrollable) {
                float minH2 = this.padding.top;
                float maxH2 = getViewHeight();
                maxHeight = (maxH2 - (this.padding.top + this.padding.height)) + minH2;
            } else {
                maxHeight = getViewHeight();
            }
            minWidth = maxHeight;
            if (height < minWidth) {
                if (!this.scrollable) {
                    float left3 = this.padding.top;
                    float viewHeight = getViewHeight();
                    float left4 = viewHeight - (this.padding.top + this.padding.height);
                    height = left3 + left4;
                } else {
                    height = getViewHeight();
                }
            }
        }
        super.setSize(width, height);
        getMesh().rebuild();
        Vector2 a0 = Vector2.obtain();
        Vector2 b0 = Vector2.obtain();
        Vector2 a1 = Vector2.obtain();
        Vector2 b1 = Vector2.obtain();
        if (this.scrollable) {
            // Left cap: destination 0..left across the full height, taken unscaled from texture
            // 0..left.
            a0.x = 0.0f;
            a0.y = 0.0f;
            float minW2 = this.padding.left;
            float minH3 = getHeight();
            b0.x = minW2;
            b0.y = minH3;
            a1.x = 0.0f;
            a1.y = 0.0f;
            float minW3 = this.padding.left;
            float maxH3 = getViewHeight();
            b1.x = minW3;
            b1.y = maxH3;
            QuadBuilder instance = QuadBuilder.getInstance();
            AtlasRegion texture = getTexture();
            Mesh mesh = getMesh();
            QuadBuilder.clipQuad(a0, b0, a1, b1, texture, mesh);
            // Middle: destination left..(width - right cap), stretched from texture left..(left +
            // padding width). In the example at width 300 it spans 10..290, drawn from 80 texture
            // pixels.
            a0.x = this.padding.left;
            a0.y = 0.0f;
            float maxW3 = getWidth();
            float viewWidth2 = getViewWidth();
            float left5 = viewWidth2 - (this.padding.left + this.padding.width);
            float maxW4 = maxW3 - left5;
            float minH4 = getHeight();
            b0.x = maxW4;
            b0.y = minH4;
            float minW4 = this.padding.left;
            a1.x = minW4;
            a1.y = 0.0f;
            float maxW5 = this.padding.left + this.padding.width;
            float right = getViewHeight();
            b1.x = maxW5;
            b1.y = right;
            QuadBuilder instance2 = QuadBuilder.getInstance();
            AtlasRegion texture2 = getTexture();
            Mesh mesh2 = getMesh();
            QuadBuilder.clipQuad(a0, b0, a1, b1, texture2, mesh2);
            // Right cap: destination (width - right cap)..width from texture (left + padding
            // width)..texture width, which is 290..300 in the example.
            float minW5 = getWidth();
            float left6 = minW5;
            float maxW6 = getViewWidth();
            float right2 = maxW6 - (this.padding.left + this.padding.width);
            float a02 = left6 - right2;
            a0.x = a02;
            a0.y = 0.0f;
            b0.x = getWidth();
            b0.y = getHeight();
            a1.x = this.padding.left + this.padding.width;
            a1.y = 0.0f;
        } else {
            // The same three slices laid out vertically, using padding top and height.
            a0.x = 0.0f;
            a0.y = 0.0f;
            float minW6 = getWidth();
            float left7 = this.padding.top;
            b0.x = minW6;
            b0.y = left7;
            a1.x = 0.0f;
            a1.y = 0.0f;
            float minW7 = getViewWidth();
            float left8 = this.padding.top;
            b1.x = minW7;
            b1.y = left8;
            QuadBuilder instance3 = QuadBuilder.getInstance();
            AtlasRegion texture3 = getTexture();
            Mesh mesh3 = getMesh();
            QuadBuilder.clipQuad(a0, b0, a1, b1, texture3, mesh3);
            float minW8 = this.padding.top;
            a0.x = 0.0f;
            a0.y = minW8;
            float maxW7 = getWidth();
            float maxH4 = getHeight();
            float minW9 = getViewHeight();
            float right3 = maxH4 - (minW9 - (this.padding.top + this.padding.height));
            b0.x = maxW7;
            b0.y = right3;
            a1.x = 0.0f;
            a1.y = minW8;
            float maxW8 = getViewWidth();
            float right4 = this.padding.top + this.padding.height;
            b1.x = maxW8;
            b1.y = right4;
            QuadBuilder instance4 = QuadBuilder.getInstance();
            AtlasRegion texture4 = getTexture();
            Mesh mesh4 = getMesh();
            QuadBuilder.clipQuad(a0, b0, a1, b1, texture4, mesh4);
            float maxH5 = getHeight();
            float minH5 = getViewHeight();
            float left9 = minH5 - (this.padding.top + this.padding.height);
            float minH6 = maxH5 - left9;
            a0.x = 0.0f;
            a0.y = minH6;
            b0.x = getWidth();
            b0.y = getHeight();
            a1.x = 0.0f;
            a1.y = this.padding.top + this.padding.height;
        }
        // Both branches share the far corner of the last slice: the texture's full width and
        // height.
        float maxWidth2 = getViewWidth();
        float maxHeight2 = getViewHeight();
        b1.x = maxWidth2;
        b1.y = maxHeight2;
        QuadBuilder instance5 = QuadBuilder.getInstance();
        AtlasRegion texture5 = getTexture();
        Mesh mesh5 = getMesh();
        QuadBuilder.clipQuad(a0, b0, a1, b1, texture5, mesh5);
        // The vectors come from a pool and go back before returning.
        Vector2.recycle(a0);
        Vector2.recycle(b0);
        Vector2.recycle(a1);
        Vector2.recycle(b1);
        getMesh().rebuild();
    }

    public final float getViewWidth() {
        return getTexture().originalWidth;
    }

    public final float getViewHeight() {
        return getTexture().originalHeight;
    }

    /**
     * Insets 10 on every side, so a 64-wide texture gets left 10 and width 44. Takes effect on the
     * next size change.
     */
    public final void updatePadding() {
        float newBackgroundWidth = getTexture().originalWidth - 10.0f;
        float newBackgroundHeight = getTexture().originalHeight - 10.0f;
        this.padding.left = 10.0f;
        this.padding.top = 10.0f;
        this.padding.width = newBackgroundWidth - 10.0f;
        this.padding.height = newBackgroundHeight - 10.0f;
    }
}
