/*
 * Keeps a race clock in milliseconds: each unpaused tick adds the wall-clock time since the
 * previous tick or resume to elapsedTime, and counts frames per one-second window for a log line.
 * tick, pause, resume and reset lock on the instance, while the two time getters read without
 * locking. startSensors registers an accelerometer listener through the activity, and stopSensors
 * has to come after it. The public texture group fields start null and are filled by other code.
 */
package racing.game;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;

import com.quadelio.dkpvvx.BelaRacingActivity;

import sensors.SensorListener;

import texture.RegionGroup;

import app.timer.NanoTimer;

/**
 * Race clock moved forward by tick. The getters fill reused buffers and return them.
 */
public final class RaceTimer {
    private BelaRacingActivity activity;
    private NanoTimer frameTimeBuffer;
    /**
     * elapsedTime as it stood before the latest unpaused tick.
     */
    private long frameStart;
    private long elapsedTime;
    private boolean paused;
    /**
     * Wall-clock baseline for the next delta, set by the first tick, by each unpaused tick and by
     * resume.
     */
    private long lastTimestamp;
    private long fpsWindowStart = 0;
    private int fps;
    private int frameCount;
    /**
     * False until the first tick; reset clears it, so the next tick restarts the clock at zero.
     */
    private boolean started = false;
    private NanoTimer totalTimeBuffer = new NanoTimer();
    private SensorManager sensorManager;
    private SensorListener sensorListener;
    public RegionGroup scenesTexGroup = null;
    public RegionGroup carsTexGroup = null;
    public RegionGroup motosTexGroup = null;
    public RegionGroup manTexGroup = null;
    public RegionGroup selectMotoTexGroup = null;

    public RaceTimer(BelaRacingActivity activity) {
        this.frameTimeBuffer = new NanoTimer();
        this.activity = activity;
    }

    /**
     * frameStart trails elapsedTime by one step, so this is the last frame's length. For example,
     * 5016 − 5000 = 16. The returned buffer is overwritten on the next call.
     */
    public final NanoTimer getFrameTime() {
        long frameTime = this.elapsedTime - this.frameStart;
        // A wall clock set back makes the delta negative, for example −50 ms, so the frame length
        // is clamped to 0.
        if (frameTime < 0L) {
            frameTime = 0L;
        }

        this.frameTimeBuffer.setMillis(frameTime);
        return this.frameTimeBuffer;
    }

    public final NanoTimer getTotalTime() {
        // elapsedTime can fall below zero for the same reason, and the total is then reported as
        // 0.
        if (this.elapsedTime < 0L) {
            this.totalTimeBuffer.setMillis(0L);
        } else {
            this.totalTimeBuffer.setMillis(this.elapsedTime);
        }

        return this.totalTimeBuffer;
    }

    public final boolean isPaused() {
        synchronized (this) {
            return this.paused;
        }
    }

    public final void pause() {
        synchronized (this) {
            this.paused = true;
        }
    }

    public final void startSensors() {
        this.sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        // Pair each call with stopSensors before calling again, since the field keeps only the
        // newest listener.
        this.sensorListener = new SensorListener();
        this.sensorManager.registerListener(this.sensorListener, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
    }

    public final void resume() {
        synchronized (this) {
            this.paused = false;
            // Moving the baseline to now keeps paused time out: resumed 3000 ms after pausing, the
            // next tick adds only the time since resume.
            this.lastTimestamp = System.currentTimeMillis();
        }
    }

    public final void reset() {
        synchronized (this) {
            this.started = false;
        }
    }

    public final void stopSensors() {
        // Needs startSensors first, because sensorManager is null until then.
        this.sensorManager.unregisterListener(this.sensorListener);
    }

    // Advances the race clock while not paused and logs the frames counted in each elapsed second.
    public final void tick() {
        synchronized (this) {
            long now;

            if (!this.started) {
                this.lastTimestamp = System.currentTimeMillis();
                this.elapsedTime = 0;
                this.fpsWindowStart = 0;
                this.frameCount = 0;
                this.started = true;
            }
            if (!this.paused) {
                // Recorded before advancing so getFrameTime() covers exactly this step.
                this.frameStart = this.elapsedTime;
                now = System.currentTimeMillis();
                long delta = now - this.lastTimestamp;
                this.elapsedTime += delta;
                this.lastTimestamp = now;

                // A window closes once more than 1000 ms have passed: starting at 0, a tick
                // reaching 1001 logs the count and opens the next window at 1001.
                if (this.elapsedTime - this.fpsWindowStart > 1000) {
                    this.fps = this.frameCount;
                    this.frameCount = 0;
                    this.fpsWindowStart = this.elapsedTime;
                    Log.e("sdaf", "FPS: " + this.fps);
                }
                // Counted after the check, so the tick that closes a window counts toward the next
                // one.
                this.frameCount++;
            }
        }
    }
}
