/*
 * Off-screen text surface: an ARGB bitmap the size of its atlas region, a Canvas drawing into it,
 * and an anti-aliased Paint whose typeface comes from setTypeface.
 */
package cursor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import texture.AtlasRegion;

/**
 * The TTF text buffer: a bitmap the size of its region (the 512x512 "fonts/textbuffer" texture)
 * drawn with a Paint in the given typeface.
 */
public final class SqlCursor {
    private final AtlasRegion region;
    private final Bitmap buffer;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Set when the GL copy of the buffer has to be uploaded again. */
    private boolean dirty = true;

    public SqlCursor(AtlasRegion region) {
        this.region = region;
        // Bitmap dimensions come straight from the region's width and height.
        this.buffer = Bitmap.createBitmap(region.width, region.height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(buffer);
    }

    public SqlCursor setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    /** Called on the UI thread around GL pause/resume: no GL here, only marks the buffer stale. */
    public void sync() {
        dirty = true;
    }

    /** Queues the buffer's texture for loading, like any region. */
    public void prepare() {
        // Loading goes through the region, the same way as for any other atlas region.
        region.prepare();
    }
}
