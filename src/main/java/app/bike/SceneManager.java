package app.bike;

import app.model.io.ModelCache;
import app.pkg.ClientBuilder;
import geometry.Quaternion;
import app.scene3.Node3D;
import files.Files;

// Singleton State Management
public final class SceneManager {
    private static SceneManager instance = new SceneManager();

    public static SceneManager getInstance() {
        return instance;
    }

    /** A new activity loads its bikes again, on the textures it loads. */
    public static void reset() {
        instance = new SceneManager();
    }

    // Bike models already loaded, by model index.
    public Node3D[] models = new Node3D[MotoTable.motoCount];

    // The State Management. Hold Information about the current State
    private int index = -1;
    private Node3D current = null;

    public final MotoSpec getCurrentSpec() {
        return index < 0 ? null : MotoTable.motos[index];
    }

    public final Node3D getCurrentModel() { return current; }
    public final int getCurrentIndex() { return index; }

    // Loads the model on first use and makes it the current one.
    public final void activate(int index) {
        // An out-of-range index throws here, before any state changes.
        MotoSpec spec = MotoTable.motos[index];
        Node3D model = models[index];
        // Load Scene
        if(model == null) {
            var cache = ModelCache.getInstance();
            cache.load(Files.get(spec.dataPath, 1));
            model = cache.findModel(spec.groupName);
        }

        // The casts below have no null checks. A model lacking any of these five children throws,
        // and the model is then neither cached nor made current.
        Node3D weiyan = (Node3D) model.findChild("weiyan");
        Node3D cheti = (Node3D) model.findChild("cheti");
        Node3D jiasuqiliu = (Node3D) model.findChild("jiasuqiliu");
        Node3D houlun = (Node3D) model.findChild("houlun");
        Node3D yingzi = (Node3D) model.findChild("yingzi");

        jiasuqiliu.setVisible(true);
        weiyan.setVisible(false);

        yingzi.getMesh().getModel().setDepthWrite(false);
        jiasuqiliu.getMesh().getModel().setDepthWrite(false);
        weiyan.getMesh().getModel().setDepthWrite(false);

        // The model is cached only after setup succeeds, so a failed activation loads the model
        // again next time.
        models[index] = model;
        current = model;
        // Rotation is reset on every activation, cached models included.
        current.setRotation(Quaternion.IDENTITY);

        this.index = index;
    }
}
