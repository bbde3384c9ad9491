/*
 * Append-only region list; add is package-private, so only code in atlas fills it.
 */
package atlas;

import java.util.ArrayList;
import java.util.Collection;

import texture.AtlasRegion;

/**
 * The regions an atlas description cuts from its page image.
 */
public final class AtlasData {
    private final ArrayList<AtlasRegion> regions = new ArrayList<AtlasRegion>();

    final void add(AtlasRegion region) {
        regions.add(region);
    }

    public final Collection<AtlasRegion> getRegions() {
        // Returns the live list, not a copy, so later adds show through.
        return regions;
    }
}
