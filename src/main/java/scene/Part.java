/*
 * An ordered list of nodes that clones deeply, with one Node.clone per node, so a copied part
 * never shares a Node object with its source.
 */
package scene;

import java.util.ArrayList;

/**
 * A model part represented as a sequence of {@link Node}s.
 */
public final class Part implements Cloneable {

    private ArrayList nodes;

    public Part() {
        nodes = new ArrayList<Node>();
    }

    public final void addNode(final Node node) {
        nodes.add(node);
    }

    @Override
    public final Part clone() {
        try {
            // The copy starts out sharing the node list, and that list is swapped for a new one
            // before any node is added.
            final Part part = (Part) super.clone();
            // deep copy nodes
            part.nodes = new ArrayList<Node>();
            for (int i = 0; i < nodes.size(); i++) {
                final Node node = (Node) nodes.get(i);
                final Node clone = node.clone();
                part.nodes.add(clone);
            }
            return part;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // impossible
        }
    }

    public final int getNodeCount() {
        return nodes.size();
    }

    public final Node getFirstNode() {
        // Throws IndexOutOfBoundsException when the part has no nodes.
        return (Node) nodes.get(0);
    }
}
