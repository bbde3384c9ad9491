/*
 * Lazily created single registry that stores models under their own names and looks them up by
 * name.
 */
package scene;

import java.util.HashMap;

/**
 * Maps model names to models.
 */
public final class ModelCache {

    private static ModelCache instance;

    private HashMap models;

    private ModelCache() {
        models = new HashMap();
    }

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    public final Model getModel(final String key) {
        return (Model) models.get(key);
    }

    public final void putModel(final Model model) {
        // A model whose name is already stored replaces the earlier entry; getModel returns null
        // for unknown names.
        models.put(model.getName(), model);
    }
}
