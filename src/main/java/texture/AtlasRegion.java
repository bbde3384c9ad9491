/*
 * A rectangle inside a texture. It stores the packed position, trimmed size, trim offsets and
 * original size, and its UV corners are computed once from the texture's power-of-two wrapped
 * size. toU and toV map a point in trimmed-frame coordinates to texture coordinates and swap axes
 * for rotated regions. fillUV flips y against the original height before mapping. prepare and
 * release queue the region for load or unload in the texture manager, which reference-counts the
 * shared texture.
 */
package texture;

import app.pkg.ClientBuilder;

import coords.UvCoord;

public final class AtlasRegion implements Cacheable {
    public final int originalHeight;
    public final int originalWidth;
    public final float offsetX;
    public final float offsetY;

    public float u0 = 0.0F;
    public float v0 = 0.0F;
    public float u1 = 1.0F;
    public float v1 = 1.0F;

    public final int width;
    public final int height;
    public final int packedX;
    public final int packedY;

    protected final TextureFile texture;

    protected boolean rotated = false;
    protected boolean trimmed = false;

    private String key;

    /**
     * Whole-image region at the origin: unrotated, untrimmed, with the original size equal to the
     * given size.
     */
    public AtlasRegion(String name, TextureFile texture, int width, int height) {
        this(name, texture, 0, 0, width, height, false);
    }

    public AtlasRegion(String name, TextureFile file, int x, int y, int w, int h, boolean rotated) {
        this(name, file, x, y, w, h, rotated, false, 0, 0, w, h);
    }

    /**
     * UVs are divided by the wrapped (padded) size, not the image size. For example, x=64, w=128
     * and wrappedWidth=512 give u0=0.125 and u1=0.375. A null texture throws IllegalStateException.
     */
    public AtlasRegion(String key, TextureFile texture, int x, int y, int w, int h, boolean rotated, boolean trimmed, int offsetX, int offsetY, int originalWidth, int originalHeight) {
        this.key = key;
        if (texture == null) throw new IllegalStateException("no file for " + key);

        this.texture = texture;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.width = w;
        this.height = h;
        this.packedX = x;
        this.packedY = y;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.trimmed = trimmed;
        this.rotated = rotated;
        this.u0 = (float) x / (float) texture.wrappedWidth;
        this.v0 = (float) y / (float) texture.wrappedHeight;
        this.u1 = (float) (x + w) / (float) texture.wrappedWidth;
        this.v1 = (float) (y + h) / (float) texture.wrappedHeight;
    }

    public final void prepare() {
        ClientBuilder.textureManager.track(this);
    }

    public final float toU(float x) {
        // x must lie in [offsetX, offsetX + width] inclusive, and anything outside throws.
        // Unrotated example: packedX 64, offsetX 0, x 32 and wrappedWidth 512 give 96 / 512 =
        // 0.1875.
        if (x < offsetX || x > offsetX + width)
            throw new RuntimeException("x value error: " + x + " texture: " + this);
        // In a rotated region, x runs along the texture's vertical axis, so it is offset from
        // packedY and divided by wrappedHeight.
        if (rotated)
            return (packedY - offsetX + x) / (float) this.texture.wrappedHeight;
        else
            return (packedX - offsetX + x) / (float) this.texture.wrappedWidth;
    }

    public final float toV(float y) {
        if (y < offsetY || y > offsetY + height)
            throw new RuntimeException("y value error: " + y + " texture: " + this);
        // A rotated y is mirrored: it is measured back from offsetY + height, offset from packedX,
        // and divided by wrappedWidth.
        if (rotated)
            return (offsetY + height + packedX - y) / (float) this.texture.wrappedWidth;
        else
            return (packedY - offsetY + y) / (float) this.texture.wrappedHeight;
    }

    public final TextureFile getTexture() {
        return texture;
    }

    public final void fillUV(float x, float y, UvCoord uv) {
        // y is flipped against the original height before mapping. For example, with
        // originalHeight 100, an input of 30 becomes 70, which must still fall inside the range
        // that toV accepts.
        y = originalHeight - y;
        // A rotated region swaps the two results: u takes toV and v takes toU.
        if (rotated) {
            uv.u = toV(y);
            uv.v = toU(x);
        } else {
            uv.u = toU(x);
            uv.v = toV(y);
        }
    }

    public final void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public final void release() {
        ClientBuilder.textureManager.untrack(this);
    }

    public final String getKey() {
        return key;
    }

    public final String toString() {
        return "{ key: " + key
                + " isRotated: " + rotated
                + " isTrimmed: " + trimmed
                + " trimmedWH: [" + width + ", " + height
                + "] originalWH: [" + originalWidth + ", " + originalHeight
                + "] offsetXY: [" + offsetX + ", " + offsetY
                + "] UV0: [" + u0 + ", " + v0
                + "] UV1: [" + u1 + ", " + v1 + "]}";
    }
}
