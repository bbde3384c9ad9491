package app.garage;

import app.scroll.ScrollLayer;
import app.pager.OverscrollLayout;
import app.pager.ScrollParams;
import app.scene.DrawableNode;

final class ChartContent extends ScrollLayer {

	ChartContent(ScrollParams params) {
		// The scroll parameters pass straight to the base class; the edge pages are built by
		// createPage below.
		super(params);
	}

	@Override
	public OverscrollLayout createPage() {
		OverscrollLayout layout = new OverscrollLayout(
				new DrawableNode(), new DrawableNode());
		// The anchor is reset before the layout is returned, so the chart receives it in its reset
		// position.
		layout.resetAnchor();
		return layout;
	}

}
