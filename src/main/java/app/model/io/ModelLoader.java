package app.model.io;

import geometry.MathUtils;
import geometry.Vector3;

import app.pkg.ClientBuilder;

import app.scene3.Node3D;

import pool.VectorPool;

import render.Geometry;
import render.IndexBuffer;
import render.VertexAttribute;
import render.VertexData;

import skeleton.Bone;
import app.anim.Component;
import app.anim.ComponentGroup;
import app.anim.Skeleton;
import skeleton.Keyframe;

import scene.Model;
import scene.Node;
import scene.Part;

import texture.AtlasRegion;
import texture.TextureManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * Reads a model stream into shared lists that keep growing across load calls until the caller
 * clears them.
 */
public final class ModelLoader {
    /**
     * Static, so it outlives a single mesh or load; each use is preceded by an assignment from the
     * current part's loop.
     */
    private static String lastTextureName;
    private static final ModelLoader instance = new ModelLoader();
    public ArrayList sequences = new ArrayList();
    public ArrayList tracks = new ArrayList();
    public ArrayList models = new ArrayList();
    public ArrayList trackSets = new ArrayList();

    /**
     * Reads one bone and then its children depth-first, so keyframe components are added to cgr in
     * preorder.
     */
    private static Bone readNode(ComponentGroup cgr, BufferedInputStream dis) throws IOException {
        Bone n = new Bone();
        n.id = ClientBuilder.readLong( dis);
        int nameStrLen = ClientBuilder.readInt( dis);
        byte[] bu = new byte[nameStrLen];
        new DataInputStream(dis).readFully(bu, 0, nameStrLen);
        // Decoded with the platform default charset.
        n.name = new String(bu, 0, nameStrLen);
        ClientBuilder.readInt( dis);
        Vector3 vec = Vector3.obtain();
        Vector3 vec2 = Vector3.obtain();
        Vector3 vec3 = Vector3.obtain();
        ClientBuilder.readVector( dis, vec);
        ClientBuilder.readVector( dis, vec2);
        ClientBuilder.readVector( dis, vec3);
        n.setTranslation(vec);
        n.setRotation(vec2);
        n.setScale(vec3);
        Vector3.recycle(vec3);
        Vector3.recycle(vec2);
        Vector3.recycle(vec);
        // A bone without keyframes adds no Component to cgr.
        int numKeyframes = ClientBuilder.readInt( dis);
        if (numKeyframes > 0) {
            Component comp = new Component();
            for (int i = 0; i < numKeyframes; i++) {
                long time = ClientBuilder.readLong( dis);
                Vector3 pos = new Vector3();
                ClientBuilder.readVector( dis, pos);
                Vector3 rot = new Vector3();
                ClientBuilder.readVector( dis, rot);
                Vector3 scal = new Vector3();
                ClientBuilder.readVector( dis, scal);

                comp.addKeyframe(new Keyframe(time, pos, rot, scal));
            }
            // Sorting runs once, after every keyframe of this bone has been added.
            comp.sort();
            comp.setBone(n);
            cgr.addComponent(comp);
        }
        int numChildren = ClientBuilder.readInt( dis);
        if (numChildren > 0) {
            int i = 0;
            while (i < numChildren) {
                Bone node = readNode(cgr, dis);
                n.addChild(node);
                node.setParent(n);
                i++;
            }
        }
        return n;
    }

    public static ModelLoader getInstance(){
        return instance;
    }

    /**
     * Returns a node for types 3 and 1. Returns null for 2 skeleton records
     * and for any other type. Any other type reads nothing past the type int.
     */
    private Node3D readModel(BufferedInputStream dis) throws IOException {
        Node3D sc;
        int i;
        int mesh_type = ClientBuilder.readInt(dis);
        if (mesh_type == 3 || mesh_type == 1) {
            sc = new Node3D();
            long id = ClientBuilder.readLong( dis);
            int nameStrLen = ClientBuilder.readInt( dis);
            byte[] bu = new byte[nameStrLen];
            new DataInputStream(dis).readFully(bu, 0, nameStrLen);
            sc.name = new String(bu, 0, nameStrLen);
            sc.id = id;
            // The pooled vectors go back to the pool only after all three transform setters have
            // run.
            VectorPool vp = VectorPool.obtain();
            Vector3 vec = vp.vec1;
            ClientBuilder.readVector( dis, vec);
            Vector3 vec2 = vp.vec2;
            ClientBuilder.readVector( dis, vec2);
            Vector3 vec3 = vp.vec3;
            ClientBuilder.readVector( dis, vec3);
            sc.setTranslation(vec);
            sc.setRotation(vec2);
            sc.setScale(vec3);
            vp.free();
            // Only 3 carries mesh data. 1 stores just the transform and children.
            if (mesh_type == 3) {
                int positionCount = ClientBuilder.readInt( dis);
                // Three floats of 4 bytes per position, so 100 positions take 1200 bytes.
                int nb = (positionCount * 3) * 4;
                byte[] bu2 = new byte[nb];
                Vector3[] positions = new Vector3[positionCount];
                for (i = 0; i < positionCount; i++) {
                    positions[i] = new Vector3();
                }
                new DataInputStream(dis).readFully(bu2, 0, nb);
                ByteBuffer bb = ByteBuffer.allocateDirect(nb);
                bb.order(ByteOrder.nativeOrder());
                bb.put(bu2);
                // After put() the position sits at the end, so without rewind() the float view
                // would be empty.
                FloatBuffer posBuff = ((ByteBuffer) bb.rewind()).asFloatBuffer();
                posBuff.position(0);
                for (i = 0; i < positionCount; i++) {
                    // Coordinates are interleaved; position i starts at float 3*i.
                    positions[i].x = posBuff.get(3 * i);
                    positions[i].y = posBuff.get((3 * i) + 1);
                    positions[i].z = posBuff.get((3 * i) + 2);
                }
                int boneInfluenceCount = ClientBuilder.readInt( dis);
                int[] boneIndices = ClientBuilder.readInts( dis, boneInfluenceCount);
                int indexCount = ClientBuilder.readInt( dis);
                // Two bytes per 16-bit index, so 36 indices take 72 bytes and form 12 triangles.
                byte[] ib = new byte[(indexCount * 2)];
                ByteBuffer ibb = ByteBuffer.allocateDirect(indexCount * 2);
                ibb.order(ByteOrder.nativeOrder());
                new DataInputStream(dis).readFully(ib, 0, ibb.capacity());
                ibb.put(ib);
                ShortBuffer indexBuff = ((ByteBuffer) ibb.rewind()).asShortBuffer();
                indexBuff.position(0);
                int min_x = ClientBuilder.readInt( dis);
                // This float block becomes the first vertex attribute (posA).
                FloatBuffer min = ClientBuilder.readFloats( dis, min_x);
                ArrayList maxs = new ArrayList();
                int channel;
                // each channel list is terminated by -1
                while (true) {
                    channel = ClientBuilder.readInt( dis);
                    if (channel == -1) {
                        break;
                    }
                    FloatBuffer max = ClientBuilder.readFloats( dis, channel);
                    maxs.add(max);
                }
                // At least one UV channel must come before the -1, because uvs.get(0) supplies the
                // second attribute.
                ArrayList<FloatBuffer> uvs = new ArrayList<FloatBuffer>();
                while (true) {
                    channel = ClientBuilder.readInt( dis);
                    if (channel == -1) {
                        break;
                    }
                    FloatBuffer uv = ClientBuilder.readFloats( dis, channel);
                    uvs.add(uv);
                }
                // skipped block
                ClientBuilder.readFloats( dis, ClientBuilder.readInt( dis));
                Part part = new Part();
                // Each part entry starts with an int that is only compared against -1 and then
                // discarded.
                while (ClientBuilder.readInt( dis) != -1) {
                    int texNameLen = ClientBuilder.readInt( dis);
                    byte[] tb = new byte[texNameLen];
                    new DataInputStream(dis).readFully(tb, 0, texNameLen);
                    String textureName = new String(tb, 0, texNameLen);
                    float offsetX = ClientBuilder.readFloat( dis);
                    float offsetY = ClientBuilder.readFloat( dis);
                    float scaleX = ClientBuilder.readFloat( dis);
                    float scaleY = ClientBuilder.readFloat( dis);
                    Node node = new Node();
                    node.setTranslation(offsetX, offsetY);
                    node.setScale(scaleX, scaleY);
                    // only nodes with a non-identity transform are flagged
                    if (MathUtils.abs(offsetX) > 0.001 || MathUtils.abs(offsetY) > 0.001 || scaleX != 1.0F || scaleY != 1.0F) {
                        node.show();
                    }
                    AtlasRegion region = TextureManager.getInstance().getRegion(textureName);
                    if (region == null) {
                        // An unchecked exception that aborts the whole load; ModelCache catches
                        // only IOException.
                        throw new RuntimeException("Can't find texture " + textureName);
                    }
                    // Kept for the registry lookup after the loop, which uses the last texture of
                    // this part.
                    lastTextureName = textureName;
                    node.addItem(region);
                    part.addNode(node);
                }
                // An empty part leaves the mesh without a Model, and the node is marked not
                // animated.
                if (part.getNodeCount() == 0) {
                    part = null;
                }
                VertexAttribute posA = new VertexAttribute(min, indexCount, 1);
                VertexAttribute uvA = new VertexAttribute(uvs.get(0), indexCount, 0);
                VertexData vd = new VertexData(posA, uvA);
                // Triangle count is indexCount / 3.
                IndexBuffer ib2 = new IndexBuffer(indexBuff, indexCount / 3);
                Geometry mesh = new Geometry(vd, ib2);
                int num_track_nodes = ClientBuilder.readInt( dis);
                if (num_track_nodes > 0) {
                    NodeRecord tnode = new NodeRecord();
                    // Stores the mesh node's id, not a time.
                    tnode.keyframeTime = sc.id;
                    for (i = 0; i < num_track_nodes; i++) {
                        BoneData node2 = new BoneData();
                        node2.boneId = ClientBuilder.readLong( dis);
                        node2.flags = ClientBuilder.readInt( dis);
                        int num_bones = ClientBuilder.readInt( dis);
                        node2.indices = ClientBuilder.readInts( dis, num_bones);
                        // Weights are num_bones floats of 4 bytes each, decoded in native byte
                        // order like the positions.
                        byte[] bu3 = new byte[(num_bones * 4)];
                        float[] weights = new float[num_bones];
                        new DataInputStream(dis).readFully(bu3, 0, (num_bones * 4));
                        ByteBuffer bb2 = ByteBuffer.allocateDirect(num_bones * 4);
                        bb2.order(ByteOrder.nativeOrder());
                        bb2.put(bu3);
                        FloatBuffer f_weights = ((ByteBuffer) bb2.rewind()).asFloatBuffer();
                        f_weights.position(0);
                        f_weights.get(weights);
                        node2.weights = weights;
                        VectorPool vp2 = VectorPool.obtain();
                        Vector3 vec4 = vp2.vec1;
                        ClientBuilder.readVector( dis, vec4);
                        Vector3 vec5 = vp2.vec2;
                        ClientBuilder.readVector( dis, vec5);
                        Vector3 vec6 = vp2.vec3;
                        ClientBuilder.readVector( dis, vec6);
                        // The vectors are passed in reverse of the order they were read; the end
                        // pose below does the same.
                        node2.startPose.setTransform(vec6, vec5, vec4);
                        Vector3 vec7 = vp2.vec4;
                        ClientBuilder.readVector( dis, vec7);
                        Vector3 vec8 = vp2.vec5;
                        ClientBuilder.readVector( dis, vec8);
                        Vector3 vec9 = vp2.vec6;
                        ClientBuilder.readVector( dis, vec9);
                        node2.endPose.setTransform(vec9, vec8, vec7);
                        vp2.free();
                        tnode.entries.add(node2);
                    }
                    // Only non-empty records are added, so entries.get(0) in load() always has an
                    // element.
                    trackSets.add(tnode);
                    // Positions and bone indices are attached only to meshes that carry track
                    // nodes.
                    mesh.boneIndices = boneIndices;
                    mesh.positions = positions;
                }
                // Upload happens after the geometry is complete, including any skinning data.
                mesh.getVertexData().upload();
                mesh.getIndexBuffer().upload();
                app.scene3.Mesh m = new app.scene3.Mesh();
                m.setGeometry(mesh);
                if (part != null) {
                    // Meshes whose last texture name matches share one registered Model and add
                    // parts to it. A newly created Model is not added to the registry here.
                    Model mm = scene.ModelCache.getInstance().getModel(lastTextureName);
                    if (mm == null) {
                        mm = new Model();
                    }
                    mm.addPart(part);
                    m.setModel(mm);
                } else {
                    sc.setAnimated(false);
                }
                sc.setMesh(m);
            }
            int numChildren = ClientBuilder.readInt( dis);
            for (i = 0; i < numChildren; i++) {
                sc.addChild(readModel(dis));
            }
            return sc;
        }
        // skeleton records are collected separately and yield no scene node
        if (mesh_type == 2) {
            ComponentGroup cgr = new ComponentGroup();
            Skeleton skeleton = new Skeleton();
            skeleton.addBone(readNode(cgr, dis));
            sequences.add(skeleton);
            tracks.add(cgr);
        }
        return null;
    }

    public final void load(InputStream ins) throws IOException {
        BufferedInputStream dis = new BufferedInputStream(ins);
        // Three header ints are read and ignored before the record count.
        ClientBuilder.readInt( dis);
        ClientBuilder.readInt( dis);
        ClientBuilder.readInt( dis);
        int modelCount = ClientBuilder.readInt( dis);
        for (int m = 0; m < modelCount; m++) {
            Node3D model = readModel(dis);
            if (model != null) {
                models.add(model);
            }
        }
        // Linking waits until every record is read, so a skeleton and the meshes that use it may
        // appear in any order.
        for (Skeleton scene : (ArrayList<Skeleton>)sequences) {
            for (NodeRecord tnode : (ArrayList<NodeRecord>) trackSets) {
                // A record is matched to a scene by its first entry only. Every other entry's bone
                // must also exist there, or b is null on the next line.
                if (scene.findBone(((BoneData) tnode.entries.get(0)).boneId) != null) {
                    for (BoneData node : (ArrayList<BoneData>) tnode.entries) {
                        Bone b = scene.findBone(node.boneId);
                        b.boneIndices = node.indices;
                        b.weights = node.weights;
                        b.setFlags(node.flags);
                        // Poses are assigned by reference and shared with the BoneData.
                        b.startPose = node.startPose;
                        b.endPose = node.endPose;
                    }
                }
            }
        }
    }
}
