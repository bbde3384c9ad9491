/*
 * Reads the step script from the "input" system property and runs 60 frames to let the game come
 * up. Each step then calls the matching GameHost method, runs a fixed number of settling frames,
 * and prints the step followed by describe().
 */
package com.quadelio.dkpvvx;

import static org.junit.Assume.assumeTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: {@code mvn -B test -Dtest=GameStart -Dstart=true [-Dinput="..."]}. Launches the game
 * under Robolectric, brings up the GL surface, runs frames and prints what the screen holds after
 * each input step. Input steps, separated by ';':
 * {@code frames N}, {@code tap X Y}, {@code press X Y}, {@code release X Y} (screen pixels of the
 * 480x800 surface, from the top left), {@code tilt X} (m/s² sideways), {@code dialog TEXT},
 * {@code back}, {@code pause}, {@code resume}, {@code lose-context}. Not a test: its name keeps it out
 * of the normal test run, and without -Dstart=true it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        // Boolean.getBoolean is true only when the property's text is "true", ignoring case;
        // otherwise the assumption makes JUnit skip the test rather than fail it.
        assumeTrue(Boolean.getBoolean("start"));
        GameHost host = GameHost.start();
        host.frames(60);
        System.out.println(host.describe());
        String input = System.getProperty("input", "");
        // A missing or empty input splits into one empty step. Empty steps, such as one after a
        // trailing ';', are skipped by the check below.
        for (String step : input.split(";")) {
            // Arguments are the whitespace-separated words after the step name. A missing one
            // throws ArrayIndexOutOfBoundsException and a bad number NumberFormatException, ending
            // the run.
            String[] w = step.trim().split("\\s+");
            if (w[0].isEmpty()) {
                continue;
            }
            switch (w[0]) {
                case "frames":
                    host.frames(Integer.parseInt(w[1]));
                    break;
                case "tap":
                    host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    // Steps that can open or close windows get 30 frames, about 480 ms, before the
                    // screen is described; plain input gets one.
                    host.frames(30);
                    break;
                case "press":
                    host.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    host.frames(1);
                    break;
                case "release":
                    host.touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    host.frames(1);
                    break;
                case "tilt":
                    host.tilt(Float.parseFloat(w[1]));
                    host.frames(1);
                    break;
                case "dialog":
                    // The button text is the rest of the step, not w[1], so it may hold spaces:
                    // "dialog Not now" presses "Not now".
                    host.dialog(step.trim().substring("dialog".length()).trim());
                    host.frames(30);
                    break;
                case "back":
                    host.key(KeyEvent.KEYCODE_BACK, 0);
                    host.frames(30);
                    break;
                case "pause":
                    // pause and resume go through the ActivityController, so the activity gets the
                    // lifecycle calls it would on a device.
                    host.controller.pause();
                    host.frames(1);
                    break;
                case "resume":
                    host.controller.resume();
                    host.frames(30);
                    break;
                case "lose-context":
                    host.loseContext();
                    host.frames(1);
                    break;
                default:
                    // Throws after every earlier step has already been printed.
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("> " + step.trim());
            System.out.println(host.describe());
        }
    }
}
