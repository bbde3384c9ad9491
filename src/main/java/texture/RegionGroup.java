/*
 * A named bundle of regions kept in the region cache under that name. Preparing the group queues
 * each member region for load. If the name is already cached, register logs it and ignores the
 * group.
 */
package texture;

import java.util.ArrayList;

public final class RegionGroup implements Cacheable {
    private ArrayList regions = null;
    private String name = "general";

    public RegionGroup(String name) {
        regions = new ArrayList();
        this.name = name;
    }

    public final void prepare() {
        int size = regions.size();
        for (int i = 0; i < size; i++) {
            ((Cacheable) regions.get(i)).prepare();
        }
    }

    public final void add(AtlasRegion region) {
        regions.add(region);
    }

    public final void register() {
        TextureManager.getInstance().addToCache(this);
    }

    public final String getKey() {
        return name;
    }
}
