/*
 * Pager layer that, as it is built, installs a default box layout as content and two edge pages,
 * each made by a separate call to the subclass's createPage.
 */
package app.scroll;

import app.pager.OverscrollLayout;
import app.pager.PagerLayer;
import app.pager.ScrollParams;
import layout.OrientedBoxLayout;

/**
 * A scrolling layer with its content and its two edge pages; subclasses build the pages.
 */
public abstract class ScrollLayer extends PagerLayer {
    protected ScrollLayer(ScrollParams params) {
        super(params);
        // A vertical list until the owner sets other content.
        setContent(new OrientedBoxLayout(0.0f, 0.0f, 0.0f, 0));
        // createPage runs inside the super constructor chain, before any subclass field
        // initialisers, so an override must not rely on its own fields.
        setPages(createPage(), createPage());
    }

    public abstract OverscrollLayout createPage();
}
