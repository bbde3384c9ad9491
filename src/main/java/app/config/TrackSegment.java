/*
 * Holds one road stage's settings in public fields, filled one by one after the no-arg constructor
 * or all at once by the varargs one.
 */
package app.config;

/**
 * One stage of the road: the bike's speed range (minSpeed..maxSpeed), the traffic density factor
 * and each CarType's share of the traffic (spawnWeights, by ordinal).
 */
public class TrackSegment {
    public float minSpeed;
    public float maxSpeed;
    public float factor;
    public int[] spawnWeights = new int[5];

    public TrackSegment() {
    }

    public TrackSegment(float minSpeed, float maxSpeed, float factor, int... spawnWeights) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.factor = factor;
        // Passing an int[] stores that same array, with whatever length the caller gave.
        this.spawnWeights = spawnWeights;
    }
}
