/*
 * Holds one bone's skin data as ModelLoader reads it: indices, weights, poses.
 */
package app.model.io;

import geometry.Matrix4;

public final class BoneData {
    public int[] indices;
    public int flags;
    public long boneId;
    public float[] weights;
    public Matrix4 startPose = new Matrix4();
    public Matrix4 endPose = new Matrix4();
}
