/*
 * Shows three stat bars for one bike, each fill scaled against the roster's best value for that
 * stat. It then re-anchors the fills so they grow from the left end of their bars.
 */
package app.panel;

import app.bike.MotoSpec;
import app.bike.MotoTable;
import app.pkg.ClientBuilder;
import app.scene.SpriteNode;
import app.ui.LayoutGroup;
import layout.Anchor;

/**
 * The shown bike's stats: top speed, acceleration and handling, each a bar filled in proportion to
 * the best value in the roster.
 */
public final class CarInfoView extends LayoutGroup {
    private SpriteNode background;
    private SpriteNode lines;
    private SpriteNode[] bars = new SpriteNode[3];
    private SpriteNode[] fills = new SpriteNode[3];

    public CarInfoView() {
        background = new SpriteNode("value_bg");
        lines = new SpriteNode("3information_line");
        setSize(background.getWidth(), background.getHeight());
        addChild(background);
        addChild(lines);
        for (int i = 0; i < 3; i++) {
            bars[i] = new SpriteNode("slide_bg");
            fills[i] = new SpriteNode("slide_fg");
            addChild(bars[i]);
            addChild(fills[i]);
        }
    }

    public void setMoto(MotoSpec moto) {
        // The maxima are recomputed from the whole roster on every call, so a bike added to
        // MotoTable rescales every bar.
        float maxSpeed = 0, maxAcceleration = 0, maxHandling = 0;
        for (MotoSpec m : MotoTable.motos) {
            maxSpeed = Math.max(maxSpeed, m.topSpeed);
            maxAcceleration = Math.max(maxAcceleration, m.acceleration);
            maxHandling = Math.max(maxHandling, m.handling);
        }
        // With a topSpeed of 150 and a roster best of 200, the speed fill is 0.75 of its bar's
        // width; the best bike fills its bar completely.
        float[] values = {moto.topSpeed / maxSpeed, moto.acceleration / maxAcceleration, moto.handling / maxHandling};
        for (int i = 0; i < 3; i++) {
            fills[i].setWidth(bars[i].getWidth() * values[i]);
        }
        // Layout runs again because each fill is aligned by its left centre and its width has just
        // changed.
        onLayout();
    }

    @Override
    protected void onLayout() {
        ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
        ClientBuilder.align(lines, Anchor.CENTER, this, Anchor.CENTER);
        for (int i = 0; i < 3; i++) {
            // Rows at a quarter, half and three quarters of the height, from the top.
            ClientBuilder.alignWithOffset(bars[i], Anchor.RIGHT_CENTER, this, Anchor.RIGHT_TOP, -10, -getHeight() * (i + 1) / 4);
            // Each fill follows its bar, so the bar must be placed first in every pass.
            ClientBuilder.alignWithOffset(fills[i], Anchor.LEFT_CENTER, bars[i], Anchor.LEFT_CENTER, 0, 0);
        }
    }
}
