/*
 * Writes a small .data model into memory with little-endian helpers, loads it through the
 * ModelLoader singleton, and checks the node tree, mesh and skeleton that come out. The bytes in
 * model() must match the reader field by field, since one missing int shifts every later read.
 * setUp registers the box_tex region so the mesh's texture unit resolves, and each test first
 * empties the loader's shared lists. A second test feeds the same bytes through a stream that
 * returns few bytes per read. A third checks Node3D world positioning and cloning without the
 * loader.
 */
package app.model.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.anim.Skeleton;
import app.scene3.Mesh;
import app.scene3.Node3D;
import files.Files;
import geometry.Matrix4;
import geometry.Vector3;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scene.Model;
import texture.AtlasRegion;
import texture.TextureManager;

/**
 * A .data model (little-endian) read back into a node tree, each node with its own transform; a
 * node placed in world terms (its world position) or cloned keeps to that transform.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {
    /**
     * The buffer is reused; model() resets it, so every call produces the same bytes.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void i(int... values) {
        for (int v : values) {
            // write keeps only the low 8 bits, so writing v, v >> 8, v >> 16 and v >> 24 emits the
            // four bytes low first; 258 becomes 02 01 00 00.
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
        }
    }

    private void f(float... values) {
        // Floats are stored as their IEEE 754 bit patterns, so the reader can rebuild exact
        // values.
        for (float v : values) i(Float.floatToIntBits(v));
    }

    /** A group (1) or mesh (3) record's head: type, id, name, translation, rotation, scale. */
    private void node(int type, long id, String name, float... trs) {
        // The 64-bit id is split into its low and high ints; name.length() also serves as the byte
        // count, which holds only for single-byte characters.
        i(type, (int) id, (int) (id >> 32), name.length());
        out.write(name.getBytes(), 0, name.length());
        // trs holds nine floats: translation x, y, z, rotation in degrees about x, y, z, then
        // scale x, y, z.
        f(trs);
    }

    @Before
    public void setUp() {
        // reset empties the texture cache so regions from other tests do not linger, and box_tex
        // is then the one 64 by 64 region the texture unit names.
        TextureManager.reset();
        TextureManager textures = TextureManager.getInstance();
        textures.addToCache(new AtlasRegion("box_tex",
                textures.createFileWithSize(Files.get("BelaData/box_tex.png", 1), 64, 64), 64, 64));
    }

    @Test
    public void readsGroupMeshAndBoneWithSeparateTranslationRotationScale() throws IOException {
        Model boxMaterial = new Model("box_tex");
        scene.ModelCache.getInstance().putModel(boxMaterial);

        ModelLoader loader = ModelLoader.getInstance();
        // The singleton's lists keep results across loads, so they are emptied before sizes and
        // index 0 are checked.
        loader.models.clear();
        loader.skeletons.clear();
        loader.animations.clear();
        loader.skinRecords.clear();
        loader.load(new ByteArrayInputStream(model()));

        assertEquals(1, loader.models.size());
        Node3D root = (Node3D) loader.models.get(0);
        assertEquals("root", root.name);
        Node3D box = (Node3D) root.findChild("box");
        assertVector(1, 2, 3, box.getPosition());
        // local matrix = T * R(90 deg about z) * S(2): x maps to 2y, then moves by (1, 2, 3)
        Matrix4 local = box.getLocalMatrix();
        assertEquals(0f, local.values[0], 1e-4f);
        assertEquals(2f, local.values[1], 1e-4f);
        // Entries 0 and 1 give the image of the x axis and entry 12 the x translation, consistent
        // with column-major storage.
        assertEquals(1f, local.values[12], 1e-4f);
        // update pushes world matrices down from the root; with the root at (10, 0, 0), no
        // rotation and unit scale, the box's world translation is (11, 2, 3).
        root.update();
        Vector3 world = new Vector3();
        box.worldMatrix.getTranslation(world);
        assertVector(11, 2, 3, world);

        Mesh mesh = box.getMesh();
        // The mesh holds the very Model registered in the cache under the texture unit's name, not
        // a copy.
        assertSame(boxMaterial, mesh.getModel());
        assertEquals(3, mesh.getGeometry().getIndexBuffer().getCount());
        // Position entry 3 is the second vertex's x, written as 1 in model().
        assertEquals(1f, mesh.getGeometry().getVertexData().getPositions().getBuffer().get(3), 0f);

        skeleton.Bone hip = ((Skeleton) loader.skeletons.get(0)).findBone(20);
        assertEquals("hip", hip.name);
        assertVector(4, 5, 6, hip.getPosition());
        Matrix4 bone = hip.getLocalMatrix();
        // R(90 deg about y) * S(3): x maps to -3z
        assertEquals(-3f, bone.values[2], 1e-4f);
        assertTrue(Math.abs(bone.values[0]) < 1e-4f);
    }

    @Test
    public void readsBlocksFromAStreamThatDeliversFewerBytesPerRead() throws IOException {
        scene.ModelCache.getInstance().putModel(new Model("box_tex"));
        ModelLoader loader = ModelLoader.getInstance();
        loader.models.clear();
        loader.skeletons.clear();
        // The stream returns at most 5 bytes per read and reports none available, so the loader
        // must keep reading until each block is filled rather than trust a single read or
        // available().
        loader.load(new ByteArrayInputStream(model()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 5));
            }

            @Override
            public synchronized int available() {
                return 0;
            }
        });

        Mesh mesh = ((Node3D) ((Node3D) loader.models.get(0)).findChild("box")).getMesh();
        assertEquals(1f, mesh.getGeometry().getVertexData().getPositions().getBuffer().get(3), 0f);
        assertEquals("hip", ((Skeleton) loader.skeletons.get(0)).findBone(20).name);
    }

    @Test
    public void worldPositionSetUnderAParentGivesThePositionRelativeToItAndClonesKeepTheirOwn() {
        Node3D parent = new Node3D("parent");
        parent.setPosition(new Vector3(10, 0, 0));
        parent.update();
        Node3D child = new Node3D("child");
        parent.addChild(child);
        // The parent's world position after update is (10, 0, 0), so setting the world position
        // (11, 2, 3) yields the local position (1, 2, 3).
        child.setWorldPosition(new Vector3(11, 2, 3));
        assertVector(1, 2, 3, child.getPosition());

        Node3D copy = parent.clone();
        copy.setPosition(new Vector3(20, 0, 0));
        copy.update();
        // The clone is moved to (20, 0, 0) and updated while the original still reports (10, 0,
        // 0), so the two do not share a transform.
        assertVector(10, 0, 0, parent.getWorldPosition());
    }

    private static void assertVector(float x, float y, float z, Vector3 v) {
        assertEquals(x, v.x, 1e-4f);
        assertEquals(y, v.y, 1e-4f);
        assertEquals(z, v.z, 1e-4f);
    }

    private byte[] model() {
        out.reset();
        i(1, 0, 0, 2);
        // a group moved 10 along x, holding one textured triangle
        node(1, 10, "root", 10, 0, 0, 0, 0, 0, 1, 1, 1);
        i(1);
        node(3, 11, "box", 1, 2, 3, 0, 0, 90, 2, 2, 2);
        // no skin positions, no bone indices, 3 indices
        i(0, 0, 3);
        out.write(new byte[] {0, 0, 1, 0, 2, 0}, 0, 6);
        // Nine position floats follow, giving the triangle (0, 0, 0), (1, 0, 0), (0, 1, 0).
        i(9);
        f(0, 0, 0, 1, 0, 0, 0, 1, 0);
        // no normal channels; one uv channel; an empty skipped block
        i(-1);
        // Six uv floats follow, two per vertex.
        i(6);
        f(0, 0, 1, 0, 0, 1);
        i(-1, 0);
        // one texture unit: marker, name, offset, scale; then the end marker
        i(0, 7);
        out.write("box_tex".getBytes(), 0, 7);
        f(0, 0, 1, 1);
        // end of units, no skin tracks, no children
        i(-1, 0, 0);
        // skeleton: bone id, name, an ignored int, t, r, s, no keyframes, no children
        i(2, 20, 0, 3);
        out.write("hip".getBytes(), 0, 3);
        i(0);
        // The bone's translation (4, 5, 6), rotation of 90 degrees about y and scale 3 are what
        // the hip assertions read back.
        f(4, 5, 6, 0, 90, 0, 3, 3, 3);
        i(0, 0);
        return out.toByteArray();
    }
}
