/*
 * Keeps the projection and view matrices for GL. setSize and the clip-plane setters rebuild the
 * projection immediately, while lookAt writes only the view matrix. The defaults are a square
 * aspect, near 1, far 5000 and a 45-degree vertical field of view.
 */
package render;

import android.opengl.Matrix;

import geometry.Matrix4;
import geometry.Vector3;

/**
 * The 3D camera: a perspective projection over the viewport size and a look-at view matrix.
 */
public final class Scene {
    private static final float FIELD_OF_VIEW = 45.0F;
    private final Matrix4 projection = new Matrix4();
    private final Matrix4 view = new Matrix4();
    private float width = 1.0F;
    private float height = 1.0F;
    private float near = 1.0F;
    private float far = 5000.0F;

    /**
     * Looks from eye at target; up gives the camera's vertical.
     */
    public final void lookAt(Vector3 target, Vector3 eye, Vector3 up) {
        // setLookAtM takes the eye before the centre, which is the reverse of this method's
        // parameter order.
        Matrix.setLookAtM(view.values, 0, eye.x, eye.y, eye.z, target.x, target.y, target.z, up.x, up.y, up.z);
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        updateProjection();
    }

    public final void setClipPlanes(float near, float far) {
        this.near = near;
        this.far = far;
        updateProjection();
    }

    /**
     * A negative value keeps the current plane.
     */
    public final void setBounds(float near, float far) {
        // For example, setBounds(-1, 800) keeps the current near plane and sets far to 800.
        setClipPlanes(near < 0.0F ? this.near : near, far < 0.0F ? this.far : far);
    }

    public final void updateProjection() {
        // A zero or negative size falls back to aspect 1, which avoids dividing by zero before a
        // real size arrives.
        float aspect = (width > 0.0F && height > 0.0F) ? width / height : 1.0F;
        Matrix.perspectiveM(projection.values, 0, FIELD_OF_VIEW, aspect, near, far);
    }

    public final Matrix4 getProjectionMatrix() {
        return projection;
    }

    public final Matrix4 getViewMatrix() {
        return view;
    }
}
