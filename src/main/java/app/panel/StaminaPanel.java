/*
 * Lays out five stamina icons from left to right. It repaints them from the profile every time
 * setVisible is called, whether the panel is being shown or hidden.
 */
package app.panel;

import app.pkg.ClientBuilder;
import app.player.PlayerData;
import app.scene.SpriteNode;
import app.ui.LayoutGroup;
import layout.Anchor;

/**
 * The player's stamina as a row of icons, full for each point held; refreshed whenever shown.
 */
public final class StaminaPanel extends LayoutGroup {
    private static final int ICONS = 5;
    private SpriteNode[] icons = new SpriteNode[ICONS];

    public StaminaPanel() {
        for (int i = 0; i < ICONS; i++) {
            // Starts with the full image so the panel can take its size from it before any stamina
            // is known.
            icons[i] = new SpriteNode("icon_tili_full");
            addChild(icons[i]);
        }
        setSize(icons[0].getWidth() * ICONS, icons[0].getHeight());
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        int stamina = PlayerData.getInstance().getStamina();
        for (int i = 0; i < ICONS; i++) {
            // With stamina 3, icons 0 to 2 are full and icons 3 and 4 are empty; any value above 5
            // shows all five full.
            ClientBuilder.setImage(icons[i], i < stamina ? "icon_tili_full" : "icon_tili_empty");
        }
    }

    @Override
    protected void onLayout() {
        for (int i = 0; i < ICONS; i++) {
            // Steps by the first icon's width, the same step the constructor used for the panel's
            // width.
            ClientBuilder.alignWithOffset(icons[i], Anchor.LEFT_BOTTOM, this, Anchor.LEFT_BOTTOM, i * icons[0].getWidth(), 0);
        }
    }
}
