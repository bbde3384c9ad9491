/*
 * Unchecked exception thrown when a node that already has a parent is added to another.
 */
package app.scene;

public final class NodeHasParentException extends RuntimeException {
public NodeHasParentException() {
	super("can't add a node already have a parent");
}
}
