/*
 * Releases an icon's pixel memory, skipping null and already-recycled bitmaps, so repeated calls
 * do no harm.
 */
package items;

import android.graphics.Bitmap;

/**
 * Frees the memory of catalog icons.
 */
public final class ResourceRecycler {
    private ResourceRecycler() {
    }

    public static void recycle(Bitmap icon) {
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
    }
}
