/*
 * Parses in two passes. parse strips comments, trims each line, moves a trailing brace onto its
 * own line and drops blank lines. readBlock then recurses over that cleaned list, filling each
 * node until its closing brace. The single instance holds no state, so one parser serves all
 * callers.
 */
package tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads block-structured text such as .material files:
 * <pre>
 * material name
 * {
 *     queue_id 42
 *     pass
 *     {
 *         texture_unit
 *         {
 *             texture road
 *             scale 2 0.5
 *         }
 *     }
 * }
 * </pre>
 * A line "word rest" followed by "{" (on the same line or the next) opens a block with tag word
 * and name rest; any other line is an attribute: the first word is its name, the rest of the line
 * its value. "//" starts a comment. The top-level blocks are the children of a root with an empty
 * tag.
 */
public final class TreeParser {
    private static final TreeParser instance = new TreeParser();

    public static TreeParser getInstance() {
        return instance;
    }

    public final TreeNode parse(InputStream in) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line; (line = reader.readLine()) != null;) {
            int comment = line.indexOf("//");
            if (comment >= 0) {
                line = line.substring(0, comment);
            }
            line = line.trim();
            // "pass {" is read as "pass" then "{"
            if (line.length() > 1 && line.endsWith("{")) {
                lines.add(line.substring(0, line.length() - 1).trim());
                line = "{";
            }
            if (line.length() > 0) {
                lines.add(line);
            }
        }
        TreeNode root = new TreeNode("", "");
        // At the root, readBlock stops at a stray "}" without consuming it, so any index short of
        // the end means an unmatched brace. The message gives the index in the cleaned list, not
        // the file line.
        int end = readBlock(lines, 0, root);
        if (end < lines.size()) {
            throw new IOException("unmatched } at line " + end);
        }
        return root;
    }

    /**
     * Reads lines into parent up to its closing "}" (or the end); returns the index after it.
     */
    private int readBlock(List<String> lines, int i, TreeNode parent) throws IOException {
        while (i < lines.size()) {
            String line = lines.get(i++);
            if (line.equals("}")) {
                // The root returns the brace's own index so parse can detect it. A block returns
                // the index just past its brace.
                return parent.tag.length() == 0 ? i - 1 : i;
            }
            if (line.equals("{")) {
                throw new IOException("{ without a block name at line " + i);
            }
            // Splits at the first run of whitespace: "scale 2 0.5" gives name scale and value "2
            // 0.5".
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            // A block opens only when the next cleaned line is exactly "{", so a block name with
            // its brace on the following line also works.
            if (i < lines.size() && lines.get(i).equals("{")) {
                TreeNode child = new TreeNode(words[0], rest);
                parent.children.add(child);
                i = readBlock(lines, i + 1, child);
            } else {
                parent.attributes.add(new TreeAttribute(words[0], rest));
            }
        }
        // Running out of lines inside a named block is an error; at the root it is the normal end
        // of input.
        if (parent.tag.length() != 0) {
            throw new IOException("block " + parent.tag + " " + parent.name + " is not closed");
        }
        return i;
    }
}
