/*
 * Builds a hash from doubles by the 31-times rule on their raw bits, then folds the 64-bit total
 * into an int.
 */
package app.geom;

final class HashAccumulator
{
    private long hash = 1;

    /**
     * Folds the value's bits into the running hash.
     */
    public final HashAccumulator accumulate(double value)
    {
        this.hash = 31 * this.hash + Double.doubleToLongBits(value);
        return this;
    }

    @Override
    public final int hashCode()
    {
        return (int)(this.hash ^ (this.hash >>> 32));
    }

    HashAccumulator()
    {
    }
}
