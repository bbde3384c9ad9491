/*
 * One image file's GPU texture. It holds the file handle, the power-of-two wrapped size used as
 * the UV denominator, the GL id (-1 while nothing is uploaded) and a reference count adjusted by
 * TextureManager. The first constructor reads the image bounds and rounds each side up. The second
 * takes the sizes as given. load decodes and uploads the file and stores the new id.
 */
package texture;

import android.graphics.BitmapFactory;

import files.FileHandle;

public class TextureFile {
    protected final FileHandle file;
    boolean parametersDirty = false;
    protected int glId;
    protected int refCount;
    protected int wrappedWidth;
    protected int wrappedHeight;

    protected TextureFile(FileHandle file) {
        this.file = file;

        BitmapFactory.Options options = AtlasLoader.readOptions(file);
        int width = options.outWidth;
        // round the image size up to the next power of two
        width--;
        width |= width >> 1;
        width |= width >> 2;
        width |= width >> 4;
        width |= width >> 8;
        width |= width >> 16;
        wrappedWidth = width + 1;
        int height = options.outHeight;
        height--;
        height |= height >> 1;
        height |= height >> 2;
        height |= height >> 4;
        height |= height >> 8;
        height |= height >> 16;
        wrappedHeight = height + 1;
        glId = -1;
    }

    protected TextureFile(FileHandle file, int wrappedWidth, int wrappedHeight) {
        this.file = file;
        this.wrappedWidth = wrappedWidth;
        this.wrappedHeight = wrappedHeight;
        this.glId = -1;
    }

    public final int getGlId() {
        return glId;
    }

    public final int getWrappedHeight() {
        return wrappedHeight;
    }

    public final int getWrappedWidth() {
        return wrappedWidth;
    }

    public final boolean isParametersDirty() {
        return parametersDirty;
    }

    public final void clearParametersDirty() {
        parametersDirty = false;
    }

    public void load() {
        glId = GlTextures.decodeAndUpload(this);
    }

    public final String toString() {
        return "TextureFile [file=" + file
                + ", glBindId=" + glId
                + ", refCount=" + refCount
                + ", wrappedWidth=" + wrappedWidth
                + ", wrappedHeight=" + wrappedHeight
                + ", minFilter=" + "Linear"
                + ", magFilter=" + "Linear"
                + ", uWrap=" + "Repeat"
                + ", vWrap=" + "Repeat"
                + ", parametersDirty=" + parametersDirty
                + "]";
    }
}
