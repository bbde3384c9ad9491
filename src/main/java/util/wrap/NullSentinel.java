/*
 * A marker object that equals null and itself, prints as "null", and clones to itself.
 */
package util.wrap;

final class NullSentinel {

    @Override
    protected final Object clone() {
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        return other == null || other == this;
    }

    @Override
    public final String toString() {
        return "null";
    }
}
