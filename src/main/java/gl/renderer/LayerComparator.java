/*
 * Orders RenderLayer objects by ascending layer number, so layers with lower numbers sort first.
 */
package gl.renderer;

import java.util.Comparator;

final class LayerComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        RenderLayer layerA = (RenderLayer)a;
        RenderLayer layerB = (RenderLayer)b;

        // For example, layers 3 and 50 compare as -1.
        return layerA.getLayer() > layerB.getLayer() ? 1 : layerA.getLayer() == layerB.getLayer() ? 0 : -1;
    }
}
