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

    /**
     * Creates the single instance lazily on first use.
     */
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

    /**
     * The next getInstance starts with empty maps and queues.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Loads run before unloads. A texture that loses one region and gains another in the same
     * flush therefore keeps refCount above 0 and is not deleted and re-uploaded.
     */
    private void flushPending() {
        System.currentTimeMillis();

        ArrayList arrayList = pendingLoad;
        // Walks backward so that remove(i) never shifts an entry not yet visited.
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            TextureFile texture = ((AtlasRegion) arrayList.get(i)).texture;
            // Uploads only on the 0 to 1 transition. refCount counts queued tracks, not distinct
            // regions.
            if (texture.refCount == 0) {
                System.currentTimeMillis();
                texture.load();
            }
            texture.refCount++;
            arrayList.remove(i);
        }

        ArrayList arrayList2 = pendingUnload;
        for (int j = arrayList2.size() - 1; j >= 0; j--) {
            TextureFile texture2 = ((AtlasRegion) arrayList2.get(j)).texture;
            texture2.refCount--;
            arrayList2.remove(j);
            // The last reference is gone, so the GL texture is deleted. -1 marks it unloaded, and
            // the next track reloads it.
            if (texture2.refCount == 0) {
                GlTextures.delete(texture2);
                texture2.glId = -1;
            }
        }
    }

    public final boolean hasRegion(String key) {
        return regionMap.entries.containsKey(key);
    }

    public final TextureFile createFile(FileHandle file) {
        TextureMap textureMap = fileMap;
        HashMap hashMap = textureMap.entries;
        // A repeated uri throws. Callers look the uri up with getFile first to reuse an existing
        // file.
        if (hashMap.containsKey(file.uri())) {
            throw new IllegalStateException("duplicated texture file uri: " + file);
        }
        TextureFile textureFile = new TextureFile(file);
        hashMap.put(file.uri(), textureFile);
        return (TextureFile) hashMap.get(file.uri());
    }

    public final TextureFile createFileWithSize(FileHandle file, int w, int h) {
        TextureFile textureFile;
        TextureMap textureMap = fileMap;
        if (file == null || textureMap.entries.containsKey(file.uri())) {
            throw new IllegalStateException("duplicated texture file uri: " + file);
        }
        HashMap hashMap = textureMap.entries;
        textureFile = new TextureFile(file, w, h);
        hashMap.put(file.uri(), textureFile);
        return (TextureFile) hashMap.get(file.uri());
    }

    public final AtlasRegion getRegion(String key) {
        TextureMap textureMap = regionMap;
        Cacheable obj = (Cacheable) textureMap.entries.get(key);

        // A missing key returns null. A key that holds a RegionGroup makes the cast below throw
        // ClassCastException.
        if ((obj == null) || !(obj instanceof AtlasRegion)) {
            new StringBuilder("can't get texture: ").append(key);
        }

        AtlasRegion atlasRegion = (AtlasRegion) obj;
        return atlasRegion;
    }

    public final TextureFile getFile(String key) {
        return (TextureFile) fileMap.entries.get(key);
    }

    /**
     * Checks only pending loads; queued unloads are ignored.
     */
    public final boolean isEmpty() {
        return pendingLoad.size() == 0;
    }

    /**
     * Cancels a pending untrack of the same region instead of queueing a load, so a track/untrack
     * pair never touches refCount.
     */
    public final void track(AtlasRegion region) {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();

        try {
            ArrayList arrayList = pendingUnload;
            int indexOf = arrayList.indexOf(region);
            if (indexOf != -1) {
                arrayList.remove(indexOf);
            } else {
                pendingLoad.add(region);
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    public final void loadRegions(String[] assets, RegionGroup group) {
        for (int i = 0; i < assets.length; i++) {
            // decodeAtlas returns a shared list that it clears on every call, so it is consumed
            // fully here before the next path.
            ArrayList decodedRegions = AtlasLoader.decodeAtlas(assets[i]);

            int size = decodedRegions.size();
            for (int j = 0; j < size; j++) {
                AtlasRegion region = (AtlasRegion) decodedRegions.get(j);
                addToCache(region);
                if (group != null) {
                    group.add(region);
                }
            }
        }
    }

    /**
     * The first entry under a key wins. Later duplicates are logged and dropped.
     */
    public final void addToCache(Cacheable cacheable) {
        TextureMap textureMap = regionMap;
        if (textureMap.entries.containsKey(cacheable.getKey())) {
            Log.e("textureManger", "texture already in cache: " + cacheable.getKey());
            return;
        }
        textureMap.getClass();
        String key = cacheable.getKey();
        textureMap.entries.put(key, cacheable);
    }

    /**
     * A null handle or a uri that is already registered throws IllegalStateException.
     */
    public final void addFile(BufferTexture textureFile) {
        TextureMap textureMap = fileMap;
        textureMap.getClass();
        FileHandle fileHandle = textureFile.file;
        if (fileHandle == null || textureMap.entries.containsKey(fileHandle.uri())) {
            throw new IllegalStateException("duplicated texture file: " + fileHandle);
        }
        HashMap hashMap = textureMap.entries;
        hashMap.put(fileHandle.uri(), textureFile);
        TextureFile result = (TextureFile) hashMap.get(fileHandle.uri());
    }

    /**
     * Uploads again every file that still has references and gives each a new glId. Unreferenced
     * files stay unloaded.
     */
    public final void reloadAll() {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();

        try {
            Set<Map.Entry> entrySet = fileMap.entries.entrySet();
            Iterator iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                TextureFile texture = ((TextureFile) entry.getValue());
                if (texture.refCount > 0) {
                    texture.load();
                }
            }

        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Mirrors track. It cancels a pending load instead of queueing an unload.
     */
    public final void untrack(AtlasRegion region) {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();

        try {
            ArrayList arrayList = pendingLoad;
            int indexOf = arrayList.indexOf(region);
            if (indexOf != -1) {
                arrayList.remove(indexOf);
            } else {
                pendingUnload.add(region);
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * tryLock keeps the caller from blocking. If another thread holds the lock, the queues wait
     * for the next flush.
     */
    public final void flush() {
        ReentrantLock reentrantLock = lock;
        if (!reentrantLock.tryLock()) {
            return;
        }

        try {
            flushPending();
        } finally {
            reentrantLock.unlock();
        }
    }
}
