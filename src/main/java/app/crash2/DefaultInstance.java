/*
 * Eager singleton: one instance is created at class load and getInstance returns it.
 */
package app.crash2;

public final class DefaultInstance {

    private static final DefaultInstance instance = new DefaultInstance();

    public static DefaultInstance getInstance() {
        return instance;
    }

}
