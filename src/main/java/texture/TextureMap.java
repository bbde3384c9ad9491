package texture;

import java.util.HashMap;

public final class TextureMap {
    protected final HashMap entries;

    /**
     * Both values of i give the same empty HashMap.
     */
    public TextureMap(int i) {
        if (i == 1) {
            entries = new HashMap<>();
        } else {
            entries = new HashMap<>();
        }
    }
}
