/*
 * Parses a binary model stream into scene nodes, skeletons with their animations, and per-mesh
 * skin records, then binds the skin data onto skeleton bones. load reads a header and a count of
 * top-level records; readModel handles each record and recurses for children, while readNode walks
 * a skeleton's bone tree. Results accumulate in the four public lists of the single shared
 * instance, which the caller must clear between loads. Skin records are bound only after every
 * record is read, so a mesh record may appear before or after its skeleton.
 */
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

public final class ModelLoader {
    /**
     * Texture name of the last texture node read in any part; it is static, so it carries over
     * between meshes, and it picks the Model for the mesh being built.
     */
    private static String lastTextureName;
    private static final ModelLoader instance = new ModelLoader();
    public ArrayList skeletons = new ArrayList();
    public ArrayList animations = new ArrayList();
    public ArrayList models = new ArrayList();
    public ArrayList skinRecords = new ArrayList();

    /**
     * Reads one bone and then its children depth-first, so keyframe components are added to
     * animation in preorder.
     */
    private static Bone readNode(ComponentGroup animation, BufferedInputStream dis) throws IOException {
        Bone bone = new Bone();
        // Bone layout: id, name length and bytes, one int read and discarded, translation,
        // rotation and scale vectors, a keyframe count with its keyframes, then a child count and
        // the children.
        bone.id = ClientBuilder.readLong( dis);
        int nameStrLen = ClientBuilder.readInt( dis);
        byte[] nameBytes = new byte[nameStrLen];
        new DataInputStream(dis).readFully(nameBytes, 0, nameStrLen);
        // This String constructor decodes with the platform default charset.
        bone.name = new String(nameBytes, 0, nameStrLen);
        ClientBuilder.readInt( dis);
        Vector3 translation = Vector3.obtain();
        Vector3 rotation = Vector3.obtain();
        Vector3 scale = Vector3.obtain();
        ClientBuilder.readVector( dis, translation);
        ClientBuilder.readVector( dis, rotation);
        ClientBuilder.readVector( dis, scale);
        bone.setPosition(translation);
        bone.setRotationDegrees(rotation);
        bone.setScale(scale);
        Vector3.recycle(scale);
        Vector3.recycle(rotation);
        Vector3.recycle(translation);
        // A bone without keyframes adds no Component to animation.
        int numKeyframes = ClientBuilder.readInt( dis);
        if (numKeyframes > 0) {
            Component comp = new Component();
            for (int i = 0; i < numKeyframes; i++) {
                long time = ClientBuilder.readLong( dis);
                // Keyframe vectors are allocated fresh rather than pooled, because each one is
                // handed to its Keyframe.
                Vector3 keyPosition = new Vector3();
                ClientBuilder.readVector( dis, keyPosition);
                Vector3 keyRotation = new Vector3();
                ClientBuilder.readVector( dis, keyRotation);
                Vector3 keyScale = new Vector3();
                ClientBuilder.readVector( dis, keyScale);

                comp.addKeyframe(new Keyframe(time, keyPosition, keyRotation, keyScale));
            }
            // Sorted once after all keyframes are added rather than on each insertion.
            comp.sort();
            comp.setBone(bone);
            animation.addComponent(comp);
        }
        int numChildren = ClientBuilder.readInt( dis);
        if (numChildren > 0) {
            int i = 0;
            while (i < numChildren) {
                // Each child consumes its whole subtree from the stream before the next sibling is
                // read, so recursion depth equals the tree depth.
                Bone child = readNode(animation, dis);
                bone.addChild(child);
                child.setParent(bone);
                i++;
            }
        }
        return bone;
    }

    public static ModelLoader getInstance(){
        return instance;
    }

    /**
     * Returns a node for types 3 and 1. Returns null for 2 skeleton records
     * and for any other type. Any other type reads nothing past the type int.
     */
    private Node3D readModel(BufferedInputStream dis) throws IOException {
        Node3D model;
        int i;
        // Record types handled: 3 is a mesh node, 1 a transform-only node, 2 a skeleton.
        int recordType = ClientBuilder.readInt(dis);
        if (recordType == 3 || recordType == 1) {
            model = new Node3D();
            long id = ClientBuilder.readLong( dis);
            int nameStrLen = ClientBuilder.readInt( dis);
            byte[] nameBytes = new byte[nameStrLen];
            new DataInputStream(dis).readFully(nameBytes, 0, nameStrLen);
            model.name = new String(nameBytes, 0, nameStrLen);
            model.id = id;
            // The pool supplies three scratch vectors, freed once the three transform setters have
            // run.
            VectorPool vp = VectorPool.obtain();
            Vector3 translation = vp.vec1;
            ClientBuilder.readVector( dis, translation);
            Vector3 rotation = vp.vec2;
            ClientBuilder.readVector( dis, rotation);
            Vector3 scale = vp.vec3;
            ClientBuilder.readVector( dis, scale);
            model.setPosition(translation);
            model.setRotationDegrees(rotation);
            model.setScale(scale);
            vp.free();
            // Only 3 carries mesh data. 1 stores just the transform and children.
            if (recordType == 3) {
                int positionCount = ClientBuilder.readInt( dis);
                // Three floats of four bytes per position: 100 positions need 1200 bytes.
                int positionByteCount = (positionCount * 3) * 4;
                byte[] positionBytes = new byte[positionByteCount];
                Vector3[] positions = new Vector3[positionCount];
                for (i = 0; i < positionCount; i++) {
                    positions[i] = new Vector3();
                }
                new DataInputStream(dis).readFully(positionBytes, 0, positionByteCount);
                ByteBuffer positionBuffer = ByteBuffer.allocateDirect(positionByteCount);
                // Positions are decoded in the machine's native byte order rather than a fixed
                // one.
                positionBuffer.order(ByteOrder.nativeOrder());
                positionBuffer.put(positionBytes);
                // rewind moves the buffer back to 0 after put so the float view starts at the
                // first value; the cast is needed where rewind is declared to return Buffer.
                FloatBuffer posBuff = ((ByteBuffer) positionBuffer.rewind()).asFloatBuffer();
                posBuff.position(0);
                for (i = 0; i < positionCount; i++) {
                    // Absolute gets read float 3i, 3i+1 and 3i+2 without moving the position;
                    // position 5 reads floats 15, 16 and 17.
                    positions[i].x = posBuff.get(3 * i);
                    positions[i].y = posBuff.get((3 * i) + 1);
                    positions[i].z = posBuff.get((3 * i) + 2);
                }
                int vertexPointCount = ClientBuilder.readInt( dis);
                // vertexPoints, like positions, is kept only when the mesh has skin data;
                // otherwise reading it just advances the stream.
                int[] vertexPoints = ClientBuilder.readInts( dis, vertexPointCount);
                int indexCount = ClientBuilder.readInt( dis);
                // Indices are 16-bit, two bytes each: 36 indices take 72 bytes.
                byte[] indexBytes = new byte[(indexCount * 2)];
                ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(indexCount * 2);
                indexByteBuffer.order(ByteOrder.nativeOrder());
                new DataInputStream(dis).readFully(indexBytes, 0, indexByteBuffer.capacity());
                indexByteBuffer.put(indexBytes);
                ShortBuffer indexBuff = ((ByteBuffer) indexByteBuffer.rewind()).asShortBuffer();
                indexBuff.position(0);
                int vertexFloatCount = ClientBuilder.readInt( dis);
                FloatBuffer vertices = ClientBuilder.readFloats( dis, vertexFloatCount);
                // Each channel entry is a length followed by that many floats.
                ArrayList channels = new ArrayList();
                int channelLength;
                // each channel list is terminated by -1
                while (true) {
                    channelLength = ClientBuilder.readInt( dis);
                    if (channelLength == -1) {
                        break;
                    }
                    FloatBuffer channelData = ClientBuilder.readFloats( dis, channelLength);
                    channels.add(channelData);
                }
                // UV channels use the same length-prefixed layout; only the first one is used
                // below.
                ArrayList<FloatBuffer> uvs = new ArrayList<FloatBuffer>();
                while (true) {
                    channelLength = ClientBuilder.readInt( dis);
                    if (channelLength == -1) {
                        break;
                    }
                    FloatBuffer uv = ClientBuilder.readFloats( dis, channelLength);
                    uvs.add(uv);
                }
                // skipped block
                ClientBuilder.readFloats( dis, ClientBuilder.readInt( dis));
                Part part = new Part();
                // Each texture node begins with an int that acts only as a list marker: -1 ends
                // the list and any other value is discarded.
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
                    // A texture name unknown to TextureManager aborts the whole load with a
                    // RuntimeException, which ModelCache.load does not catch.
                    AtlasRegion region = TextureManager.getInstance().getRegion(textureName);
                    if (region == null) {
                        throw new RuntimeException("Can't find texture " + textureName);
                    }
                    // After the loop this holds the last node's texture name, which selects the
                    // shared Model below.
                    lastTextureName = textureName;
                    node.addItem(region);
                    part.addNode(node);
                }
                // An empty part leaves the mesh without a Model, and the node is hidden.
                if (part.getNodeCount() == 0) {
                    part = null;
                }
                VertexAttribute posA = new VertexAttribute(vertices, indexCount, 1);
                // uvs.get(0) needs at least one UV channel in the record, otherwise it throws
                // IndexOutOfBoundsException.
                VertexAttribute uvA = new VertexAttribute(uvs.get(0), indexCount, 0);
                VertexData vertexData = new VertexData(posA, uvA);
                // The buffer is given the triangle count; integer division drops any remainder, so
                // 36 indices and 37 indices both give 12.
                IndexBuffer indexBuffer = new IndexBuffer(indexBuff, indexCount / 3);
                Geometry geometry = new Geometry(vertexData, indexBuffer);
                int boneDataCount = ClientBuilder.readInt( dis);
                if (boneDataCount > 0) {
                    // One record per skinned mesh, tagged with this node's id so its entries can
                    // be traced back to the mesh.
                    NodeRecord record = new NodeRecord();
                    record.meshId = model.id;
                    for (i = 0; i < boneDataCount; i++) {
                        BoneData boneData = new BoneData();
                        // Entry layout: bone id, flags, point count, that many index ints, that
                        // many weight floats, then start and end transforms as three vectors each.
                        boneData.boneId = ClientBuilder.readLong( dis);
                        boneData.flags = ClientBuilder.readInt( dis);
                        int pointCount = ClientBuilder.readInt( dis);
                        boneData.indices = ClientBuilder.readInts( dis, pointCount);
                        // Weights are pointCount floats of 4 bytes each, decoded in native byte
                        // order like the positions.
                        byte[] weightBytes = new byte[(pointCount * 4)];
                        float[] weights = new float[pointCount];
                        new DataInputStream(dis).readFully(weightBytes, 0, (pointCount * 4));
                        ByteBuffer weightByteBuffer = ByteBuffer.allocateDirect(pointCount * 4);
                        weightByteBuffer.order(ByteOrder.nativeOrder());
                        weightByteBuffer.put(weightBytes);
                        FloatBuffer weightBuffer = ((ByteBuffer) weightByteBuffer.rewind()).asFloatBuffer();
                        weightBuffer.position(0);
                        weightBuffer.get(weights);
                        boneData.weights = weights;
                        // Six scratch vectors cover both poses and are released once both matrices
                        // are set.
                        VectorPool posePool = VectorPool.obtain();
                        Vector3 startTranslation = posePool.vec1;
                        ClientBuilder.readVector( dis, startTranslation);
                        Vector3 startRotation = posePool.vec2;
                        ClientBuilder.readVector( dis, startRotation);
                        Vector3 startScale = posePool.vec3;
                        ClientBuilder.readVector( dis, startScale);
                        // setTransform takes scale, rotation, translation, the reverse of the
                        // order they are read from the file.
                        boneData.startPose.setTransform(startScale, startRotation, startTranslation);
                        Vector3 endTranslation = posePool.vec4;
                        ClientBuilder.readVector( dis, endTranslation);
                        Vector3 endRotation = posePool.vec5;
                        ClientBuilder.readVector( dis, endRotation);
                        Vector3 endScale = posePool.vec6;
                        ClientBuilder.readVector( dis, endScale);
                        boneData.endPose.setTransform(endScale, endRotation, endTranslation);
                        posePool.free();
                        record.entries.add(boneData);
                    }
                    // Added to the instance list so load can bind it to a skeleton once all
                    // records are read.
                    skinRecords.add(record);
                    // Positions and vertex points are attached only to meshes that carry skin
                    // records.
                    geometry.vertexPoints = vertexPoints;
                    geometry.positions = positions;
                }
                // Rewound once the geometry is complete, including any skinning data.
                geometry.getVertexData().rewind();
                geometry.getIndexBuffer().rewind();
                app.scene3.Mesh mesh = new app.scene3.Mesh();
                mesh.setGeometry(geometry);
                if (part != null) {
                    // A Model already cached under the last texture name is reused, so meshes
                    // sharing that texture add their parts to the same Model; otherwise a new
                    // Model is built.
                    Model material = scene.ModelCache.getInstance().getModel(lastTextureName);
                    if (material == null) {
                        material = new Model();
                    }
                    material.addPart(part);
                    mesh.setModel(material);
                } else {
                    model.setVisible(false);
                }
                model.setAttachment(mesh);
            }
            // Types 1 and 3 both end with a child count; each child is a full record read
            // recursively, so nesting in the scene follows nesting in the file.
            int numChildren = ClientBuilder.readInt( dis);
            for (i = 0; i < numChildren; i++) {
                model.addChild(readModel(dis));
            }
            return model;
        }
        // skeleton records are collected separately and yield no scene node
        if (recordType == 2) {
            // Each skeleton record yields one Skeleton with a single root bone plus a
            // ComponentGroup, and both lists grow together, so index i of skeletons matches index
            // i of animations.
            ComponentGroup animation = new ComponentGroup();
            Skeleton skeleton = new Skeleton();
            skeleton.addBone(readNode(animation, dis));
            skeletons.add(skeleton);
            animations.add(animation);
        }
        // Reached for type 2 and for unknown types; load drops these nulls.
        return null;
    }

    public final void load(InputStream ins) throws IOException {
        BufferedInputStream dis = new BufferedInputStream(ins);
        // Three header ints are read and ignored before the top-level record count.
        ClientBuilder.readInt( dis);
        ClientBuilder.readInt( dis);
        ClientBuilder.readInt( dis);
        int modelCount = ClientBuilder.readInt( dis);
        for (int m = 0; m < modelCount; m++) {
            Node3D model = readModel(dis);
            // Skeleton records come back as null and are therefore kept out of models.
            if (model != null) {
                models.add(model);
            }
        }
        // For each skeleton, every skin record whose bones it holds has its entries copied onto
        // those bones; a record matching several skeletons is applied to each, and records always
        // have at least one entry since they are only created when the entry count is positive.
        for (Skeleton skeleton : (ArrayList<Skeleton>)skeletons) {
            for (NodeRecord record : (ArrayList<NodeRecord>) skinRecords) {
                // A record is matched to a skeleton by its first entry only. Every other entry's
                // bone must also exist there, or bone is null on the next line.
                if (skeleton.findBone(((BoneData) record.entries.get(0)).boneId) != null) {
                    for (BoneData boneData : (ArrayList<BoneData>) record.entries) {
                        Bone bone = skeleton.findBone(boneData.boneId);
                        // Bones receive the entry's arrays and Matrix4 objects by reference, so
                        // bone and BoneData share them.
                        bone.points = boneData.indices;
                        bone.weights = boneData.weights;
                        bone.setFlags(boneData.flags);
                        bone.startPose = boneData.startPose;
                        bone.endPose = boneData.endPose;
                    }
                }
            }
        }
    }
}
