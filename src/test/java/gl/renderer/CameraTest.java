/*
 * Runs one SceneRenderer pass on a GlStandIn and reads back the projection and modelview matrices
 * it loaded. toScreen then projects world points through them, so the test can check where the
 * camera's target, axes and clip planes land in normalized device coordinates.
 */
package gl.renderer;

import static org.junit.Assert.assertEquals;

import app.pkg.ClientBuilder;
import app.scene3.SceneRenderer;
import com.quadelio.dkpvvx.GlStandIn;
import geometry.Vector3;
import javax.microedition.khronos.opengles.GL11;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import render.Scene;

/**
 * The 3D pass loads the camera: lookAt(target, eye, up) puts the target at the centre of the
 * screen, and the clip planes bound the depth range.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private float[] projection = new float[16];
    private float[] modelview = new float[16];

    /** Normalized device coordinates of a world point. */
    private float[] toScreen(float x, float y, float z) {
        // The matrices are column-major as OpenGL stores them, so row r, column k sits at index
        // k*4+r. The point goes through modelview, then projection, then the divide by w.
        float[] world = {x, y, z, 1};
        float[] eye = new float[4];
        float[] clip = new float[4];
        for (int r = 0; r < 4; r++)
            for (int k = 0; k < 4; k++) eye[r] += modelview[k * 4 + r] * world[k];
        for (int r = 0; r < 4; r++)
            for (int k = 0; k < 4; k++) clip[r] += projection[k * 4 + r] * eye[k];
        // After the divide, x and y run from -1 to 1 across the screen, and z is -1 at the near
        // plane and 1 at the far one.
        return new float[] {clip[0] / clip[3], clip[1] / clip[3], clip[2] / clip[3]};
    }

    @Test
    public void raceCameraLooksAtTheRoadAheadOfTheBike() {
        GlStandIn gl = new GlStandIn();
        // The GL object is set both on ClientBuilder and on the renderer's GL renderer, so
        // whichever one the pass draws through records into the object read back below.
        ClientBuilder.gl = gl;
        SceneRenderer scene = new SceneRenderer();
        scene.getRenderer().getGlRenderer().setGl(gl);
        Scene camera = new Scene();
        // As the race sets it: 600 behind and 600 above the bike, looking 260 ahead, z up.
        camera.lookAt(new Vector3(0, 260, 0), new Vector3(0, -600, 600), Vector3.UNIT_Z);
        // 480 by 800 gives an aspect of 0.6, which the last check relies on.
        camera.setSize(480, 800);
        camera.setClipPlanes(200, 3500);
        scene.getRenderer().setScene(camera);

        scene.render();
        // Read after render(), so these are the matrices the pass left loaded.
        gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, projection, 0);
        gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, modelview, 0);

        float[] target = toScreen(0, 260, 0);
        assertEquals(0f, target[0], 1e-4f);
        assertEquals(0f, target[1], 1e-4f);
        // z up is screen up; x to the right stays on the right
        assertEquals(true, toScreen(0, 260, 100)[1] > 0);
        assertEquals(true, toScreen(100, 260, 0)[0] > 0);
        // the near plane is 200 from the eye along the view direction, the far plane 3500
        float[] dir = {0, 860, -600};
        float len = (float) Math.sqrt(860 * 860 + 600 * 600);
        float[] near = toScreen(0, -600 + dir[1] * 200 / len, 600 + dir[2] * 200 / len);
        float[] far = toScreen(0, -600 + dir[1] * 3500 / len, 600 + dir[2] * 3500 / len);
        assertEquals(-1f, near[2], 1e-3f);
        assertEquals(1f, far[2], 1e-3f);
        // the portrait aspect: a sideways step moves further on screen than the same step up
        float side = toScreen(50, 260, 0)[0];
        float up = toScreen(0, 260, 50)[1];
        assertEquals(true, side > up);
    }
}
