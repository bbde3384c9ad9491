/*
 * Parsed block holding its tag, name, attributes and child blocks. The parser gives the root an
 * empty tag and name, and it uses the empty tag to tell the root apart from other blocks.
 */
package tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A block "tag name { ... }" with its attribute lines and nested blocks, in file order.
 */
public final class TreeNode {
    public final String tag;
    public final String name;
    public final List<TreeAttribute> attributes = new ArrayList<TreeAttribute>();
    public final List<TreeNode> children = new ArrayList<TreeNode>();

    public TreeNode(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }
}
