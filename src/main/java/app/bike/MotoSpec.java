/*
 * Plain data holder for one roster bike: asset and group names, the flame sprite texture names, a
 * rider pose number and the tuning numbers the controller reads. Every field is public and
 * mutable, and nothing is checked.
 */
package app.bike;

// Spec of one bike in the roster.
public final class MotoSpec {
    public String dataPath;
    public String displayName;
    public int kind;
    public String groupName;
    public String[] flameTextures;
    public int riderPose;
    public float topSpeed;
    public float acceleration;
    public float handling;
    public int maxBoostLevel;

    public MotoSpec(String dataPath, String displayName, int kind, String groupName, String[] flameTextures, int riderPose, float topSpeed, float acceleration, float handling, int maxBoostLevel) {
        this.dataPath = dataPath;
        this.displayName = displayName;
        this.kind = kind;
        this.groupName = groupName;
        // The array is stored by reference, so the table entry and this spec share it.
        this.flameTextures = flameTextures;
        this.riderPose = riderPose;
        this.topSpeed = topSpeed;
        this.acceleration = acceleration;
        this.handling = handling;
        this.maxBoostLevel = maxBoostLevel;
    }
}
