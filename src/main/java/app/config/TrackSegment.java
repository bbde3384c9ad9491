package app.config;

/**
 * One stage of the road: the bike's speed range (pitchMin..pitchMax), the traffic density factor
 * and each CarType's share of the traffic (spawnWeights, by ordinal).
 */
public class TrackSegment {
    public float pitchMin;
    public float pitchMax;
    public float factor;
    public int[] spawnWeights = new int[5];

    public TrackSegment() {
    }

    public TrackSegment(float pitchMin, float pitchMax, float factor, int... spawnWeights) {
        this.pitchMin = pitchMin;
        this.pitchMax = pitchMax;
        this.factor = factor;
        this.spawnWeights = spawnWeights;
    }
}
