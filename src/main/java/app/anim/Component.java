/*
 * Holds keyframes in a list that sort orders by time. apply assumes that order: it scans from the
 * first keyframe for the last one not after the time, then passes the pair around it and a
 * fraction to setPose. setPose writes position, scale and rotation to the bone from setBone, which
 * must be set before posing. frameIndex records which keyframe was used.
 */
package app.anim;

import geometry.Quaternion;
import geometry.Vector3;
import skeleton.Bone;
import skeleton.Keyframe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The keyframes of one bone. Posing at a time interpolates between the two keyframes around it
 * (linear for translation and scale, slerp for rotation) and writes the result to the bone.
 */
public final class Component {
    private final ArrayList<Keyframe> keyframes = new ArrayList<Keyframe>();
    private Bone bone;
    /** The last keyframe at or before the time posed last. */
    private int frameIndex;

    public void addKeyframe(Keyframe keyframe) {
        keyframes.add(keyframe);
    }

    public void sort() {
        Collections.sort(keyframes, new Comparator<Keyframe>() {
            @Override
            public int compare(Keyframe a, Keyframe b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
    }

    public void setBone(Bone bone) {
        this.bone = bone;
    }

    public Keyframe getKeyframe(int index) {
        return keyframes.get(index);
    }

    public int getKeyframeCount() {
        return keyframes.size();
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    /** Poses the bone at time (ms); before the first or past the last keyframe it holds that one. */
    public void apply(float time) {
        // Example with keyframes at 0, 100 and 200 ms: time 150 stops at index 1 and poses halfway
        // (t = 0.5) toward 200; time -5 holds index 0; time 250 holds index 2. An empty list
        // throws.
        int last = keyframes.size() - 1;
        int i = 0;
        while (i < last && keyframes.get(i + 1).getTime() <= time) {
            i++;
        }
        frameIndex = i;
        Keyframe a = keyframes.get(i);
        if (i == last || time <= a.getTime()) {
            setPose(a, a, 0.0F);
            return;
        }
        Keyframe b = keyframes.get(i + 1);
        setPose(a, b, (time - a.getTime()) / (float) (b.getTime() - a.getTime()));
    }

    /** Poses the bone at keyframe index, or at the last keyframe when there are fewer. */
    public void applyKeyframe(int index) {
        // Example: index 7 on a channel with five keyframes poses keyframe 4.
        frameIndex = Math.min(index, keyframes.size() - 1);
        Keyframe k = keyframes.get(frameIndex);
        setPose(k, k, 0.0F);
    }

    private void setPose(Keyframe a, Keyframe b, float t) {
        // The temporary vector comes from a pool and goes back after both position and scale are
        // set.
        Vector3 v = Vector3.obtain();
        v.set(a.position.x + (b.position.x - a.position.x) * t, a.position.y + (b.position.y - a.position.y) * t,
                a.position.z + (b.position.z - a.position.z) * t);
        bone.setPosition(v);
        v.set(a.scale.x + (b.scale.x - a.scale.x) * t, a.scale.y + (b.scale.y - a.scale.y) * t,
                a.scale.z + (b.scale.z - a.scale.z) * t);
        bone.setScale(v);
        Vector3.recycle(v);
        Quaternion q = new Quaternion();
        q.slerp(a.rotation, b.rotation.clone(), t);
        bone.setRotation(q);
    }
}
