/*
 * Holds one or more root bones. Lookups and listings walk each tree depth-first from the roots in
 * the order they were added, and update starts each root with no parent pose.
 */
package app.anim;

import skeleton.Bone;

import java.util.ArrayList;

/**
 * The bone trees of one skeleton record.
 */
public final class Skeleton {
    private final ArrayList<Bone> roots = new ArrayList<Bone>();

    public void addBone(Bone root) {
        roots.add(root);
    }

    public Bone getRootBone() {
        // Throws when no bone was added.
        return roots.get(0);
    }

    /**
     * Returns the first bone with the id in depth-first order, or null when none has it.
     */
    public Bone findBone(long id) {
        for (int i = 0; i < roots.size(); i++) {
            Bone found = find(roots.get(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every bone, parents before children. */
    public ArrayList<Bone> getBones() {
        ArrayList<Bone> bones = new ArrayList<Bone>();
        for (int i = 0; i < roots.size(); i++) {
            collect(roots.get(i), bones);
        }
        return bones;
    }

    /** Recomputes every bone's skeleton-space pose from its current transform. */
    public void update() {
        for (int i = 0; i < roots.size(); i++) {
            roots.get(i).updatePose(null);
        }
    }

    private static Bone find(Bone bone, long id) {
        if (bone.id == id) {
            return bone;
        }
        for (int i = 0; i < bone.getChildCount(); i++) {
            // Children are cast to Bone, so every node below a root must be a bone.
            Bone found = find((Bone) bone.getChild(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(Bone bone, ArrayList<Bone> bones) {
        bones.add(bone);
        for (int i = 0; i < bone.getChildCount(); i++) {
            collect((Bone) bone.getChild(i), bones);
        }
    }
}
