/*
 * Extends BaseSource and t5.a_2 with a single get method returning a String.
 */
package app.source;

public interface ValueSource extends BaseSource, t5.a_2 {
    String get();
}
