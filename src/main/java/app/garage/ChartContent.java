package app.garage;

import app.chart.ChartBase;
import app.pager.OverscrollLayout;
import app.pager.ScrollParams;
import app.scene.DrawableNode;

final class ChartContent extends ChartBase {

	ChartContent(ScrollParams params) {
		// The scroll parameters pass straight to the base class; the content is built by
		// createContent below.
		super(params);
	}

	@Override
	public OverscrollLayout createContent() {
		OverscrollLayout layout = new OverscrollLayout(
				new DrawableNode(), new DrawableNode());
		// The anchor is reset before the layout is returned, so the chart receives it in its reset
		// position.
		layout.resetAnchor();
		return layout;
	}

}
