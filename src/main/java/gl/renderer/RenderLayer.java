/*
 * Holds the draw items queued for one numbered layer, in insertion order. The layer number is
 * fixed at construction, and LayerComparator reads it to sort layers.
 */
package gl.renderer;

import app.scene3.DrawItem;

import java.util.ArrayList;

public final class RenderLayer {
    private ArrayList items;
    private int layer;
    
    public RenderLayer(int layer) {
        items = new ArrayList();
        this.layer = layer;
    }
    
    public final void add(DrawItem item) {
        items.add(item);
    }

    public final void clear() {
        items.clear();
    }

    public final DrawItem get(int index) {
        return (DrawItem) items.get(index);
    }

    public final int size() {
        return items.size();
    }

    public final int getLayer() {
        return layer;
    }
}
