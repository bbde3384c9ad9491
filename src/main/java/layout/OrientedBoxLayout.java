/*
 * Stacks children one per row from top to bottom when orientation is 0, or one per column from
 * left to right for orientation 1, placing each by its left-top corner. onLayout first places the
 * children with y measured downward from 0 while growing width and height. It then shifts every
 * child up by the final height and sets the group's size, so the content sits between 0 and
 * height.
 */
package layout;

import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SceneNode;

/** Lays out the children in rows of one when orientation is 0, otherwise in columns of one. */
public final class OrientedBoxLayout extends BoxLayout {
    public final int orientation;

    public OrientedBoxLayout(float padding, float horizontalSpacing, float verticalSpacing, int orientation) {
        // Orientation 1 gives rows = 1 and columns = -1; any other value gives columns = 1 and
        // rows = -1, which meets BoxLayout's rule that one count be set.
        super(orientation != 1 ? 1 : -1,
            orientation != 1 ? -1 : 1,
            padding, horizontalSpacing, verticalSpacing);
        this.orientation = orientation;
    }

    @Override
    protected final void onLayout() {
        int length = 0;
        float width = 0;
        float height = 0;
        float x = paddingLeft;
        float y = 0;
        switch (orientation){
            case 0:
                height = paddingTop;
                y = - paddingTop;

                length = this.columns;
                // With length 1 the division is exact, so there is one row per child.
                int rows = Math.round((float) getChildCount() / length);
                for (int row = 0; row < rows; row++) {
                    float rowWidth = 0, rowHeight = 0;
                    x = paddingLeft;
                    for (int i = 0; i < length; i++) {
                        DrawableNode child = getChild(row * length + i);

                        ClientBuilder.placeAt(child, Anchor.LEFT_TOP, x, y);

                        x += child.getScaledWidth();
                        rowWidth += child.getScaledWidth();
                        if (i != length - 1) {
                            x += horizontalSpacing;
                            rowWidth += horizontalSpacing;
                        }
                        if (child.getScaledHeight() > rowHeight) {
                            rowHeight = child.getScaledHeight();
                        }
                    }
                    // Example with padding 5, spacing 2 and heights 10 then 20: the children land
                    // at y = -5 and -17, and height ends as 5 + 10 + 2 + 20 + 5 = 42.
                    y -= rowHeight;
                    height += rowHeight;
                    if (row != rows - 1) {
                        y -= verticalSpacing;
                        height += verticalSpacing;
                    }
                    if (rowWidth > width) {
                        width = rowWidth;
                    }
                }
                width = width + paddingLeft + paddingRight;
                height += paddingBottom;
                break;
            default:
                width = paddingLeft;

                length = this.rows;
                // Each column moves x right by its widest child plus horizontalSpacing; height
                // keeps the tallest column, then adds top and bottom padding.
                int columns = Math.round((float) getChildCount() / length);
                for ( int column = 0; column < columns; column++) {
                    float columnHeight = 0, columnWidth = 0;
                    y = -paddingTop;
                    for (int j = 0; j < length; j++) {
                        DrawableNode child = getChild(column * length + j);

                        ClientBuilder.placeAt(child, Anchor.LEFT_TOP, x, y);

                        y -= child.getScaledHeight();
                        columnHeight += child.getScaledHeight();
                        if (j != length - 1) {
                            y -= verticalSpacing;
                            columnHeight += verticalSpacing;
                        }
                        if (child.getScaledWidth() > columnWidth) {
                            columnWidth = child.getScaledWidth();
                        }
                    }
                    x += columnWidth;
                    width += columnWidth;
                    if (column != columns - 1) {
                        x += horizontalSpacing;
                        width += horizontalSpacing;
                    }
                    if (columnHeight > height) {
                        height = columnHeight;
                    }
                }
                width +=paddingRight;
                height = height + paddingTop + paddingBottom;
        }

        // Adding the total height turns the downward offsets into positive ones: in the example
        // above the children move to 37 and 25, which leaves the first child's top paddingTop
        // below the group's top.
        for (int i = 0; i < getChildCount(); i++) {
            SceneNode childItem = getChild(i);
            childItem.setY(childItem.getY() + height);
        }

        setSize(width, height);
    }
}
