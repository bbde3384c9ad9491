package layout;

import app.ui.LayoutGroup;

/**
 * Base class for layouts that arrange their children in a grid with a fixed number of columns
 * or rows.
 */
public abstract class BoxLayout extends LayoutGroup {
    protected int columns = -1;
    protected int rows = -1;

    protected float horizontalSpacing = 0;
    protected float verticalSpacing = 0;

    protected float paddingLeft, paddingRight, paddingTop, paddingBottom;

    public BoxLayout(int columns, int rows, float padding, float horizontalSpacing, float verticalSpacing){
        // -1 leaves that count open. At least one of columns and rows must be fixed, or
        // construction throws.
        if (columns == -1 && rows == -1) {
            throw new RuntimeException("can't make a BoxLayout width horizontal and vertical count not definded");
        }
        // One padding value sets all four sides.
        paddingLeft = paddingRight = paddingTop = paddingBottom = padding;
        this.columns = columns;
        this.rows = rows;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }
}
