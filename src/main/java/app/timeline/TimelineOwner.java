package app.timeline;

/**
 * What a TimelineListener is attached to once its opening animation ends.
 */
public interface TimelineOwner {
}
