/*
 * Lazy asset reference. It stores a path (the type argument is not kept), derives the extension
 * from that path, and opens a stream through Files.openAsset only when open or read is called.
 */
package files;

import java.io.IOException;
import java.io.InputStream;

/**
 * An asset path (type 1, the only type the callers use). Nothing is opened until the file is read.
 */
public class FileHandle {
    private final String path;

    public FileHandle(String path, int type) {
        this.path = path;
    }

    public final String path() {
        return path;
    }

    public final String extension() {
        int dot = path.lastIndexOf('.');
        // Text after the last dot, without the dot: "img.png" gives "png", and a path without a
        // dot gives "".
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    public final InputStream open() throws IOException {
        // A preloaded copy is served first when Files has one.
        return Files.openAsset(path);
    }

    /** Like open, but a missing or unreadable file is an unchecked error. */
    public final InputStream read() {
        try {
            return open();
        } catch (IOException e) {
            // The unchecked error keeps the path in its message and the IOException as its cause.
            throw new RuntimeException("cannot read " + path, e);
        }
    }

    @Override
    public String toString() {
        return path;
    }
}
