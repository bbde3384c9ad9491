package app.geom;

final class HashAccumulator
{
    private final HashAccumulator chain;

    /**
     * Every value is forwarded to the chained accumulator, and that call's result is returned.
     */
    public final HashAccumulator accumulate(double value)
    {
        return this.chain.accumulate(value);
    }

    @Override
    public final int hashCode()
    {
        return this.chain.hashCode();
    }

    HashAccumulator()
    {
        this.chain = new HashAccumulator();
    }
}
