/*
 * Process-wide registry and load queue for textures. Regions and groups live in a key-to-Cacheable
 * cache, and texture files live in a path-keyed map. A duplicate key is logged for the cache and
 * throws for the file map. track and untrack record requests under a lock, and a request for the
 * opposite action cancels a pending one. flush applies the queues and issues GL calls through the
 * textures: it loads a texture when its count goes from 0 to 1 and deletes it when the count drops
 * back to 0.
 */
package texture;

import android.util.Log;

import files.FileHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class TextureManager {
    private static TextureManager instance;

    private final TextureMap regionMap;
    private final TextureMap fileMap;
    private final ArrayList pendingLoad;
    private final ArrayList pendingUnload;
    private final ReentrantLock lock;

    private TextureManager() {
        regionMap = new TextureMap(0);
        fileMap = new TextureMap(1);
        pendingLoad = new ArrayList();
        pendingUnload = new ArrayList();
        lock = new ReentrantLock();
    }

    public static TextureManager getInstance() {
        if (instance == null) {
            synchronized (TextureManager.class) {
                if (instance == null) {
                    instance = new TextureManager();
                }
            }
        }
        return instance;
    }

    public static void reset() {
        // The next getInstance builds an empty manager; GL textures held by the old one are not
        // deleted here.
        instance = null;
    }

    private void flushPending() {
        // Walking from the end keeps removal by index from shifting unvisited entries. Loads run
        // before unloads so that a texture shared by a new region and a released one goes 1, 2, 1
        // instead of being deleted and then reloaded.
        for (int i = pendingLoad.size() - 1; i >= 0; i--) {
            TextureFile texture = ((AtlasRegion) pendingLoad.get(i)).texture;
            if (texture.refCount == 0) {
                texture.load();
            }
            texture.refCount++;
            pendingLoad.remove(i);
        }

        for (int j = pendingUnload.size() - 1; j >= 0; j--) {
            TextureFile texture = ((AtlasRegion) pendingUnload.get(j)).texture;
            texture.refCount--;
            pendingUnload.remove(j);
            // On the last release the GL texture is deleted and glId is reset to -1.
            if (texture.refCount == 0) {
                GlTextures.delete(texture);
                texture.glId = -1;
            }
        }
    }

    public final boolean hasRegion(String key) {
        return regionMap.entries.containsKey(key);
    }

    public final TextureFile createFile(FileHandle file) {
        HashMap hashMap = fileMap.entries;
        // A duplicate path throws, so callers look it up with getFile first.
        if (hashMap.containsKey(file.path())) {
            throw new IllegalStateException("duplicated texture file uri: " + file);
        }
        TextureFile textureFile = new TextureFile(file);
        hashMap.put(file.path(), textureFile);
        return (TextureFile) hashMap.get(file.path());
    }

    public final TextureFile createFileWithSize(FileHandle file, int w, int h) {
        // A null handle throws with the same duplicate message.
        if (file == null || fileMap.entries.containsKey(file.path())) {
            throw new IllegalStateException("duplicated texture file uri: " + file);
        }
        HashMap hashMap = fileMap.entries;
        TextureFile textureFile = new TextureFile(file, w, h);
        hashMap.put(file.path(), textureFile);
        return (TextureFile) hashMap.get(file.path());
    }

    public final AtlasRegion getRegion(String key) {
        Cacheable obj = (Cacheable) regionMap.entries.get(key);

        return (AtlasRegion) obj;
    }

    public final TextureFile getFile(String key) {
        return (TextureFile) fileMap.entries.get(key);
    }

    public final boolean isEmpty() {
        // Only pending loads count; queued unloads leave this true.
        return pendingLoad.size() == 0;
    }

    public final void track(AtlasRegion region) {
        lock.lock();

        try {
            // A region waiting to be unloaded is simply dropped from that queue, so its texture
            // keeps its current count and is not reloaded.
            int index = pendingUnload.indexOf(region);
            if (index != -1) {
                pendingUnload.remove(index);
            } else {
                pendingLoad.add(region);
            }
        } finally {
            lock.unlock();
        }
    }

    public final void loadRegions(String[] assets, RegionGroup group) {
        for (int i = 0; i < assets.length; i++) {
            // The returned list is shared and cleared on the next decode, so its regions are used
            // before moving to the next asset.
            ArrayList decodedRegions = AtlasLoader.decodeAtlas(assets[i]);

            int size = decodedRegions.size();
            for (int j = 0; j < size; j++) {
                AtlasRegion region = (AtlasRegion) decodedRegions.get(j);
                // A region whose key is already cached is logged and left out of the cache, but it
                // is still added to the group.
                addToCache(region);
                if (group != null) {
                    group.add(region);
                }
            }
        }
    }

    public final void addToCache(Cacheable cacheable) {
        if (regionMap.entries.containsKey(cacheable.getKey())) {
            Log.e("textureManger", "texture already in cache: " + cacheable.getKey());
            return;
        }
        regionMap.entries.put(cacheable.getKey(), cacheable);
    }

    /**
     * A null handle or a uri that is already registered throws IllegalStateException.
     */
    public final void addFile(BufferTexture textureFile) {
        FileHandle fileHandle = textureFile.file;
        if (fileHandle == null || fileMap.entries.containsKey(fileHandle.path())) {
            throw new IllegalStateException("duplicated texture file: " + fileHandle);
        }
        fileMap.entries.put(fileHandle.path(), textureFile);
    }

    public final void reloadAll() {
        lock.lock();

        try {
            Set<Map.Entry> entrySet = fileMap.entries.entrySet();
            Iterator iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                TextureFile texture = ((TextureFile) entry.getValue());
                // Only files still referenced after a flush are decoded and uploaded again, each
                // getting a new GL id; old ids are not deleted here.
                if (texture.refCount > 0) {
                    texture.load();
                }
            }

        } finally {
            lock.unlock();
        }
    }

    public final void untrack(AtlasRegion region) {
        lock.lock();

        try {
            int index = pendingLoad.indexOf(region);
            if (index != -1) {
                pendingLoad.remove(index);
            } else {
                pendingUnload.add(region);
            }
        } finally {
            lock.unlock();
        }
    }

    public final void flush() {
        // If another thread holds the lock, this flush is skipped rather than blocking, and
        // pending requests wait for the next call.
        if (!lock.tryLock()) {
            return;
        }

        try {
            flushPending();
        } finally {
            lock.unlock();
        }
    }
}
