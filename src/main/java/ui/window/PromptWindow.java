/*
 * Builds one of two prompt dialogs, chosen by type. Type 1 asks for a store rating with rate and
 * later buttons, and any other type says the coins are not enough, with yes and no buttons. The
 * window listens to its own buttons. onClick routes by type, either opening the store's details
 * page for this package or opening the coin tab. onLayout arranges the three text lines and two
 * buttons for each type.
 */
package ui.window;

import android.content.Intent;
import android.net.Uri;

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

import navigation.TabNavigator;

public final class PromptWindow extends AnimWindow implements ClickListener {
    /**
     * Read by onClick and onLayout to pick their branch, and fixed at construction.
     */
    public final int type;
    private SpriteNode background;
    private Label line2, line1, line3;
    private Button yesButton, noButton;

    public PromptWindow(int type) {
        // Because super must run first, the window name is picked from the argument: 1 gives
        // RateWindow and anything else gives CoinsNotEnoughWindow.
        super(type == 1 ? "RateWindow" : "CoinsNotEnoughWindow", 407, 277, 2);

        this.type = type;
        switch (type) {
            case 1:
                setBackgroundAlpha(0.5f);
                background = new SpriteNode("Bombboxbg");
                Font font = SqlStatement.getSharedInstance().findItem("BelaData/enter_sansman.fnt");
                line1 = new Label(font);
                line1.setFontSize(23);
                line1.setText("Like our game?");
                line2 = new Label(font);
                line2.setFontSize(23);
                line2.setText("Please rate it on the store.");
                line3 = new Label(font);
                line3.setFontSize(23);
                line3.setText("Thank you!");
                yesButton = new Button("btn_rate");
                noButton = new Button("btn_later");
                yesButton.setClickListener(this);
                noButton.setClickListener(this);
                addChild(background);
                addChild(line1);
                addChild(line2);
                addChild(line3);
                addChild(noButton);
                addChild(yesButton);
                // Each case returns, so case 1 never falls through into the default branch.
                return;

            default:
                setBackgroundAlpha(0.6f);
                background = new SpriteNode("Bombboxbg");
                // font was declared in the case 1 branch, and a switch block shares one scope, so
                // this branch assigns it without redeclaring.
                font = SqlStatement.getSharedInstance().findItem("BelaData/enter_sansman.fnt");
                line1 = new Label(font);
                line1.setFontSize(24);
                line1.setText("Your coins is not enough");
                line2 = new Label(font);
                line2.setFontSize(24);
                line2.setText(" to unlock it.");
                line3 = new Label(font);
                line3.setFontSize(20);
                line3.setText("Buy more coins");
                yesButton = new Button("btn_yes");
                noButton = new Button("btn_no");
                yesButton.setClickListener(this);
                noButton.setClickListener(this);
                addChild(background);
                addChild(line1);
                addChild(line2);
                addChild(line3);
                addChild(noButton);
                addChild(yesButton);
                return;
        }
    }

    @Override
    public final void onClick(LayoutGroup layoutGroup) {
        // Type 0 handles the coins prompt; every other type takes the rating path, which plays
        // recordSound before closing.
        switch (type) {
            default:
                BelaRacingActivity.playSound(GameConfig.recordSound);
                popFromManager();

                if (layoutGroup == yesButton) {
                    // Opens the store's details page for this app's package id through a market
                    // URI.
                    BelaRacingActivity activity = ClientBuilder.activity;

                    // Any failure to start the activity, such as no handler for the market scheme,
                    // is printed and swallowed, and onRated still runs afterwards.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    ClientBuilder.onRated();
                    return;
                }
                else {
                    // Later calls onLater, and the window has already been closed either way.
                    if (layoutGroup == noButton) {
                        ClientBuilder.onLater();
                    }
                    return;
                }

            // The coins prompt closes without a sound, and its yes button opens the CoinTab tab.
            case 0:
                popFromManager();
                if (layoutGroup == yesButton) {
                    TabNavigator.open("CoinTab");
                }
                return;
        }
    }

    @Override
    protected final void onLayout() {
        // Type 0 places line3 at a fixed offset from the window center, while other types chain
        // line3 below line2. So a type such as 2 shows the coins text in this chained layout.
        switch (this.type) {
            case 0:
                super.onLayout();
                ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
                ClientBuilder.alignWithOffset(line1, Anchor.CENTER, this, Anchor.CENTER, 0, 55);
                ClientBuilder.alignWithOffset(line2, Anchor.CENTER_TOP, line1, Anchor.CENTER_BOTTOM, 0, -5);
                ClientBuilder.alignWithOffset(line3, Anchor.CENTER, this, Anchor.CENTER, 0, -30);
                // The buttons sit 93 units either side of the bottom center and 60 units offset
                // vertically, the same in both branches.
                ClientBuilder.alignWithOffset(yesButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93, 60);
                ClientBuilder.alignWithOffset(noButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93, 60);
                return;

            default:
                super.onLayout();
                ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
                ClientBuilder.alignWithOffset(line1, Anchor.CENTER, this, Anchor.CENTER, 0, 55);
                // line2 and line3 are chained with -8 offsets, so the three lines stack as one
                // block anchored by line1.
                ClientBuilder.alignWithOffset(line2, Anchor.CENTER_TOP, line1, Anchor.CENTER_BOTTOM, 0, -8);
                ClientBuilder.alignWithOffset(line3, Anchor.CENTER_TOP, line2, Anchor.CENTER_BOTTOM, 0, -8);
                ClientBuilder.alignWithOffset(yesButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93, 60);
                ClientBuilder.alignWithOffset(noButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93, 60);
        }
    }
}
