package app.garage;

import app.pager.OverscrollLayout;
import app.pager.ScrollParams;
import app.scene.DrawableNode;
import app.scroll.ScrollLayer;

final class ScrollListLayer extends ScrollLayer
{
    @Override
    public final OverscrollLayout createScrollContent()
    {
        // Each call builds content on two new nodes, with the anchor reset before the layer takes
        // it.
        OverscrollLayout content = new OverscrollLayout(new DrawableNode(), new DrawableNode());
        content.resetAnchor();
        return content;
    }
    
    protected ScrollListLayer(ScrollParams params)
    {
        super(params);
    }
}
