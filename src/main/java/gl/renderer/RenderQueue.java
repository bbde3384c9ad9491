/*
 * Groups draw items into RenderLayer buckets kept in an IntMap keyed by layer number, and creates
 * a layer on first use. Layer 50 exists from construction and is the target of addToDefaultLayer.
 * clearAll empties items but keeps every layer. collectNonEmpty returns the layers that hold
 * items, sorted ascending.
 */
package gl.renderer;

import app.util.IntMap;
import app.util.MapEntry;

import app.scene3.DrawItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class RenderQueue {
    private static Comparator layerOrder = new LayerComparator();
    private IntMap layers;
    /**
     * Reused by collectNonEmpty, which returns this same list, so each call overwrites the
     * previous result.
     */
    private ArrayList sorted;

    public RenderQueue() {
        sorted = new ArrayList();
        layers = new IntMap();
        layers.put(50, new RenderLayer(50));
    }

    public final void addToDefaultLayer(DrawItem item) {
        RenderLayer layer;

        if (layers.containsKey(50)) {
            layer = (RenderLayer)layers.get(50);
        }
        else {
            layer = new RenderLayer(50);
            layers.put(50, layer);
        }

        layer.add(item);
    }

    public final void addToLayer(DrawItem item, int layerIndex) {
        RenderLayer layer;

        if (layers.containsKey(layerIndex)) {
            layer = (RenderLayer)layers.get(layerIndex);
        }
        else {
            layer = new RenderLayer(layerIndex);
            layers.put(layerIndex, layer);
        }

        layer.add(item);
    }

    public final void clearAll() {
        Iterator iterator = layers.iterator();

        while (iterator.hasNext()) {
            ((RenderLayer)((MapEntry)iterator.next()).getValue()).clear();
        }
    }

    public final ArrayList collectNonEmpty() {
        sorted.clear();

        for (Iterator iterator = layers.iterator(); iterator.hasNext();) {
            MapEntry entry = (MapEntry)iterator.next();
            if (((RenderLayer)entry.getValue()).size() > 0) {
                sorted.add(entry.getValue());
            }
        }

        // For example, non-empty layers 50 and 3 come back as [3, 50], and empty layers are left
        // out.
        Collections.sort(sorted, layerOrder);
        return sorted;
    }
}
