/*
 * Immutable value naming an encoding; of rejects a null name with NullPointerException, and
 * equality and hashing use only the name.
 */
package event;

public final class Encoding {

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    private final String name;

    private Encoding(String name) {
        if (name == null)
            throw new NullPointerException("name is null");
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;
        Encoding that = (Encoding) o;
        return this.name.equals(that.name);
    }

    @Override public final int hashCode() {
        int h = 1;
        // 1 times 1000003 is 1000003, which is XORed with the name's hash, so equal names always
        // give equal hashes.
        h *= 1000003;
        h ^= this.name.hashCode();
        return h;
    }

    @Override public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }

}
