/*
 * Groups a geometry's position attribute with an optional texture coordinate attribute, and resets
 * both to their start for drawing.
 */
package render;

/**
 * The position and texture coordinate arrays of a geometry.
 */
public final class VertexData {
    private final VertexAttribute positions;
    private final VertexAttribute texCoords;

    public VertexData(VertexAttribute positions, VertexAttribute texCoords) {
        this.positions = positions;
        this.texCoords = texCoords;
    }

    public final VertexAttribute getPositions() {
        return positions;
    }

    public final VertexAttribute getTexCoords() {
        return texCoords;
    }

    /**
     * The arrays are drawn from client memory: GL reads them from position 0.
     */
    public final void rewind() {
        positions.getBuffer().position(0);
        // Untextured meshes have null texture coordinates, so only the positions are rewound in
        // every case.
        if (texCoords != null) {
            texCoords.getBuffer().position(0);
        }
    }
}
