/*
 * Holds a mesh's vertex and index buffers for drawing, with a colour that defaults to white and
 * skin arrays that other code fills. prepare resets the read positions of both buffers before each
 * draw.
 */
package render;

import geometry.Color;
import geometry.Vector3;

/**
 * Indexed triangle geometry of a 3D mesh. Skinned meshes also keep their bind positions (skin
 * points) and the skin point each vertex follows.
 */
public final class Geometry {
    private final VertexData vertexData;
    private final IndexBuffer indexBuffer;
    public int[] vertexPoints;
    public Vector3[] positions;
    Color color = Color.WHITE;

    public Geometry(VertexData vertexData, IndexBuffer indexBuffer) {
        this.vertexData = vertexData;
        this.indexBuffer = indexBuffer;
    }

    public final VertexData getVertexData() {
        return vertexData;
    }

    public final IndexBuffer getIndexBuffer() {
        return indexBuffer;
    }

    /**
     * A geometry without vertex data counts as invalid. hasTexCoords and prepare dereference
     * vertexData, so check this first.
     */
    public final boolean isInvalid() {
        return vertexData == null;
    }

    public final boolean hasTexCoords() {
        return vertexData.getTexCoords() != null;
    }

    /**
     * Called before each draw: the arrays may have been rewritten (skinning), so GL reads them
     * again from the start.
     */
    public final void prepare() {
        vertexData.rewind();
        indexBuffer.rewind();
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color color) {
        this.color = color;
    }
}
