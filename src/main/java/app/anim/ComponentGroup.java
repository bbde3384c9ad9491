/*
 * prepare or setClip must run before tick or reset, since both read the selected clip. tick moves
 * the head and apply poses every channel at it. pose instead sets each channel to one keyframe
 * without moving the head.
 */
package app.anim;

import java.util.ArrayList;

/**
 * An animation: one channel per animated bone, the clips cut from it, and the play head. Time is in
 * milliseconds; speed scales it. At the end of the clip the head wraps to the clip start when
 * looping, else it stays on the clip end and stops.
 */
public final class ComponentGroup {
    public ArrayList<Component> channels = new ArrayList<Component>();
    private final ArrayList<ClipRange> clips = new ArrayList<ClipRange>();
    private ClipRange clip;
    private float time;
    private float speed = 1.0F;
    private boolean loop;
    private boolean playing;

    public void addComponent(Component channel) {
        channels.add(channel);
    }

    public void addClip(ClipRange range) {
        clips.add(range);
    }

    /** Selects the first clip, or the whole animation when none was added, and rewinds to it. */
    public void prepare() {
        // Needs at least one channel with keyframes: the whole-animation clip is taken from the
        // first channel's first and last keyframe times.
        if (clips.isEmpty()) {
            Component first = channels.get(0);
            clips.add(new ClipRange(first.getKeyframe(0).getTime(),
                    first.getKeyframe(first.getKeyframeCount() - 1).getTime()));
        }
        setClip(0);
    }

    public void setClip(int index) {
        clip = clips.get(index);
        reset();
    }

    public void reset() {
        time = clip.start;
        apply();
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void tick(float deltaMillis) {
        if (!playing) {
            return;
        }
        // Example with a clip from 0 to 1000: at 950, a tick of 100 ms at speed 1 gives 1050.
        // Looping wraps to 50; otherwise the head holds 1000 and playing ends. A clip of zero
        // length never loops.
        time += deltaMillis * speed;
        if (time > clip.end) {
            long length = clip.end - clip.start;
            if (loop && length > 0) {
                time = clip.start + (time - clip.start) % length;
            } else {
                time = clip.end;
                playing = false;
            }
        }
        // Channels are posed even on the tick that stops the head, so the last pose is the clip
        // end.
        apply();
    }

    /** Poses every channel at keyframe index (clamped to each channel's last keyframe). */
    public void pose(int index) {
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).applyKeyframe(index);
        }
    }

    private void apply() {
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).apply(time);
        }
    }
}
