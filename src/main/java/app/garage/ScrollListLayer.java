package app.garage;

import app.pager.OverscrollLayout;
import app.pager.ScrollParams;
import app.scene.DrawableNode;
import app.scroll.ScrollLayer;

final class ScrollListLayer extends ScrollLayer
{
    @Override
    public final OverscrollLayout createPage()
    {
        // Each call builds a page on two new nodes, with the anchor reset before the layer takes
        // it.
        OverscrollLayout page = new OverscrollLayout(new DrawableNode(), new DrawableNode());
        page.resetAnchor();
        return page;
    }
    
    protected ScrollListLayer(ScrollParams params)
    {
        super(params);
    }
}
