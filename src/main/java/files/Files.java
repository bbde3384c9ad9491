/*
 * Asset access shared through static state. init stores the AssetManager, preload copies whole
 * assets into an in-memory map, and openAsset serves a copy from that map when there is one,
 * otherwise it reads from the AssetManager. init has to run before preload or any read.
 */
package files;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Hands out FileHandles for paths. Type 1 is an asset from the AssetManager given to init.
 */
public class Files {
    /**
     * Static, so init on any Files instance sets it for every caller.
     */
    private static AssetManager assets;
    /**
     * Whole-asset bytes by path, shared across threads and guarded by its own lock; nothing in
     * this class removes entries.
     */
    private static final HashMap<String, byte[]> preloaded = new HashMap<String, byte[]>();

    public final void init(AssetManager assetManager) {
        assets = assetManager;
    }

    public final AssetManager getAssets() {
        return assets;
    }

    public static FileHandle get(String path, int type) {
        return new FileHandle(path, type);
    }

    /**
     * Reads an asset into memory now, so later reads of that path do not go to the asset again.
     */
    public static void preload(String path) {
        try {
            // Reading happens outside the lock; only the map update is synchronized.
            InputStream in = assets.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            synchronized (preloaded) {
                // Preloading the same path again replaces the stored bytes.
                preloaded.put(path, out.toByteArray());
            }
        } catch (IOException e) {
            // Failure is unchecked and names the path.
            throw new RuntimeException("cannot preload " + path, e);
        }
    }

    static InputStream openAsset(String path) throws IOException {
        synchronized (preloaded) {
            byte[] bytes = preloaded.get(path);
            if (bytes != null) {
                // Each call gets a fresh stream over the shared array, so readers never share a
                // position.
                return new java.io.ByteArrayInputStream(bytes);
            }
        }
        return assets.open(path);
    }
}
