/*
 * Streams road pieces along the bike's path. loadScene registers the prototypes, reset lays four
 * starting pieces, and update adds one piece ahead and recycles the oldest as GameConfig.bikeY
 * grows. Each new piece takes pendingType while that is not -1, and otherwise typeSequence at
 * (count + offset) mod 8. advanceCycle steps through cycleTypes and writes an eight-piece
 * transition: the old type, three type-4 pieces, then the new type. loadScene must run before
 * reset, because spawning clones prototypes and reads the markers and lightTemplate.
 */
package road;

import app.model.io.ModelCache;

import app.pkg.ClientBuilder;

import files.Files;

import app.config.GameConfig;

import app.scene3.Mesh;
import app.scene3.Node3D;

import java.util.ArrayList;

public final class RoadScheduler {
    private int offset;
    private float nextSpawnDistance = -1968.0F;
    private Node3D lightTemplate = null;
    private Node3D[] tunnelLights = new Node3D[4];
    private int[] typeSequence = new int[8];
    private ArrayList prototypes = new ArrayList();
    private int count = 0;
    private int tunnelPieces = 0;
    private RoadElement entranceElement = null;
    private RoadElement exitElement = null;
    private float totalLength = 0.0F;
    private int pendingType = 0;
    private int nextType = 0;
    private Node3D root = new Node3D("Road");
    public ArrayList placed = new ArrayList();
    private PoolSet pool = new PoolSet();
    int cycleIndex = 0;
    private static final int[] cycleTypes = new int[]{0, 1, 2, 0, 3};

    private void spawnElement(int type) {
        RoadElement element = this.pool.obtain(type, this.prototypes);
        // Pieces are laid end to end from nextSpawnDistance. After reset they sit at 0, 1968.5,
        // 3937 and 5905.5. The first update raises nextSpawnDistance to 1968 and drops the first
        // piece, which leaves totalLength at 5905.5, so the new piece goes at 7873.5.
        float position = this.nextSpawnDistance + this.totalLength;
        element.node.setPosition(0.0F, position);
        // Type 4 pieces are counted while placed. The first carries the entrance marker, the third
        // the exit marker, and each gets a light at slot tunnelPieces.
        if (element.type == 4) {
            ++this.tunnelPieces;
            if (this.tunnelPieces == 1) {
                this.entranceElement.node.setPosition(element.node.getPosition());
                if (!this.root.contains(this.entranceElement.node)) {
                    this.root.addChild(this.entranceElement.node);
                }
            } else if (this.tunnelPieces == 3) {
                this.exitElement.node.setPosition(element.node.getPosition());
                if (!this.root.contains(this.exitElement.node)) {
                    this.root.addChild(this.exitElement.node);
                }
                // Bounds become 3500 at the third tunnel piece unless the current cycle type is 2,
                // which advanceCycle gives 5500.
                if (cycleTypes[this.cycleIndex] != 2) {
                    ClientBuilder.scene.getRenderer().getScene().setBounds(-1.0F, 3500.0F);
                }
            }
            // tunnelPieces indexes tunnelLights, so at most three type-4 pieces may be placed at once.
            if (this.tunnelLights[this.tunnelPieces] == null) {
                // Each light slot clones lightTemplate once and keeps that clone, so later tunnels
                // only re-add and move it.
                this.tunnelLights[this.tunnelPieces] = this.lightTemplate.clone();
            }

            Node3D light = this.tunnelLights[this.tunnelPieces];
            if (!this.root.contains(light)) {
                this.root.addChild(light);
            }

            light.setPosition(element.node.getPosition());
        }

        this.placed.add(element);
        this.root.addChild(element.node);
        this.totalLength += element.length;
        ++this.count;
    }

    private static void tintNodes(Node3D root, String... names) {
        for(int index = 0; index < names.length; ++index) {
            String n = names[index];
            Mesh m = ((Node3D)root.findChild(n)).getMesh();
            // The mesh receives a clone of its model, and the opacity of 42 is set on that clone
            // rather than on the model the mesh held before.
            m.setModel(m.getModel().clone());
            m.getModel().setOpacity(42);
        }

    }

    public final void registerNode(Node3D node) {
        RoadElement element = new RoadElement(node);
        // The type is the count of prototypes registered before this one, so loadScene's call
        // order numbers them 0 to 7: suidao is 4, the two markers are 5 and 6, and qiaodun is 7.
        element.type = this.prototypes.size();
        if (node.name.equals("suidao_rukou")) {
            // Markers get length 0, and one clone of each is kept for spawnElement to place. The
            // prototype itself is still registered and takes its type number.
            element.length = 0.0F;
            this.entranceElement = element.clone();
        } else if (node.name.equals("suidao_chukou")) {
            element.length = 0.0F;
            this.exitElement = element.clone();
        } else {
            element.length = 1968.5F;
        }

        this.prototypes.add(element);
    }

    public final Node3D getRoot() {
        return this.root;
    }

    /**
     * The call order fixes the type numbers used by cycleTypes and advanceCycle. Do not reorder.
     */
    public final void loadScene() {
        ModelCache cache = ModelCache.getInstance();
        cache.load(Files.get("BelaData/scene.data", 1));
        Node3D xz = cache.findModel("xiaozhen");
        tintNodes(xz, "xiaozhen_gelidai_R", "xiaozhen_gelidai_L");
        this.registerNode(xz);
        Node3D sl = cache.findModel("senlin");
        tintNodes(sl, "Object176", "gelidai_liang02");
        this.registerNode(sl);
        Node3D dq = cache.findModel("daqiao");
        tintNodes(dq, "gelidun_L03", "gelidun_L06");
        this.registerNode(dq);
        Node3D xd = cache.findModel("xuedi");
        tintNodes(xd, "gelidai_L", "gelidai_R");
        this.registerNode(xd);
        Node3D sd = cache.findModel("suidao");
        tintNodes(sd, "Object98", "Object97");
        this.registerNode(sd);
        this.registerNode(cache.findModel("suidao_rukou"));
        this.registerNode(cache.findModel("suidao_chukou"));
        Node3D qd = cache.findModel("qiaodun");
        tintNodes(qd, "gelidun_L04", "gelidun_L05");
        this.registerNode(qd);
        Node3D dx = cache.findModel("dengxiang");
        this.lightTemplate = new Node3D();
        this.lightTemplate.addChild(dx);
    }

    public final synchronized void reset() {
        this.offset = 0;
        this.nextSpawnDistance = 0.0F;
        this.pendingType = 0;
        this.cycleIndex = 0;
        this.placed.clear();
        this.root.clearChildren();
        this.root.setPosition(0.0F, -6.0F);
        this.totalLength = 0.0F;
        this.count = 0;
        this.tunnelPieces = 0;

        // pendingType was just set to 0, so all four starting pieces are type 0 and totalLength
        // ends at 7874, just above the 7872 limit that update checks.
        for(int i = 0; i < 4; ++i) {
            int idx = this.count;
            int type = this.pendingType;
            if (type == -1) {
                type = this.typeSequence[(idx + this.offset) % this.typeSequence.length];
            }

            this.spawnElement(type);
        }

    }

    public final void advanceCycle() {
        // During a transition pendingType is -1, so a call then only moves cycleIndex and leaves
        // typeSequence, offset and nextType as they were.
        this.cycleIndex = (this.cycleIndex + 1) % 5;
        int nextType = cycleTypes[this.cycleIndex];
        // Example: going from cycle index 1 to 2 with pendingType 1 gives nextType 2 and the
        // sequence 1, 4, 4, 4, 7, 2, 2, 2. Leaving a type-2 cycle puts 7 first instead: 7, 4, 4,
        // 4, 0, 0, 0, 0.
        if (this.pendingType != -1) {
            this.typeSequence[0] = this.pendingType;
            this.typeSequence[1] = 4;
            this.typeSequence[2] = 4;
            this.typeSequence[3] = 4;
            this.typeSequence[4] = nextType;
            this.typeSequence[5] = nextType;
            this.typeSequence[6] = nextType;
            this.typeSequence[7] = nextType;
            if (this.pendingType == 2) {
                this.typeSequence[0] = 7;
            } else if (nextType == 2) {
                this.typeSequence[4] = 7;
            }

            // Setting offset to minus count starts the index (count + offset) at 0. With four
            // pieces placed, offset is -4; update raises it to -3 and drops a piece to count 3, so
            // the first new piece reads typeSequence[0].
            this.offset = 0 - this.count;
            this.nextType = nextType;
            this.pendingType = -1;
        }

        if (cycleTypes[this.cycleIndex] == 2) {
            ClientBuilder.scene.getRenderer().getScene().setBounds(-1.0F, 5500.0F);
        }

    }

    /**
     * Every 1968 units the bike travels (GameConfig.bikeY), adds one piece ahead and drops the
     * oldest once more than four lengths (4 × 1968 = 7872) are placed.
     */
    public final void update() {
        if (GameConfig.bikeY - this.nextSpawnDistance >= 1968.0F) {
            ++this.offset;
            this.nextSpawnDistance += 1968.0F;
            if (this.totalLength > 7872.0F) {
                RoadElement element = (RoadElement)this.placed.remove(0);
                if (element.type == 4) {
                    --this.tunnelPieces;
                }

                this.root.removeChild(element.node);
                this.pool.recycle(element);
                this.totalLength -= element.length;
                --this.count;
            }

            int idx = this.count;
            int type = this.pendingType;
            if (type == -1) {
                type = this.typeSequence[(idx + this.offset) % this.typeSequence.length];
            }

            this.spawnElement(type);
        }

        // Once offset + count reaches 8 (for example, offset 4 with count 4), all eight entries
        // have been spawned, so later pieces repeat nextType until advanceCycle plans another
        // transition.
        if (this.pendingType == -1 && this.offset + this.count >= this.typeSequence.length) {
            this.pendingType = this.nextType;
        }

    }
}
