/*
 * Shows a yes/no dialog asking whether to unlock the current moto, with two text lines over a
 * background sprite. The window is the click listener for both of its buttons. onClick closes the
 * window on either button, and only a yes unlocks SceneManager's current index in PlayerData.
 * onLayout places the children relative to the window and to each other.
 */
package ui.window;

import app.bike.SceneManager;
import app.game.hud.Button;
import app.game.hud.Label;
import app.pkg.ClientBuilder;
import app.scene.SpriteNode;
import app.sql.SqlStatement;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.LayoutGroup;

import com.quadelio.dkpvvx.BelaRacingActivity;

import app.config.GameConfig;

import font.Font;

import layout.Anchor;

import app.player.PlayerData;

public final class ConfirmBuyWindow extends AnimWindow implements ClickListener {
    private SpriteNode background;
    private Label subText, titleText;
    private Button yesButton, noButton;

    public ConfirmBuyWindow() {
        super("ConfirmBuyWindow", 407, 277, 2);

        setBackgroundAlpha(0.6f);
        background = new SpriteNode("Bombboxbg");
        // Both labels share one font, looked up by path from the shared SqlStatement instance.
        Font font = SqlStatement.getSharedInstance().findItem("BelaData/enter_sansman.fnt");
        titleText = new Label(font);
        titleText.setFontSize(24);
        titleText.setText("Are you sure to unlock");
        subText = new Label(font);
        subText.setFontSize(24);
        subText.setText("this moto?");
        yesButton = new Button("btn_yes");
        noButton = new Button("btn_no");
        yesButton.setClickListener(this);
        noButton.setClickListener(this);
        addChild(background);
        addChild(titleText);
        addChild(subText);
        addChild(noButton);
        addChild(yesButton);
    }

    @Override
    public final void onClick(LayoutGroup layoutGroup) {
        BelaRacingActivity.playSound(GameConfig.recordSound);
        // The window is popped before any unlock, and a no click ends here with nothing unlocked.
        popFromManager();

        if (layoutGroup == yesButton) {
            // Unlocks whatever index SceneManager reports as current at click time.
            int currentIndex = SceneManager.getInstance().getCurrentIndex();
            PlayerData.getInstance().unlock(currentIndex);
        }
    }

    @Override
    protected final void onLayout() {
        super.onLayout();
        ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
        ClientBuilder.alignWithOffset(titleText, Anchor.CENTER, this, Anchor.CENTER, 0, 20);
        // subText hangs from titleText's bottom edge, so moving the title moves both lines.
        ClientBuilder.alignWithOffset(subText, Anchor.CENTER_TOP, titleText, Anchor.CENTER_BOTTOM, 0, -5);
        // The buttons sit symmetrically about the window's bottom center: yes at +93 and no at -93
        // horizontally, both 60 units offset vertically.
        ClientBuilder.alignWithOffset(yesButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93, 60);
        ClientBuilder.alignWithOffset(noButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93, 60);
    }
}
