/*
 * Reaches the private static map named "preloaded" in files.Files by reflection and stores the
 * bytes under path, replacing any earlier entry. The String overload encodes its text as UTF-8
 * first.
 */
package files;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Puts a test's own bytes under an asset path, through the in-memory copies that Files.preload
 * keeps, so code reading that path through a FileHandle gets them.
 */
public final class AssetBytes {
    @SuppressWarnings("unchecked")
    public static void put(String path, byte[] bytes) {
        try {
            Field field = Files.class.getDeclaredField("preloaded");
            field.setAccessible(true);
            // get(null) works because the field is static; a missing or renamed field surfaces as
            // an AssertionError.
            Map<String, byte[]> preloaded = (Map<String, byte[]>) field.get(null);
            // The write locks the map itself, so it does not interleave with other code that
            // synchronizes on the same map.
            synchronized (preloaded) {
                preloaded.put(path, bytes);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void put(String path, String text) {
        put(path, text.getBytes(StandardCharsets.UTF_8));
    }
}
