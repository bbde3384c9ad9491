/*
 * Draws one frame from a RenderQueue. render takes the queue's non-empty layers in ascending layer
 * order and sets projection, view and clears from the Scene and the default model's render state.
 * It then issues each mesh item's matrix, texture, state and draw calls through a GlRenderer.
 * flush empties every layer's items but keeps the layers. setScene must run before render or
 * update, because both dereference the scene.
 */
package gl.renderer;

import app.pkg.ClientBuilder;

import app.scene3.DrawItem;
import app.scene3.Mesh;

import geometry.Matrix4;

import java.util.ArrayList;

import scene.Model;
import scene.Node;

import render.Scene;

public final class RenderManager {
    private Scene scene;
    private RenderQueue queue = new RenderQueue();
    private GlRenderer glRenderer = new GlRenderer();
    /**
     * Supplies the render state that render applies before any item is drawn, and that
     * applyDefaults applies in full after setting the GL context.
     */
    protected Model defaultModel = new Model();

    public final void flush() {
        queue.clearAll();
    }

    public final Scene getScene() {
        return this.scene;
    }

    public final RenderQueue getQueue() {
        return this.queue;
    }

    public final GlRenderer getGlRenderer() {
        return this.glRenderer;
    }

    public final void render() {
        final int DRAW_MESH = 0;
        RenderLayer layer;
        // The returned list is the queue's reused buffer, sorted by layer number, and the next
        // collectNonEmpty call overwrites it.
        ArrayList layers = queue.collectNonEmpty();
        int layerCount = layers.size();
        glRenderer.loadProjection(scene.getProjectionMatrix());
        glRenderer.loadModelViewMatrix(scene.getViewMatrix());
        glRenderer.clearColor();
        glRenderer.clearDepth();
        // Each frame starts from the default model's state before any per-model state is applied
        // in the loop below.
        glRenderer.applyState(defaultModel.getRenderState());
        glRenderer.clear();

        for(int i = 0; i < layerCount; i++) {
            layer = (RenderLayer)layers.get(i);
            int itemCount = layer.size();

            for (int j = 0; j < itemCount; j++) {
                DrawItem item = layer.get(j);
                // Items whose owner is on layer 4 multiply in the identity matrix instead of the
                // owner's world matrix.
                Matrix4 shapeMatrix = item.getOwner().getLayer() == 4 ?
                        Matrix4.IDENTITY : item.getOwner().worldMatrix;
                glRenderer.multiplyModelViewMatrix(shapeMatrix);

                // switch on the ordinal of the item's type
                switch (item.getKind() - 1) {
                    // Only kind 1 is drawn here, since kind minus one must equal 0. Any other kind
                    // falls to default and is skipped after its matrix multiply.
                    case DRAW_MESH: {
                        Mesh mesh = (Mesh)item;
                        Model model = mesh.getModel();
                        Node node = model.getFirstPart().getFirstNode();
                        glRenderer.bindTexture(node.getCurrentItem());

                        // Visible nodes load their own texture matrix. Hidden ones load identity
                        // only while acquire() gives an entry flagged dirty, and then clear that
                        // flag.
                        if (node.isVisible()) {
                            glRenderer.loadTextureMatrix(node.getMatrix());
                        }
                        else {
                            if (glRenderer.state.matrixPool.acquire().dirty) {
                                glRenderer.loadTextureMatrix(Matrix4.IDENTITY);
                                glRenderer.state.matrixPool.acquire().dirty = false;
                            }
                        }

                        glRenderer.applyState(model.getRenderState());
                        // The color is set on the geometry right before drawMesh, so it matches
                        // this model at draw time.
                        mesh.getGeometry().setColor(model.getColor());
                        glRenderer.drawMesh(mesh.getGeometry());
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    public final void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * After a surface change: GL state again from the defaults, projection for the surface size.
     */
    public final void update() {
        applyDefaults();
        scene.setSize(ClientBuilder.renderer.getWidth(), ClientBuilder.renderer.getHeight());
    }

    public final void applyDefaults() {
        glRenderer.setGl(ClientBuilder.gl);
        glRenderer.applyStateFull(defaultModel.getRenderState());
    }
}
