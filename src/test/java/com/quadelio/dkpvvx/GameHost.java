/*
 * Lets a test drive the game as a device would. The constructor sets up BelaRacingActivity with an
 * accelerometer present. Every renderer call (surface creation, sizing and each frame) is queued
 * onto the GL view's thread through onGlThread, which blocks until it has run. pause moves two
 * clocks together, the wall clock by sleeping and Robolectric's main-looper clock by idling, so
 * frames, input and delayed main-thread tasks keep one order. describe() and the window helpers
 * read the active scene back out of ClientBuilder's static state.
 */
package com.quadelio.dkpvvx;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import app.game.hud.Label;
import app.garage.Nodes;
import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.ui.AnimWindow;
import app.ui.WindowManager;
import scene2.Scene;

/**
 * Runs the game under Robolectric the way a device does: the activity on the main thread, and the
 * GL thread's part (the renderer's surface and frame callbacks) on the GL view's own thread, with
 * the GL stand-in from stubs/. Touches and keys go in through the activity.
 */
public final class GameHost {
    /**
     * Surface size in pixels given to onSurfaceChanged; tap(DrawableNode) also maps scene units
     * onto it.
     */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    /** One frame of game time. */
    public static final long FRAME_MS = 16;

    public final ActivityController<BelaRacingActivity> controller;
    public final BelaRacingActivity activity;
    /**
     * Replaced by loseContext; every GL callback gets whatever object this holds at that moment.
     */
    private GL10 gl = newGl();
    private final SensorManager sensors;
    /**
     * Made as a field initializer, so it exists before the constructor body adds it to the sensor
     * manager.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** What ended a GL thread, when the game's own queued work threw on it. */
    private static volatile Throwable glDeath;

    static {
        // Installed once per class load and wraps whatever default handler was there, so that
        // handler still runs. It records only throwables from threads named like GLSurfaceView's
        // "GLThread N" threads. glDeath is volatile because onGlThread polls it from the test
        // thread.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (t.getName().startsWith("GLThread")) {
                    glDeath = e;
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    private GameHost() {
        // glDeath is static and shared by all hosts; clearing it here keeps a GL thread that died
        // under an earlier host from failing this host's waits.
        glDeath = null;
        // A phone has an accelerometer: the device gets one before the activity registers its listener.
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        // setup() runs create, start, resume and visible on the main thread, so the activity's
        // listener registration finds the accelerometer added just above.
        controller = Robolectric.buildActivity(BelaRacingActivity.class).setup();
        activity = controller.get();
    }

    /** Launches the activity and brings up the first surface. */
    public static GameHost start() {
        GameHost host = new GameHost();
        // start() is the only way to get a host, so every host has had its surface created and
        // sized before the caller's first frame.
        host.surface();
        return host;
    }

    static GL10 newGl() {
        return new GlStandIn();
    }

    /** A new surface, as after start or a lost GL context: created then sized. */
    public void surface() {
        // Both callbacks run in one GL task, so no frame can be drawn between creation and sizing;
        // the call returns only after the GL thread has run them.
        onGlThread(new Runnable() {
            @Override
            public void run() {
                ClientBuilder.renderer.onSurfaceCreated(gl, null);
                ClientBuilder.renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
            }
        });
    }

    public GL10 gl() {
        return gl;
    }

    /** A lost context: the next surface comes with a new GL. */
    public void loseContext() {
        // Swapping first means onSurfaceCreated and every later frame get the new GlStandIn
        // instance, not the old one.
        gl = newGl();
        surface();
    }

    /**
     * Runs n frames, FRAME_MS apart; tasks posted to the main thread run in between. The game reads
     * the wall clock, so the frames are paced in real time.
     */
    public void frames(int n) {
        // Each step lets FRAME_MS pass, then draws one frame and waits for it. frames(60) thus
        // takes at least 960 ms of real time and moves the looper clock by 960 ms.
        for (int i = 0; i < n; i++) {
            pause(FRAME_MS);
            onGlThread(new Runnable() {
                @Override
                public void run() {
                    ClientBuilder.renderer.onDrawFrame(gl);
                }
            });
        }
        // A last idle runs what the final frame posted to the main thread; otherwise only the next
        // call's pause would reach it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap at a point of the screen, in pixels from the top left. */
    public void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.dispatchTouchEvent(down);
        // The frame between lets the game see the press in a frame of its own before the release.
        // It also moves the uptime clock by FRAME_MS, so the up's event time is 16 ms after the
        // down's.
        frames(1);
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(up);
        // Both events go back to MotionEvent's pool here, so nothing may hold on to them after
        // dispatchTouchEvent returns.
        down.recycle();
        up.recycle();
    }

    /** One touch event (down, move or up) at a point of the screen, in pixels from the top left. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time for every action, so a move or up does not carry the time of
        // its press.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    /** An accelerometer reading of x m/s² sideways, the phone lying flat; it stays until the next one. */
    public void tilt(float x) {
        // Gravity sits on z as for a phone lying flat and only x varies; tilt(3) sends {3, 0,
        // 9.80665}.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, 0.0F, SensorManager.GRAVITY_EARTH})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** Presses the button with that text on the dialog that is showing. */
    public void dialog(String text) {
        // getLatestAlertDialog gives the last dialog made, even a dismissed one, so the isShowing
        // check in the loop decides whether there is one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tried positive, then neutral, then negative; the first button whose text equals text
        // exactly is clicked.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; dialog != null && dialog.isShowing() && i < buttons.length; i++) {
            Button button = dialog.getButton(buttons[i]);
            if (button != null && text.equals(button.getText().toString())) {
                button.performClick();
                // Runs what the click posted to the main thread before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no dialog is showing or no button carries that text.
        throw new IllegalArgumentException("no dialog button: " + text);
    }

    /** A tap on the middle of a node of the screen. */
    public void tap(DrawableNode node) {
        geometry.Rect bounds = new geometry.Rect(0, 0);
        node.computeWorldBounds(bounds);
        // canvas units (origin bottom left) to surface pixels (origin top left)
        float x = (bounds.left + bounds.width / 2) * WIDTH / ClientBuilder.sceneManager.getWidth();
        // For a scene of 960 by 1600 units and a node centred at (240, 400), x = 240·480/960 = 120
        // and y = 800 − 400·800/1600 = 600.
        float y = HEIGHT - (bounds.top + bounds.height / 2) * HEIGHT / ClientBuilder.sceneManager.getHeight();
        tap(x, y);
    }

    /** A key pressed and released after holdMs. */
    public void key(int keyCode, long holdMs) {
        // Down and up share the downTime now. A holdMs of 0 skips the pause, so up comes at the
        // same uptime; key() runs no frame itself, so callers run frames to let the game react.
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        if (holdMs > 0) {
            pause(holdMs);
        }
        long up = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, up, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Lets ms pass, on the wall clock the game reads and on the main looper's clock. */
    private static void pause(long ms) {
        try {
            // Sleeping moves the wall clock the game reads. idleFor then moves Robolectric's
            // looper clock, which SystemClock.uptimeMillis also reads here, by the same amount and
            // runs main-thread tasks due in that span. An interrupt ends the test with an
            // AssertionError.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public Scene scene() {
        // Null before any scene is active; describe() checks for that, but windows() and top() do
        // not.
        return ClientBuilder.sceneDirector.getActiveScene();
    }

    /** The windows of the active scene, bottom first. */
    public List<AnimWindow> windows() {
        List<AnimWindow> list = new ArrayList<AnimWindow>();
        WindowManager manager = scene().getWindowManager();
        // Child index order is the stacking order, so the list runs bottom to top; hidden windows
        // and children that are not AnimWindows are left out.
        for (int i = 0; i < manager.getChildCount(); i++) {
            if (manager.getChild(i) instanceof AnimWindow && manager.getChild(i).isVisible()) {
                list.add((AnimWindow) manager.getChild(i));
            }
        }
        return list;
    }

    public AnimWindow top() {
        List<AnimWindow> list = windows();
        // Null when no visible window is up; callers that read getName() on it then throw a
        // NullPointerException.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * What the screen holds: the scene, its window stack (bottom first), the texts of the windows'
     * visible labels, an open dialog and the pages the game has opened since the last look.
     */
    public String describe() {
        // The result reads like "scene: X\nwindows: A B\ntexts: ...", then an optional dialog line
        // and any opened lines.
        StringBuilder sb = new StringBuilder();
        sb.append("scene: ").append(scene() == null ? "none" : scene().getName()).append('\n');
        sb.append("windows:");
        StringBuilder texts = new StringBuilder("texts:");
        for (AnimWindow w : windows()) {
            sb.append(' ').append(w.getName());
            texts(w, texts);
        }
        sb.append('\n').append(texts);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("\ndialog: ").append(shadowOf(dialog).getMessage());
        }
        // getNextStartedActivity removes each intent it returns, so a page opened shows up in one
        // describe() only, and a test that calls describe() first no longer finds it. A page is
        // shown by its URI if it has data, else by its action.
        for (Intent opened; (opened = shadowOf(activity).getNextStartedActivity()) != null; ) {
            sb.append("\nopened: ").append(opened.getData() != null ? opened.getDataString() : opened.getAction());
        }
        return sb.toString();
    }

    /** The texts of the visible labels under node, in tree order. */
    private static void texts(DrawableNode node, StringBuilder sb) {
        // A hidden node hides its whole subtree, so the walk stops here.
        if (!node.isVisible()) {
            return;
        }
        if (node instanceof Label) {
            try {
                // Read through Nodes.field by the name "text". Any failure, including a null text
                // failing isEmpty, ends the test with an AssertionError.
                String text = (String) Nodes.field(node, "text");
                if (!text.isEmpty()) {
                    sb.append(' ').append(text);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // Children of a label are walked too, in index order.
        for (int i = 0; i < node.getChildCount(); i++) {
            texts(node.getChild(i), sb);
        }
    }

    /**
     * Runs task on the GL view's thread and blocks the caller until it finishes, so GL work and
     * test steps never overlap.
     */
    private void onGlThread(final Runnable task) {
        final CountDownLatch done = new CountDownLatch(1);
        // Carries the task's throwable out of the anonymous Runnable back to this thread.
        final Throwable[] failure = new Throwable[1];
        ClientBuilder.renderer.glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    // Catching here keeps a failing task from ending the GL thread; the throwable
                    // is rethrown to the caller below.
                    task.run();
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    // Counted down in finally, so the wait ends whether or not the task threw.
                    done.countDown();
                }
            }
        });
        try {
            // Polls in 100 ms steps. A dead GL thread never counts down, so glDeath is checked on
            // each step. The wait gives up after about 60 s of empty polls, when waited passes
            // 60000.
            for (int waited = 0; !done.await(100, TimeUnit.MILLISECONDS); waited += 100) {
                if (glDeath != null) {
                    throw new AssertionError("the GL thread died", glDeath);
                }
                if (waited > 60000) {
                    throw new AssertionError("GL thread did not answer");
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Only unchecked throwables are rethrown, keeping their own type and stack for the test.
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
    }
}
