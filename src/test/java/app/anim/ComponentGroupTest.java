/*
 * Tests keyframe playback on one bone. A channel with keys at 0, 100 and 200 ms (x at 0, 10 and
 * 30; rotation 0, 90 and 90 degrees about z) drives the bone through a clip from 0 to 200 ms. tick
 * advances clip time in milliseconds scaled by the speed, and skeleton.update turns the bone's
 * values into its pose. getFrameIndex reports the key that starts the current span.
 */
package app.anim;

import static org.junit.Assert.assertEquals;

import geometry.Vector3;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import skeleton.Bone;
import skeleton.Keyframe;

/** Keyframes play: the bone is interpolated between keys, and the clip loops or stops at its end. */
@RunWith(RobolectricTestRunner.class)
public class ComponentGroupTest {
    private Bone bone;
    private Skeleton skeleton;
    private Component channel;
    private ComponentGroup animation;

    @Before
    public void setUp() {
        bone = new Bone();
        skeleton = new Skeleton();
        skeleton.addBone(bone);
        channel = new Component();
        // Added out of order: sort() puts them by time.
        channel.addKeyframe(key(200, 30, 90));
        channel.addKeyframe(key(0, 0, 0));
        channel.addKeyframe(key(100, 10, 90));
        channel.sort();
        channel.setBone(bone);
        animation = new ComponentGroup();
        animation.addComponent(channel);
        animation.addClip(new ClipRange(0, 200));
        animation.prepare();
        animation.play();
    }

    private static Keyframe key(long time, float x, float degreesAboutZ) {
        return new Keyframe(time, new Vector3(x, 0, 0), new Vector3(0, 0, degreesAboutZ), new Vector3(1, 1, 1));
    }

    @Test
    public void boneIsInterpolatedBetweenKeyframes() {
        animation.tick(50);
        skeleton.update();
        // 50 ms is halfway from key 0 (x 0) to key 100 (x 10), so x is 5.
        assertEquals(5f, bone.getPosition().x, 1e-4f);
        assertEquals(0, channel.getFrameIndex());
        // Halfway from 0 to 90 degrees about z: (1,0,0) turns to 45 degrees, then moves by x = 5.
        Vector3 p = new Vector3();
        bone.pose.transform(new Vector3(1, 0, 0), p);
        assertEquals(5f + 0.70710677f, p.x, 1e-4f);
        assertEquals(0.70710677f, p.y, 1e-4f);
    }

    @Test
    public void loopingClipWrapsToItsStart() {
        animation.setLoop(true);
        animation.tick(150);
        // 150 ms is halfway from x 10 to x 30, which gives 20 in span 1.
        assertEquals(20f, bone.getPosition().x, 1e-4f);
        assertEquals(1, channel.getFrameIndex());
        animation.tick(100); // 250 wraps to 50
        assertEquals(5f, bone.getPosition().x, 1e-4f);
        assertEquals(0, channel.getFrameIndex());
    }

    @Test
    public void clipWithoutLoopStopsAtItsEnd() {
        animation.setSpeed(0.5f);
        animation.tick(300); // 150 ms of clip time
        assertEquals(20f, bone.getPosition().x, 1e-4f);
        animation.tick(300);
        // Another 150 ms would reach 300, past the 200 ms end. Without looping, the bone holds the
        // last key, x 30, at index 2.
        assertEquals(30f, bone.getPosition().x, 1e-4f);
        assertEquals(2, channel.getFrameIndex());
        animation.reset();
        animation.tick(100);
        // Stopped: the play head stays where reset put it.
        assertEquals(0f, bone.getPosition().x, 1e-4f);
    }
}
