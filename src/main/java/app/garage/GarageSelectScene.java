/*
 * Runs the garage screen where the player steps through the bikes in MotoTable, sees the selected
 * one's info, unlocks a locked bike with coins and starts a race. SceneManager's current index is
 * the shared selection: the arrow buttons change it, and refreshSelection and onClick both read
 * it. On each attach the screen resets audio, loads the common and first-bike material sets, makes
 * sure a model is active, then refreshes. refreshSelection fills the labels and button images from
 * MotoTable and PlayerData before calling onLayout, because onLayout centres the price row from
 * the labels' current widths.
 */
package app.garage;

import navigation.TabNavigator;
import app.bike.MotoSpec;
import app.bike.MotoTable;
import app.bike.SceneManager;
import app.config.GameConfig;
import app.game.hud.Label;
import files.FileHandle;
import files.Files;
import app.overlay.OverlayLauncher;
import app.panel.CarInfoView;
import app.panel.StaminaPanel;
import app.panel.StatsPanel;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import app.scene.SpriteNode;
import app.scene2.ChallengeScene;
import app.scene2.SceneController;
import app.sql.SqlStatement;
import app.telemetry.TelemetryRequest;
import font.Font;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;

//摩托车选择场景
public final class GarageSelectScene extends AnimWindow implements ClickListener
{
    /**
     * Every widget is built once in the constructor and added as a child; refreshSelection only
     * toggles visibility, text and images, so no widget is ever added or removed later.
     */
    private ImageButton backButton;
    private ImageButton startButton;
    private ImageButton prevButton;
    private ImageButton nextButton;

    private SpriteNode selectImage;
    private SpriteNode coinIcon;
    private Label priceLabel;
    private Label costLabel;
    private Label carNameLabel;
    private SpriteNode bottomBg;

    private CarInfoView carInfoView;
    private StatsPanel statsPanel;

    private StaminaPanel staminaPanel;
    
    /**
     * Set to zero on every attach; update subtracts frame time from it only while it is above
     * zero.
     */
    private float fadeTimer = 0.0f;

    public GarageSelectScene()
    {
        super("SelectMoto");

        setBackgroundAlpha(0.0f);
        this.backButton = new ImageButton("back_a", "back_b", null);
        this.backButton.setClickListener(this);
        this.startButton = new ImageButton("b_start_a", "b_start_b", "b_start_hui");
        this.startButton.setClickListener(this);
        this.prevButton = new ImageButton("b_zuo", "b_zuo", null);
        this.prevButton.setClickListener(this);
        this.nextButton = new ImageButton("b_you", "b_you", null);
        this.nextButton.setClickListener(this);
        
        this.selectImage = new SpriteNode("select");
        this.coinIcon = new SpriteNode("icon_coin");
        // One font serves both the price and the cost label, so both measure text the same way in
        // onLayout.
        Font font = SqlStatement.getSharedInstance().findItem("BelaData/enter_sansman.fnt");
        this.priceLabel = new Label(font);
        this.priceLabel.setFontSize(24);
        this.priceLabel.setText("");
        this.costLabel = new Label(font);
        this.costLabel.setFontSize(24);
        this.costLabel.setText("");
        this.carNameLabel = new Label(SqlStatement.getSharedInstance().findItem("BelaData/car_name.fnt"));
        this.carNameLabel.setFontSize(42);
        this.bottomBg = new SpriteNode("bottom_blackbg");
        
        this.carInfoView = new CarInfoView();
        this.statsPanel = new StatsPanel();
        this.staminaPanel = new StaminaPanel();
        // Stays hidden until refreshSelection finds the selected bike unlocked.
        this.staminaPanel.setVisible(false);
        
        addChild(this.bottomBg);
        addChild(this.selectImage);
        addChild(this.carNameLabel);
        addChild(this.backButton);
        addChild(this.nextButton);
        addChild(this.prevButton);
        addChild(this.startButton);
        addChild(this.coinIcon);
        addChild(this.priceLabel);
        addChild(this.costLabel);
        addChild(this.carInfoView);
        addChild(this.statsPanel);
        addChild(this.staminaPanel);
    }

    /**
     * Equal counts as affordable: with 500 coins and moto.kind of 500 this returns true.
     */
    private static boolean canAffordCar(MotoSpec moto)
    {
        return PlayerData.getInstance().getCoins() >= moto.kind;
    }

    /**
     * The index from SceneManager indexes MotoTable.motos directly, so it must lie in
     * 0..motoCount-1; the arrow handlers keep it there by wrapping.
     */
    private void refreshSelection()
    {
        ChallengeScene.getInstance().buildScene();
        int selectedID = SceneManager.getInstance().getCurrentIndex();
        MotoSpec moto = MotoTable.motos[selectedID];
        carInfoView.setMoto(moto);
        carNameLabel.setText(moto.displayName);
        // An unlocked bike shows the stamina panel and the normal start images; a locked one swaps
        // in the unlock images and the coin row.
        if(PlayerData.getInstance().isUnlocked(selectedID))
        {
            priceLabel.setVisible(false);
            costLabel.setVisible(false);
            coinIcon.setVisible(false);
            staminaPanel.setVisible(true);
            ClientBuilder.setImages(startButton, "b_start_a", "b_start_b");
        }
        else
        {
            ClientBuilder.setImages(startButton, "btn_unlock", "btn_unlock");
            coinIcon.setVisible(true);
            priceLabel.setVisible(true);
            costLabel.setVisible(true);
            ClientBuilder.setImage(coinIcon, "icon_coin");
            // The prefix put before the number differs with affordability. With 300 coins and
            // moto.kind of 500 the text becomes the first prefix followed by 500.
            if(!canAffordCar(moto))
            {
                priceLabel.setText(new StringBuilder("#C90101#").append(String.valueOf(moto.kind)).toString());
            }
            else
            {
                priceLabel.setText(new StringBuilder("#4D4D4D#").append(String.valueOf(moto.kind)).toString());
            }
            // An empty cost label has zero width, so onLayout centres the row on just the coin and
            // the price.
            costLabel.setText("");
            staminaPanel.setVisible(false);
        }
        // Label texts and visibility have just changed, so positions that depend on widths must be
        // worked out again.
        onLayout();
    }
    
    /**
     * Stats first, then the selection, which ends with a layout pass.
     */
    public final void refreshView()
    {
        statsPanel.refresh();
        refreshSelection();
    }
    
    @Override
    public final void onAttach()
    {
        // The sound effects, the music and the sound effects again are reset on every attach. Then
        // the common material set is loaded, followed by the first model's set.
        super.onAttach();
        GameConfig.getInstance().sfxPlayer.stopSounds();
        GameConfig.getInstance().music.reset();
        GameConfig.getInstance().sfxPlayer.stopSounds();
        FileHandle material = Files.get("BelaData/common.material", 1);
        TelemetryRequest common = new TelemetryRequest(1, material);
        OverlayLauncher.getInstance();
        OverlayLauncher.loadMaterials(common);
        FileHandle moto01mat = Files.get("BelaData/moto01.material", 1);
        TelemetryRequest moto01Req = new TelemetryRequest(1, moto01mat);
        OverlayLauncher.getInstance();
        OverlayLauncher.loadMaterials(moto01Req);
        
        // Only when no model is active is the player's saved bike activated; otherwise the bike
        // already in SceneManager stays selected.
        if(SceneManager.getInstance().getCurrentModel() == null)
        {
            int defaultMotoIdx = PlayerData.getInstance().getDefaultMoto();
            SceneManager.getInstance().activate(defaultMotoIdx);
        }
        refreshView();
        fadeTimer = 0.0f;
    }

    /**
     * Dispatch compares the clicked node by identity with each of the four buttons; other nodes
     * are ignored.
     */
    @Override
    public final void onClick(LayoutGroup node)
    {
        if(node == startButton)
        {
            BelaRacingActivity.playSound(GameConfig.startSound);
            int selectedID = SceneManager.getInstance().getCurrentIndex();
            // The spec comes from SceneManager rather than MotoTable, so both must describe the
            // same current bike.
            MotoSpec moto = SceneManager.getInstance().getCurrentSpec();
       
            //判断车辆是否锁定
            if(!PlayerData.getInstance().isUnlocked(selectedID))
            {
                canAffordCar(moto);
                boolean affordable = canAffordCar(moto);
                if(!affordable)
                {
                    // Opens the tab under the same key StoreWindow gives its coin tab.
                    TabNavigator.open("CoinTab");
                    return;
                }
                // Unlocking returns without starting the race; the next press on the start button
                // goes on to the stamina check and the race.
                int selectedIdx = SceneManager.getInstance().getCurrentIndex();
                PlayerData.getInstance().unlock(selectedIdx);
                return;
            }
            // Negative stamina sends the player to the stamina tab instead of the race.
            if(PlayerData.getInstance().getStamina() < 0)
            {
                TabNavigator.open("StaminaTab");
                return;
            }
            ClientBuilder.sceneDirector.loadScene("GameScene", true);
            SceneController.getInstance().loadScene();
            // The bike a race starts with is the one the garage shows first next time.
            PlayerData.getInstance().setDefaultMoto(selectedID);
        }
        else if(node == backButton)
        {
            // Same steps as canCloseOnBack, plus the click sound.
            BelaRacingActivity.playSound(GameConfig.clickSound);
            GameConfig.getInstance().music.stop();
            ClientBuilder.sceneDirector.loadScene("CoverScene", true);
        }
        else if(node == prevButton)
        {
            BelaRacingActivity.playSound(GameConfig.clickSound);
            int motoCount = MotoTable.motoCount;
            // Java's % keeps the sign of the left side, so from index 0 with 5 bikes this gives
            // -1, and adding motoCount wraps it to 4.
            int prevIdx = (SceneManager.getInstance().getCurrentIndex() - 1) % motoCount;
            if(prevIdx < 0)
            {
                prevIdx += motoCount;
            }
            SceneManager.getInstance().activate(prevIdx);
            refreshSelection();
        }
        else if(node == nextButton)
        {
            BelaRacingActivity.playSound(GameConfig.clickSound);
            int motoCount = MotoTable.motoCount;
            // From the last index 4 with 5 bikes, 5 % 5 wraps to 0.
            int nextIdx = (SceneManager.getInstance().getCurrentIndex() + 1) % motoCount;
            SceneManager.getInstance().activate(nextIdx);
            refreshSelection();
        }
    }

    @Override
    public final void update(long timeStep)
    {
        super.update(timeStep);
        if(fadeTimer > 0.0f)
        {
            // The countdown uses the race timer's frame time in seconds, not timeStep.
            fadeTimer -= ClientBuilder.raceTimer.getFrameTime().getSeconds();
        }
        // ChallengeScene advances every frame while this screen is updated, with the same
        // timeStep.
        ChallengeScene.getInstance().update(timeStep);
    }
    
    @Override
    protected final boolean canCloseOnBack()
    {
        // Pressing back behaves like the back button: music stops and the cover scene loads;
        // returning true lets the window close.
        GameConfig.getInstance().music.stop();
        ClientBuilder.sceneDirector.loadScene("CoverScene", true);
        return true;
    }

    @Override
    public final void onLayout()
    {
        super.onLayout();
        // The bar is stretched to the full scene width before being pinned to the bottom centre.
        bottomBg.setWidth(width);
        ClientBuilder.alignWithOffset(bottomBg, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0.0f, 0.0f);
        ClientBuilder.alignWithOffset(backButton, Anchor.LEFT_CENTER, this, Anchor.LEFT_TOP, 0.0f, -40.0f);
        ClientBuilder.alignWithOffset(startButton, Anchor.CENTER, bottomBg, Anchor.CENTER, 0.0f, -10.0f);
        ClientBuilder.alignWithOffset(selectImage, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, 4.0f, 1.0f);
        // The name sits 183 units above the scene's bottom centre, and both arrows hang off it.
        ClientBuilder.alignWithOffset(carNameLabel, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 0.0f, 183.0f);
        // The arrows sit 160 units either side of the name's centre.
        ClientBuilder.alignWithOffset(prevButton, Anchor.CENTER, carNameLabel, Anchor.CENTER, -160.0f, 0.0f);
        ClientBuilder.alignWithOffset(nextButton, Anchor.CENTER, carNameLabel, Anchor.CENTER, 160.0f, 0.0f);
        float costWidth = costLabel.getWidth();
        float priceWidth = priceLabel.getWidth() + costWidth;
        // The 12 covers the two 6-unit gaps below. With a cost width of 0, a price width of 40 and
        // a coin width of 30, the total is 82 and offsetX is 41, so the row runs from 41 left of
        // the name's centre to 41 right of it.
        float totalWidth = priceWidth + coinIcon.getWidth() + 12.0f;
        float offsetX = totalWidth / 2.0f;
        // The row is chained left to right: cost, then coin, then price, each placed from the
        // previous one's right edge.
        ClientBuilder.alignWithOffset(costLabel, Anchor.LEFT_CENTER, carNameLabel, Anchor.CENTER_BOTTOM, -offsetX, -32.0f);
        ClientBuilder.alignWithOffset(coinIcon, Anchor.LEFT_CENTER, costLabel, Anchor.RIGHT_CENTER, 6.0f, 0.0f);
        ClientBuilder.alignWithOffset(priceLabel, Anchor.LEFT_CENTER, coinIcon, Anchor.RIGHT_CENTER, 6.0f, 0.0f);
        ClientBuilder.alignWithOffset(statsPanel, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, -5.0f, -31.875f);
        ClientBuilder.alignWithOffset(carInfoView, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 35.0f, -168.0f);
        // The stamina panel rests 10 units above the top of the bottom bar.
        ClientBuilder.alignWithOffset(staminaPanel, Anchor.CENTER_BOTTOM, bottomBg, Anchor.CENTER_TOP, 0.0f, 10.0f);
    }
}
