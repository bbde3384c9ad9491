/*
 * Skeleton bone that builds its current pose recursively. updatePose composes the local transform
 * from the inherited rotation, position and scale. It then multiplies that onto the parent's pose
 * and passes the result down to every child.
 */
package skeleton;

import geometry.Matrix4;

/**
 * A skeleton bone. Its transform relative to the parent bone is set by the file and then by its
 * animation channel; pose holds the resulting skeleton-space transform after Skeleton.update().
 */
public final class Bone extends app.scene3.Bone {
    /** Skin points this bone moves and their weights, from the mesh's skin record. */
    public int[] points;
    public float[] weights;
    /** The bone's skeleton-space transform when the skin was bound, and the mesh's. */
    public Matrix4 startPose;
    public Matrix4 endPose;
    /** Current skeleton-space transform. */
    public final Matrix4 pose = new Matrix4();
    /**
     * Scratch matrix reused on every update, so no matrix is allocated per frame.
     */
    private final Matrix4 local = new Matrix4();
    private int flags;

    public void setParent(Bone parent) {
        this.parent = parent;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** pose = parentPose * (translation, rotation, scale), then the same for the children. */
    public final void updatePose(Matrix4 parentPose) {
        local.compose(rotation, position, scale);
        if (parentPose == null) {
            pose.set(local);
        } else {
            // The parent comes first, so the local translation is turned by the parent's rotation.
            // With an unrotated parent at x=10 and a local offset of x=5, the pose sits at x=15.
            Matrix4.multiply(parentPose, local, pose);
        }
        // Every child must be a skeleton.Bone, or the cast throws.
        for (int i = 0; i < getChildCount(); i++) {
            ((Bone) getChild(i)).updatePose(pose);
        }
    }
}
