/*
 * Builds and animates a turntable showroom. A lazily created singleton loads a model file once and
 * keeps its background group. buildScene then sets the camera, restyles the ground plane and adds
 * the current bike model, a mirrored faded copy of it and the background to the shared scene.
 * update spins the model and its copy together each frame. reset drops the instance, so the next
 * getInstance loads the data again.
 */
package app.scene2;

import app.bike.SceneManager;
import files.Files;
import app.scene3.Mesh;
import app.scene3.Node3D;
import app.model.io.ModelCache;
import app.pkg.ClientBuilder;
import render.Scene;
import geometry.Color;
import geometry.Vector3;
import scene.Model;
import scene.RenderState;

public final class ChallengeScene {
    private static ChallengeScene instance;
    private Node3D carNode;
    private Node3D shadowNode;
    private Node3D groupNode = null;
    /**
     * Shared rotation in degrees. Only z grows, and both nodes receive the same vector, so the
     * mirrored copy turns in step with the model.
     */
    Vector3 rotationDegrees = new Vector3();
    private SceneManager bikes = SceneManager.getInstance();

    private ChallengeScene() {
        ModelCache cache = ModelCache.getInstance();
        cache.load(Files.get("BelaData/xuanchechangjing.data", 1));
        this.groupNode = cache.findModel("Group_xuanchebeijing");
    }

    /**
     * Walks the node and each descendant depth-first, setting opacity 30 on every mesh model and
     * applying its render state. Nodes without a mesh or model are skipped, but their children are
     * still visited.
     */
    private static void setOpacityRecursive(Node3D node) {
        Mesh mesh = node.getMesh();
        if (mesh != null && mesh.getModel() != null) {
            mesh.getModel().setOpacity(30);
            mesh.getModel().getRenderState().apply();
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            setOpacityRecursive((Node3D) node.getChild(i));
        }
    }

    public static ChallengeScene getInstance() {
        if (instance == null) {
            instance = new ChallengeScene();
        }
        return instance;
    }

    /** A new activity builds the showroom again, on the textures it loads. */
    public static void reset() {
        instance = null;
    }

    public final void update(long deltaTime) {
        // The turntable turns 40 degrees per second of deltaTime, so 16 ms adds 0.64. Requires
        // buildScene to have set both nodes.
        this.rotationDegrees.z += (40.0f * ((float) deltaTime)) / 1000.0f;
        this.carNode.setRotationDegrees(this.rotationDegrees);
        this.shadowNode.setRotationDegrees(this.rotationDegrees);
    }

    public final void buildScene() {
        Scene camera = ClientBuilder.scene.getRenderer().getScene();
        camera.lookAt(new Vector3(0.0f, 22.0f, 0.0f), new Vector3(0.0f, -300.0f, 200.0f), Vector3.UNIT_Z);
        camera.setSize(ClientBuilder.sceneManager.getWidth(), ClientBuilder.sceneManager.getHeight());
        // Overlays and nodes are cleared first, so building again starts from an empty scene
        // before the three nodes are added.
        ClientBuilder.scene.clearOverlays();
        ClientBuilder.scene.clearNodes();
        this.carNode = this.bikes.getCurrentModel();
        this.shadowNode = this.carNode.deepCopy();
        Mesh groundMesh = ((Node3D) this.groupNode.findChild("Plane01")).getMesh();
        Model model = groundMesh.getModel();
        model.setOpacity(40);
        // The ground draws with alpha blending, no depth test, opacity 40 and white at 80% alpha.
        model.getRenderState().setBlendMode(RenderState.BLEND_MODE_ALPHA);
        model.setDepthTest(false);
        groundMesh.getModel().setColor(new Color(1.0f, 1.0f, 1.0f, 0.8f));
        // Mirror the copy vertically
        this.shadowNode.setScale(new Vector3(1.0f, 1.0f, -1.0f));
        ((Node3D) this.shadowNode.findChild("yingzi")).setVisible(false);
        // Fades every mesh of the mirrored copy, after its child was hidden, so the copy draws
        // fainter than the model.
        setOpacityRecursive(this.shadowNode);
        // Nodes are added in order: model, mirrored copy, then the background group.
        ClientBuilder.scene.addNode(this.carNode);
        ClientBuilder.scene.addNode(this.shadowNode);
        ClientBuilder.scene.addNode(this.groupNode);
    }
}
