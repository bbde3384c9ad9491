/*
 * Drives the game from GLSurfaceView's render thread. The constructor attaches the renderer to the
 * view. The first surface creation builds the render state, the camera and the scene and loads the
 * cover scene, while later creations only reload textures. Each frame ticks the race timer and,
 * unless the timer is paused, advances events, tweens and scenes. It then clears the buffers,
 * renders the 3D scene and draws the scene manager's 2D layer on a reset GL state. Size changes
 * store the dimensions that onSurfaceCreated reads through ClientBuilder.renderer.
 */
package com.quadelio.dkpvvx;

import android.opengl.GLSurfaceView;

import app.config.GameConfig;
import app.events.EventManager;
import app.pkg.ClientBuilder;
import geometry.Color;
import geometry.Vector3;
import app.scene.GlRenderer;
import scene.RenderState;
import texture.GlTextures;
import app.timer.NanoTimer;
import app.scene3.SceneRenderer;
import render.Scene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final public class GameRenderer implements GLSurfaceView.Renderer {

	public GLSurfaceView glView;
	protected int shortSide = 0;
	protected int longSide = 0;
	protected int width = 0;
	protected int height = 0;
	private boolean initialized = false;
	private RenderState renderState;

	public final int getLongSide() {return longSide;}
	public final int getShortSide() {return shortSide;}
	/** The surface size in pixels as the GL view has it. */
	public final int getWidth() {return width;}
	public final int getHeight() {return height;}

    /**
     * setRenderer starts the view's render thread and can be called only once per view, so each
     * view gets one GameRenderer.
     */
    public GameRenderer(GLSurfaceView glSurface) {
		glView = glSurface;
		glView.setRenderer(this);
		glView.requestFocus();
		glView.setFocusableInTouchMode(true);
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		ClientBuilder.gl = gl;
		GlTextures.setGl(gl);
        // The 2D renderer takes the new context before any texture is uploaded to it.
        GlRenderer.getInstance().init(gl);
        // initialized keeps the scene built on the first context from being built again when the
        // surface is recreated.
        if (!initialized) {
            GameConfig.getInstance().settings.load();
            renderState = new RenderState();
            renderState.setDepthTest(false);
            renderState.setDepthWrite(false);
            // Depth test and depth writes are off and blending uses premultiplied alpha;
            // onDrawFrame applies this state after the 3D render, for the 2D pass.
            renderState.setBlendMode(RenderState.BLEND_MODE_PREMULT_ALPHA);
            SceneRenderer scene = new SceneRenderer();
            scene.getRenderer().getGlRenderer().setGl(ClientBuilder.gl);
            Scene camera = new Scene();
            camera.lookAt(new Vector3(), new Vector3(0.0F, 100.0F, 100.0F), Vector3.UNIT_Y);
            // ClientBuilder.renderer is this object, so the camera takes the sizes last stored by
            // onSurfaceChanged.
            camera.setSize(ClientBuilder.renderer.getShortSide(),
                    ClientBuilder.renderer.getLongSide());
            scene.getRenderer().setScene(camera);
            ClientBuilder.scene = scene;
            ClientBuilder.sceneDirector.loadScene("CoverScene", false);
            initialized = true;
        } else {
            // surface was recreated: textures must be uploaded again
            ClientBuilder.textureManager.reloadAll();
        }
		ClientBuilder.scene.getRenderer().update();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		ClientBuilder.gl = gl;
		GlTextures.setGl(gl);
		// Example: a 1280 by 720 surface gives longSide 1280 and shortSide 720 in either
		// orientation, while width and height keep the order the view reports.
		int max = Math.max(width, height);
		shortSide = Math.min(width, height);
		longSide = max;
		this.width = width;
		this.height = height;
		ClientBuilder.sceneManager.resetViewport();
        // GlRenderer is initialised again with the context passed here, as in onSurfaceCreated.
        GlRenderer.getInstance().init(gl);
		ClientBuilder.scene.getRenderer().update();
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
        ClientBuilder.raceTimer.tick();
        // While paused, events, tweens and scene logic stay frozen but the last state is still
        // drawn. tick runs on every frame.
        if (!ClientBuilder.raceTimer.isPaused()) {
            NanoTimer frameTime = ClientBuilder.raceTimer.getFrameTime();
            // Key and touch events that the activity queued on the UI thread are handled here, on
            // the render thread.
            EventManager.getInstance().dispatchEvents();
            // Tweens advance by the frame time in seconds, while the scene manager receives the
            // same time in milliseconds.
            ClientBuilder.tweenManager.update(frameTime.getSeconds());
            ClientBuilder.sceneDirector.update();
            ClientBuilder.sceneManager.update(frameTime.getMillis());
        }
        ClientBuilder.textureManager.flush();
		// glClear honours the depth and colour write masks, so both are opened first, or the clear
		// would leave old values.
		gl.glDepthMask(true);
		gl.glColorMask(true, true, true, true);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		ClientBuilder.scene.render();
		ClientBuilder.scene.getRenderer().getGlRenderer().applyStateFull(renderState);
        GlRenderer glRenderer = GlRenderer.getInstance();
        glRenderer.disableColorArray();
        glRenderer.enableTexture();
        // Unbinding both buffers and resetting the colour to white leave a known state for the 2D
        // draw, whatever the scene render bound.
        glRenderer.bindVertexBuffer(0);
        glRenderer.bindIndexBuffer(0);
        glRenderer.setColor(Color.WHITE);
        ClientBuilder.sceneManager.draw(gl);
	}
}
