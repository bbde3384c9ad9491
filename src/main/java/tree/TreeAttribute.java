/*
 * One name and value pair. The value is the rest of the line, and it is empty when the line has a
 * single word.
 */
package tree;

/**
 * A "name value" line inside a block.
 */
public final class TreeAttribute {
    public final String name;
    public final String value;

    public TreeAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
