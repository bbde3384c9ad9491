/*
 * Shows coins and crystals as two rows of icon and label over a background. The labels change only
 * when refresh is called, which rereads the profile and runs the layout again.
 */
package app.panel;

import app.game.hud.Label;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import app.scene.SpriteNode;
import app.sql.SqlStatement;
import app.ui.LayoutGroup;
import layout.Anchor;

/**
 * The player's balance: coins and crystals.
 */
public final class StatsPanel extends LayoutGroup {
    private SpriteNode background;
    private SpriteNode coinIcon;
    private SpriteNode crystalIcon;
    private Label coinLabel;
    private Label crystalLabel;

    public StatsPanel() {
        background = new SpriteNode("boost_coin_bg");
        coinIcon = new SpriteNode("icon_coin");
        crystalIcon = new SpriteNode("icon_crystal");
        // Both labels load the same font file and use size 20.
        coinLabel = new Label(SqlStatement.getSharedInstance().findItem("BelaData/enter_sansman.fnt"));
        coinLabel.setFontSize(20);
        crystalLabel = new Label(SqlStatement.getSharedInstance().findItem("BelaData/enter_sansman.fnt"));
        crystalLabel.setFontSize(20);
        setSize(background.getWidth(), background.getHeight());
        addChild(background);
        addChild(coinIcon);
        addChild(coinLabel);
        addChild(crystalIcon);
        addChild(crystalLabel);
    }

    public void refresh() {
        // The numbers are plain decimal with no colour tag, so Label draws them in white.
        coinLabel.setText(String.valueOf(PlayerData.getInstance().getCoins()));
        crystalLabel.setText(String.valueOf(PlayerData.getInstance().getCrystals()));
        // Layout runs again because new text changes a label's size, and each label is anchored by
        // its left centre.
        onLayout();
    }

    @Override
    protected void onLayout() {
        ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
        // The coin row's centre sits a quarter of the height below the top and the crystal row's a
        // quarter above the bottom; at a height of 80, each is 20 from its edge.
        ClientBuilder.alignWithOffset(coinIcon, Anchor.LEFT_CENTER, this, Anchor.LEFT_TOP, 8, -getHeight() / 4);
        // Each label sits 6 to the right of its icon, and the icons sit 8 in from the left edge.
        ClientBuilder.alignWithOffset(coinLabel, Anchor.LEFT_CENTER, coinIcon, Anchor.RIGHT_CENTER, 6, 0);
        ClientBuilder.alignWithOffset(crystalIcon, Anchor.LEFT_CENTER, this, Anchor.LEFT_BOTTOM, 8, getHeight() / 4);
        ClientBuilder.alignWithOffset(crystalLabel, Anchor.LEFT_CENTER, crystalIcon, Anchor.RIGHT_CENTER, 6, 0);
    }
}
