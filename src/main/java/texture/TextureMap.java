package texture;

import java.util.HashMap;

public final class TextureMap {
    protected final HashMap entries;

    /**
     * Both kinds give the same empty HashMap.
     */
    public TextureMap(int kind) {
        if (kind == 1) {
            entries = new HashMap<>();
        } else {
            entries = new HashMap<>();
        }
    }
}
