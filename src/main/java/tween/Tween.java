/*
 * Drives a tween or timeline through its start delay, play segments and repeat-delay gaps as
 * update receives positive or negative time steps. update first waits out startDelay, then
 * checkBoundaries and a loop walk the clock across every segment border one step crosses. Each
 * crossing subtracts the time it used from delta, reports through onIterationChange and fires
 * bit-flag events filtered by eventMask. Subclasses supply the target and the begin, end and
 * iteration hooks.
 */
package tween;

/**
 * Even iterations from 0 to repeatCount * 2 are play segments, where isIterationStep is true.
 * Odd iterations are repeat-delay gaps, where isIterationStep is false. An iteration below 0
 * means before the start, and one above that range means past the end.
 */
public abstract class Tween {
    /**
     * Unused part of the current update's step; each crossing subtracts what it used, and any
     * leftover is added to time at the end of update.
     */
    private float delta;
    private float time;

    protected float startDelay;
    private float repeatDelay;
    protected float duration;

    private int iteration;
    private int repeatCount;
    private int eventMask;

    private TweenListener listener;
    private boolean isIterationStep;
    private boolean delayDone;
    private boolean finished;
    private boolean killed;
    private boolean started;

    boolean reusable;
    boolean active;

    /**
     * Handles re-entry from outside the play range, since the main loop runs only while iteration
     * is in range or the tween repeats forever.
     */
    private void checkBoundaries() {
        // Coming back from before the start: re-enter the first iteration.
        final boolean _RHS_1_a = !isIterationStep;
        if(_RHS_1_a && repeatCount >= 0 && iteration < 0 && time + delta >= 0) {
            isIterationStep = true;
            iteration = 0;
            // Example: time -0.3 and delta 0.5 give excess 0.3, leaving delta 0.2 to play from
            // time 0.
            final float excess = 0.0f - time;
            delta -= excess;
            time = 0.0f;
            fireEvent(1);
            fireEvent(2);
            onIterationChange(iteration, iteration - 1, isIterationStep, excess);
            return;
        }

        // Coming back from past the end: re-enter the last iteration.
        final boolean _RHS_1_b = !isIterationStep;
        final boolean _RHS_2_b = repeatCount >= 0;
        final boolean _RHS_3_b = iteration > repeatCount << 1;
        if(_RHS_1_b && _RHS_2_b && _RHS_3_b && time + delta < 0.0f) {
            isIterationStep = true;
            iteration = repeatCount << 1;
            // Here time is positive, so excess is negative: time 0.4 and delta -1 leave delta -0.6
            // to play backward from duration.
            final float excess = 0.0f - time;
            delta -= excess;
            time = duration;
            fireEvent(16);
            fireEvent(32);
            onIterationChange(iteration, iteration + 1, isIterationStep, excess);
        }
    }

    public abstract Object getTarget();

    protected final void fireEvent(int type) {
        // Event types are single bits tested against eventMask; the default mask 8 passes only
        // type 8, and enableAllEvents passes all eight.
        if(listener != null && (eventMask & type) > 0) { listener.onEvent(type); }
    }

    protected abstract boolean matchesTarget(Object target);

    protected abstract void onBegin();

    protected abstract void onEnd();

    protected final void startAt(float position) {
        // Puts the tween in the gap just past its last play segment, with time offset by position
        // minus the total duration.
        this.time = position - getTotalDuration();
        this.iteration = this.repeatCount * 2 + 1;
        this.isIterationStep = false;
        this.onBegin();
    }

    protected final void startReverse() {
        // Puts the tween before its first iteration, startDelay ahead of time 0.
        this.time = -startDelay;
        this.iteration = -1;
        this.isIterationStep = false;
        this.onEnd();
    }

    public abstract void reset();

    public final float getTime() { return this.time; }

    public final float getTotalDuration() {
        // Example: startDelay 1, duration 2, repeatDelay 0.5 and repeatCount 2 give 1 + 2 + 2.5 *
        // 2 = 8; -1 means it repeats forever.
        return this.repeatCount < 0 ? -1.0f : startDelay + this.duration + (this.duration + repeatDelay) * repeatCount;
    }

    public final int getRepeatCount(){ return this.repeatCount; }

    protected void onStart() {}

    public final boolean isFinished() { return this.finished || this.killed; }

    protected final boolean supportsEvent(int type) { return false; }

    public final void kill() { this.killed = true; }

    protected final void killTarget(Object target) { if (this.matchesTarget(target)) { this.killed = true; } }

    public final void repeatForever() {
        // Repetitions cannot change after start; repeating forever also clears repeatDelay.
        if (this.started) {
            throw new RuntimeException("You can't change the repetitions of a tween or timeline once it is started");
        } else {
            this.repeatCount = -1;
            this.repeatDelay = 0.0F;
        }
    }

    protected void resetState() {
        this.iteration = -2;
        this.repeatCount = 0;
        this.isIterationStep = false;
        this.delta = 0.0f;
        this.time = 0.0f;
        this.repeatDelay = 0.0f;
        this.duration = 0.0f;
        this.startDelay = 0.0f;
        this.killed = false;
        this.finished = false;
        this.delayDone = false;
        this.started = false;
        this.listener = null;
        this.eventMask = 8;
        this.reusable = true;
        this.active = true;
    }

    public final void setListener(TweenListener listener) { this.listener = listener; }

    public final void enableAllEvents() { this.eventMask = 255; }

    public void start() {
        this.getTarget();
        this.time = 0.0f;
        this.started = true;
    }

    public final void update(float deltaTime) {
        // Guard
        if (!this.started || this.killed) { return; }

        this.delta = deltaTime;

        // Begin (Starting Delay)
        if(!this.delayDone && this.time + deltaTime >= startDelay) {
            this.onStart();
            this.delayDone = true;
            this.isIterationStep = true;
            this.iteration = 0;
            this.delta -= startDelay - this.time;
            this.time = 0.0f;
            this.fireEvent(1);
            this.fireEvent(2);
        }

        // DELTA TIME Loop.
        if (this.delayDone) {
            checkBoundaries();
            while (true) {
                // Each pass crosses at most one border and continues with the rest of delta, so
                // one large step can cross several segments; the plain step at the bottom uses
                // what remains and ends the loop.
                boolean _LHS = iteration >= 0 && iteration <= repeatCount << 1 || repeatCount < 0;
                if(!_LHS) { break; }

                final boolean _RHS_1 = !isIterationStep;
                // Moving backward out of a gap enters the previous play segment at its end.
                if(_RHS_1 && time + delta <= 0.0f) {
                    isIterationStep = true;
                    iteration--;
                    final float excess = 0.0f - time;
                    delta -= excess;
                    time = duration;
                    onBegin();
                    fireEvent(32);
                    onIterationChange(iteration, iteration + 1, isIterationStep, excess);
                    continue;
                }

                final boolean _RHS_2 = !isIterationStep;
                // Moving forward past a gap starts the next play segment at time 0.
                if(_RHS_2 && time + delta >= repeatDelay) {
                    isIterationStep = true;
                    iteration++;
                    final float excess = repeatDelay - time;
                    delta -= excess;
                    time = 0.0f;
                    onEnd();
                    fireEvent(2);
                    onIterationChange(iteration, iteration - 1, isIterationStep, excess);
                    continue;
                }

                final boolean _RHS_3 = isIterationStep;
                // Moving backward out of a play segment enters the previous gap at its end or,
                // below iteration 0, stays at time 0 before the start.
                if(_RHS_3 && time + delta < 0.0f) {
                    isIterationStep = false;
                    iteration--;
                    final float excess = 0.0f - time;
                    delta -= excess;
                    time = 0.0f;
                    onIterationChange(iteration, iteration + 1, isIterationStep, excess);
                    fireEvent(64);
                    if(iteration < 0 && repeatCount >= 0) {
                        fireEvent(128);
                        continue;
                    }
                    time = repeatDelay;
                    continue;
                }

                final boolean _RHS_4 = isIterationStep;
                // Example: duration 2, time 1.5 and delta 1 use 0.5 here and carry 0.5 into the
                // gap at time 0; with repeatDelay 0.2 the next pass starts iteration 2 with 0.3
                // left.
                if(_RHS_4 && time + delta > duration) {
                    isIterationStep = false;
                    iteration++;
                    final float excess = duration - time;
                    delta -= excess;
                    time = duration;
                    onIterationChange(iteration, iteration - 1, isIterationStep, excess);
                    fireEvent(4);
                    if(iteration > repeatCount << 1 && repeatCount >= 0) {
                        fireEvent(8);
                    }
                    time = 0.0f;
                    continue;
                }

                // Only play segments report progress; time inside a gap moves without a callback.
                if (isIterationStep) {
                    final float step = delta;
                    delta -= step;
                    time += step;
                    onIterationChange(iteration, iteration, isIterationStep, step);
                } else {
                    final float step = delta;
                    delta -= step;
                    time += step;
                }
                break;
            }

            // Post.
            final boolean _LHS_1 = repeatCount >= 0;
            final boolean _LHS_2_part_1 = iteration > repeatCount << 1;
            final boolean _LHS_2_part_2 = iteration < 0;
            final boolean _LHS_2 = _LHS_2_part_1 || _LHS_2_part_2;
            // A tween that repeats forever never finishes; otherwise it finishes once iteration
            // leaves 0 to repeatCount * 2 on either side.
            finished = _LHS_1 && _LHS_2;
        }

        // Finish
        time += delta;
        delta = 0.0f;
    }

    protected abstract void onIterationChange(int iteration, int lastIteration, boolean isIterationStep, float delta);
}
