/*
 * Builds a two-bone Skeleton and a SkinMesh whose one skin point is drawn as two vertices. It
 * rotates one bone 90 degrees about z, updates the skeleton, deforms, and checks both drawn
 * vertices. Each bone moves point 0 with weight 0.5, so the result is the average of leaving the
 * point still and rotating it.
 */
package app.skin;

import static org.junit.Assert.assertEquals;

import app.anim.Skeleton;
import geometry.Matrix4;
import geometry.Vector3;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import skeleton.Bone;

/** A skin point moved by two bones lands on the weighted sum of what each bone does to it. */
@RunWith(RobolectricTestRunner.class)
public class SkinMeshTest {
    /**
     * Each bone affects only skin point 0 with the given weight. Its start pose is a unit-scale
     * transform at the bind position, and its position is set there too.
     */
    private static Bone bone(long id, Vector3 bindPosition, float weight) {
        Bone b = new Bone();
        b.id = id;
        b.points = new int[] {0};
        b.weights = new float[] {weight};
        b.startPose = new Matrix4();
        b.startPose.setTransform(new Vector3(1, 1, 1), new Vector3(), bindPosition);
        b.endPose = new Matrix4();
        b.setPosition(bindPosition);
        return b;
    }

    @Test
    public void pointFollowsTheWeightedSumOfItsTwoBones() {
        Bone still = bone(1, new Vector3(0, 0, 0), 0.5f);
        Bone turning = bone(2, new Vector3(0, 0, 5), 0.5f);
        Skeleton skeleton = new Skeleton();
        skeleton.addBone(still);
        skeleton.addBone(turning);
        // 2 vertices × 3 floats × 4 bytes, in a direct buffer of native order as GL buffers need.
        FloatBuffer vertices = ByteBuffer.allocateDirect(2 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Two drawn vertices, both on skin point 0.
        SkinMesh skin = new SkinMesh(new Vector3[] {new Vector3(1, 0, 10)}, new int[] {0, 0}, vertices, skeleton);
        skin.vertexGroups = new ArrayList<int[]>();
        skin.vertexGroups.add(new int[] {0, 1});

        // The second bone turns 90 degrees about z where it was bound: alone it takes (1,0,10) to (0,1,10).
        turning.setRotationDegrees(new Vector3(0, 0, 90));
        // The skeleton is updated before deform so the bone matrices include the rotation.
        skeleton.update();
        skin.deform();

        for (int v = 0; v < 2; v++) {
            // Example: the still bone keeps (1,0,10) and the turning one gives (0,1,10), so 0.5 of
            // each is (0.5,0.5,10) for both vertices.
            assertEquals(0.5f, vertices.get(v * 3), 1e-4f);
            assertEquals(0.5f, vertices.get(v * 3 + 1), 1e-4f);
            assertEquals(10f, vertices.get(v * 3 + 2), 1e-4f);
        }
    }
}
