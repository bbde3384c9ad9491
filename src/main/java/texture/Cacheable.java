/*
 * A keyed cache entry that can be prepared for use.
 */
package texture;

public interface Cacheable {
    void prepare();

    String getKey();
}
