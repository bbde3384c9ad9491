/*
 * Skins a mesh on the CPU by linear blending. The constructor keeps every skeleton bone that lists
 * skin points and precomputes inverse(startPose) * endPose for each. deform then applies each such
 * bone's current pose to the rest points, accumulates weighted sums per point, divides by the
 * summed weight, and writes the result into the shared vertex buffer for every vertex in that
 * point's group. deform does nothing until vertexGroups is assigned.
 */
package app.skin;

import android.opengl.Matrix;

import app.anim.Skeleton;
import geometry.Vector3;
import skeleton.Bone;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * The skin of a rig. Each skin point (a rest position of the mesh) is moved by the bones that list
 * it, as the weighted sum of their transforms; every drawn vertex then takes the moved position of
 * the point it follows.
 */
public final class SkinMesh {
    /** Rest position of each skin point. */
    public Vector3[] points;
    /** For each drawn vertex, the skin point it follows. */
    public int[] vertexPoints;
    /** For each skin point, its drawn vertices (grouped by the caller from vertexPoints). */
    public ArrayList<int[]> vertexGroups;
    /** Drawn vertex positions, xyz per vertex. */
    private final FloatBuffer vertices;
    /** Bones that move the skin, and for each: inverse(startPose) * endPose. */
    private final ArrayList<Bone> skinBones = new ArrayList<Bone>();
    /**
     * Parallel to skinBones: the matrix at index b belongs to the bone at index b.
     */
    private final ArrayList<float[]> bindMatrices = new ArrayList<float[]>();
    /**
     * Three floats per skin point holding the weighted x, y and z sums; cleared at the start of
     * every deform.
     */
    private final float[] sums;
    /**
     * Total bone weight per skin point, used to normalise sums.
     */
    private final float[] weights;
    /**
     * Scratch matrix and vectors reused on every deform, so no arrays are allocated per frame.
     */
    private final float[] matrix = new float[16];
    private final float[] in = new float[4];
    private final float[] out = new float[4];

    public SkinMesh(Vector3[] points, int[] vertexPoints, FloatBuffer vertices, Skeleton skeleton) {
        this.points = points;
        this.vertexPoints = vertexPoints;
        this.vertices = vertices;
        this.sums = new float[points.length * 3];
        this.weights = new float[points.length];
        ArrayList<Bone> all = skeleton.getBones();
        for (int i = 0; i < all.size(); i++) {
            Bone bone = all.get(i);
            // A bone with no point list never moves the skin, so it is left out of skinBones and
            // costs nothing in deform.
            if (bone.points == null) {
                continue;
            }
            float[] inverse = new float[16];
            float[] bind = new float[16];
            Matrix.invertM(inverse, 0, bone.startPose.values, 0);
            // Column-major Android Matrix product; deform multiplies the bone's current pose on
            // the left of this.
            Matrix.multiplyMM(bind, 0, inverse, 0, bone.endPose.values, 0);
            skinBones.add(bone);
            bindMatrices.add(bind);
        }
    }

    /** Moves the drawn vertices to the bones' current poses (Skeleton.update() first). */
    public void deform() {
        // Without vertex groups there is nowhere to write the moved points.
        if (vertexGroups == null) {
            return;
        }
        java.util.Arrays.fill(sums, 0.0F);
        java.util.Arrays.fill(weights, 0.0F);
        // w = 1 so the translation column of each matrix moves the point.
        in[3] = 1.0F;
        for (int b = 0; b < skinBones.size(); b++) {
            Bone bone = skinBones.get(b);
            // matrix = pose * inverse(startPose) * endPose for this bone, applied to rest
            // positions below.
            Matrix.multiplyMM(matrix, 0, bone.pose.values, 0, bindMatrices.get(b), 0);
            for (int k = 0; k < bone.points.length; k++) {
                int point = bone.points[k];
                float w = bone.weights[k];
                in[0] = points[point].x;
                in[1] = points[point].y;
                in[2] = points[point].z;
                Matrix.multiplyMV(out, 0, matrix, 0, in, 0);
                sums[point * 3] += w * out[0];
                sums[point * 3 + 1] += w * out[1];
                sums[point * 3 + 2] += w * out[2];
                // Dividing by the summed weight means weights need not add up to 1. Two bones with
                // weight 0.2 each that move a point to x = 2 and x = 4 give sums 1.2 and weight
                // 0.4, so the point ends at x = 3.
                weights[point] += w;
            }
        }
        for (int point = 0; point < points.length; point++) {
            float w = weights[point];
            // A point no bone touched keeps its rest position.
            float x = w > 0.0F ? sums[point * 3] / w : points[point].x;
            float y = w > 0.0F ? sums[point * 3 + 1] / w : points[point].y;
            float z = w > 0.0F ? sums[point * 3 + 2] / w : points[point].z;
            // vertexGroups needs one entry per skin point, in point order.
            int[] group = vertexGroups.get(point);
            for (int i = 0; i < group.length; i++) {
                // Absolute puts: the buffer's position is left unchanged.
                vertices.put(group[i] * 3, x);
                vertices.put(group[i] * 3 + 1, y);
                vertices.put(group[i] * 3 + 2, z);
            }
        }
    }
}
