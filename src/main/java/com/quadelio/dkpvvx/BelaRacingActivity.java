/*
 * Sets up the game once per activity instance and offers static helpers for sound and bike
 * selection. onCreate prepares the window, ads, billing, sound, the race timer and the GL
 * renderer, stores them in ClientBuilder's static fields and resets the scene and window
 * singletons. It then loads the UI and race texture groups, the text buffer and every font into
 * SqlStatement's shared instance. The renderer's first surface callback later loads the cover
 * scene. onPause and onResume add sensor, music and scene pause handling on top of BaseActivity,
 * posting the scene calls to the GL thread.
 */
package com.quadelio.dkpvvx;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ads.AdHelper;
import app.audio.SoundEffect;
import assets.FontGroups;
import com.moto.res.R;
import app.config.GameConfig;
import app.scene2.ChallengeScene;
import app.scene2.SceneController;
import app.pkg.ClientBuilder;
import app.events.EventManager;
import files.FileHandle;
import files.Files;
import app.player.PlayerData;
import font.Font;
import racing.game.AssetPaths;
import racing.game.MessageHandler;
import racing.game.RaceTimer;
import app.garage.GarageSelectScene;
import app.scene.DrawableNode;
import app.scene.NodePropertyAccessor;
import app.ads2.AdManager;
import platform.BillingListener;
import app.ads2.BillingManager;
import scene2.SceneDirector;
import scene2.SceneManager;
import app.sql.SqlStatement;
import texture.AtlasRegion;
import texture.BufferTexture;
import texture.RegionGroup;
import texture.TextureManager;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import app.ui.GlobalSceneManager;
import app.ui.WindowRegistry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class BelaRacingActivity extends BaseActivity implements BillingListener {

    /**
     * Holds the UI region groups created in onCreate; being private, only this instance reaches
     * it.
     */
    private FontGroups fontGroups;

    /**
     * Streams the named asset through a CipherInputStream decrypting with DES/ECB/PKCS5Padding, in
     * reads of up to 1024 bytes, collects the plaintext in memory and returns it whole. Any
     * exception while opening the asset, setting up the cipher or reading makes it return null, so
     * callers must check for null rather than catch.
     */
    public static byte[] decryptAsset(AssetManager asset, String fileName) {
        InputStream assetStream = null;
        try {
            assetStream = asset.open(fileName);
            SecretKeySpec key = new SecretKeySpec("changeme".getBytes(), "DES");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            CipherInputStream cis = new CipherInputStream(assetStream, cipher);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = cis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            cis.close();

            bos.flush();
            bos.close();
            return bos.toByteArray();
        } catch (Exception e) {
             return null;
        }
    }

    public static final int MODE_DEFAULT = 0;

    /**
     * Passes index straight to PlayerData.addCoins on the calling thread. The refresh needs
     * ClientBuilder.renderer to be set by onCreate, and the cast needs the SelectMoto registry
     * entry to be a GarageSelectScene, or it throws on the GL thread.
     */
    public static void selectMoto(int index) {
        PlayerData.getInstance().addCoins(index);
        // Billing answers on the UI thread; the window is refreshed on the GL thread that draws it.
        ClientBuilder.renderer.glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                ((GarageSelectScene)WindowRegistry.getInstance().findOrCreate("SelectMoto")).refreshView();
            }
        });
    }

    public static void playSound(SoundEffect sound) {
        // Does nothing before onCreate has created the sound player, or while GameConfig.soundOn
        // is false. A sound not loaded yet stops the sounds and music but is still submitted.
        AdHelper sfxPlayer = GameConfig.getInstance().sfxPlayer;
        if (sfxPlayer != null && GameConfig.soundOn) {
            if (!sound.isValid())
                sfxPlayer.stopAll();
            sfxPlayer.submit(sound);
        }
    }

    /**
     * Unlike playSound this has no null check and ignores GameConfig.soundOn, so it needs onCreate
     * to have created the sound player.
     */
    public static void stopSounds() {
        GameConfig.getInstance().sfxPlayer.stopAll();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Fullscreen hides the status bar, and FLAG_KEEP_SCREEN_ON stops the display from sleeping
        // while this activity is visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        AdManager.setActivity(this);
        AdManager.initialize();
        BillingManager.init(this);
        BillingManager.setListener(this);
        BillingManager.coinTier = 2;
        new MessageHandler();
        fontGroups = new FontGroups();
        ClientBuilder.createSoundPlayer(this, GameConfig.soundQuality);
        // The hardware volume keys then change the music stream rather than whichever stream the
        // system would pick.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        RaceTimer raceTimer = new RaceTimer(this);
        GLSurfaceView glSurface = findViewById(R.id.glsurfaceview);
        // Creating the renderer attaches it to the GL view. Its callbacks read
        // ClientBuilder.renderer, sceneDirector, sceneManager, textureManager,
        // tweenManager and scene, so all of these are assigned in this method.
        GameRenderer gameRenderer = new GameRenderer(glSurface);
        ClientBuilder.activity = this;
        ClientBuilder.raceTimer = raceTimer;
        ClientBuilder.renderer = gameRenderer;
        // Scenes and windows left by an earlier instance in this process hold the textures that
        // TextureManager.reset() drops below, so they are built again too.
        SceneDirector.reset();
        SceneManager.reset();
        GlobalSceneManager.reset();
        WindowRegistry.reset();
        SceneController.reset();
        app.bike.SceneManager.reset();
        ChallengeScene.reset();
        ClientBuilder.sceneDirector = SceneDirector.getInstance();
        ClientBuilder.sceneDirector.setSceneCache(GlobalSceneManager.getInstance());
        ClientBuilder.sceneManager = SceneManager.getInstance();
        TextureManager.reset();
        ClientBuilder.textureManager = TextureManager.getInstance();
        ClientBuilder.files = new Files();
        ClientBuilder.files.init(getAssets());
        // The race timer is registered as a listener, so it receives the queued events that
        // GameRenderer dispatches on each unpaused frame.
        EventManager.getInstance().addListener(raceTimer);
        // Tweens left in the manager of an earlier instance are killed before the manager is
        // replaced, so they are stopped rather than merely dropped.
        if (ClientBuilder.tweenManager != null)
            ClientBuilder.tweenManager.killAll();
        ClientBuilder.tweenManager = new TweenManager();
        // The tween engine uses this accessor for each tween whose target is a DrawableNode;
        // without it such tweens cannot be built.
        Tween.registerAccessor(DrawableNode.class, new NodePropertyAccessor());
        // Low-profile mode dims the system bars while the GL view is shown.
        glSurface.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // UI texture groups
        fontGroups.fonts = new RegionGroup("Fonts");
        // Each RegionGroup is filled from its AssetPaths list through the shared TextureManager,
        // and all loads run before the prepare calls below.
        TextureManager.getInstance().loadRegions(AssetPaths.hudAssets, fontGroups.fonts);
        fontGroups.menu = new RegionGroup("Menu");
        TextureManager.getInstance().loadRegions(AssetPaths.menuAssets, fontGroups.menu);
        fontGroups.panel = new RegionGroup("Panel");
        TextureManager.getInstance().loadRegions(AssetPaths.panelAssets, fontGroups.panel);
        fontGroups.gameOver = new RegionGroup("GameOver");
        TextureManager.getInstance().loadRegions(AssetPaths.gameOverAssets, fontGroups.gameOver);
        fontGroups.tutorial = new RegionGroup("Tutorial");
        TextureManager.getInstance().loadRegions(AssetPaths.tutorialAssets, fontGroups.tutorial);
        fontGroups.selectMoto = new RegionGroup("SelectMoto");
        TextureManager.getInstance().loadRegions(AssetPaths.selectMotoAssets, fontGroups.selectMoto);
        fontGroups.rankGroup = new RegionGroup("RankGroup");
        TextureManager.getInstance().loadRegions(AssetPaths.rankingAssets, fontGroups.rankGroup);
        fontGroups.storeGroup = new RegionGroup("StroeGroup");
        TextureManager.getInstance().loadRegions(AssetPaths.storeAssets, fontGroups.storeGroup);
        fontGroups.menu.prepare();
        fontGroups.panel.prepare();
        fontGroups.gameOver.prepare();
        fontGroups.tutorial.prepare();
        fontGroups.selectMoto.prepare();
        fontGroups.rankGroup.prepare();
        fontGroups.storeGroup.prepare();

        // race texture groups
        raceTimer.scenesTexGroup = new RegionGroup("ScenesTexGroup");
        TextureManager.getInstance().loadRegions(AssetPaths.sceneryAssets, raceTimer.scenesTexGroup);
        raceTimer.carsTexGroup = new RegionGroup("CarsTexGroup");
        TextureManager.getInstance().loadRegions(AssetPaths.carAssets, raceTimer.carsTexGroup);
        raceTimer.motosTexGroup = new RegionGroup("MotosTexGroup");
        TextureManager.getInstance().loadRegions(AssetPaths.motoAssets, raceTimer.motosTexGroup);
        raceTimer.manTexGroup = new RegionGroup("ManTexGroup");
        TextureManager.getInstance().loadRegions(AssetPaths.characterAssets, raceTimer.manTexGroup);
        raceTimer.selectMotoTexGroup = new RegionGroup("SelectMotoTexGroup");
        TextureManager.getInstance().loadRegions(AssetPaths.selectMotoBackgroundAssets, raceTimer.selectMotoTexGroup);
        raceTimer.scenesTexGroup.prepare();
        raceTimer.carsTexGroup.prepare();
        raceTimer.motosTexGroup.prepare();
        raceTimer.manTexGroup.prepare();
        raceTimer.selectMotoTexGroup.prepare();

        // text rendering buffer
        SqlStatement.clearSharedInstance();
        // SqlStatement.clearSharedInstance() runs first because everything from here on goes
        // through its shared instance.
        BufferTexture textBuffer = new BufferTexture();
        int width = textBuffer.getWrappedWidth();
        int height = textBuffer.getWrappedHeight();
        AtlasRegion textRegion = new AtlasRegion("fonts/textbuffer", textBuffer, width, height);
        TextureManager.getInstance().addFile(textBuffer);
        TextureManager.getInstance().addToCache(textRegion);
        textRegion.prepare();
        // The typeface file is read through ClientBuilder.files, which must already have been
        // initialised with the asset manager earlier in this method.
        SqlStatement.getSharedInstance().createPayload(textRegion)
                .setTypeface(Typeface.createFromAsset(ClientBuilder.files.getAssets(), "BelaData/arial_0.ttf"));

        // bitmap fonts
        FileHandle enterSansmanFile = Files.get("BelaData/enter_sansman.fnt", 1);
        Files.preload("BelaData/enter_sansman.png");
        Font enterSansman = new Font(enterSansmanFile);
        enterSansman.path = "BelaData/enter_sansman.fnt";
        enterSansman.region = TextureManager.getInstance().getRegion("enter_sansman");
        SqlStatement.getSharedInstance().addItem(enterSansman);

        FileHandle carNameFile = Files.get("BelaData/car_name.fnt", 1);
        Files.preload("BelaData/car_name.png");
        Font carName = new Font(carNameFile);
        carName.path = "BelaData/car_name.fnt";
        carName.region = TextureManager.getInstance().getRegion("car_name");
        SqlStatement.getSharedInstance().addItem(carName);

        FileHandle storeCoinFile = Files.get("BelaData/store_coin.fnt", 1);
        Files.preload("BelaData/store_coin.png");
        Font storeCoin = new Font(storeCoinFile);
        storeCoin.path = "BelaData/store_coin.fnt";
        storeCoin.region = TextureManager.getInstance().getRegion("store_coin");
        SqlStatement.getSharedInstance().addItem(storeCoin);

        FileHandle storePriceFile = Files.get("BelaData/store_price.fnt", 1);
        Files.preload("BelaData/store_price.png");
        Font storePrice = new Font(storePriceFile);
        storePrice.path = "BelaData/store_price.fnt";
        storePrice.region = TextureManager.getInstance().getRegion("store_price");
        SqlStatement.getSharedInstance().addItem(storePrice);

        FileHandle arialItalicFile = Files.get("BelaData/Arial_Italic.fnt", 1);
        Files.preload("BelaData/Arial_Italic.png");
        Font arialItalic = new Font(arialItalicFile);
        arialItalic.path = "BelaData/Arial_Italic.fnt";
        arialItalic.region = TextureManager.getInstance().getRegion("Arial_Italic");
        SqlStatement.getSharedInstance().addItem(arialItalic);

        FileHandle arialRegularFile = Files.get("BelaData/Arial_Regular.fnt", 1);
        Files.preload("BelaData/Arial_Regular.png");
        Font arialRegular = new Font(arialRegularFile);
        arialRegular.path = "BelaData/Arial_Regular.fnt";
        arialRegular.region = TextureManager.getInstance().getRegion("Arial_Regular");
        SqlStatement.getSharedInstance().addItem(arialRegular);

        FileHandle storePriceFile2 = Files.get("BelaData/store_price.fnt", 1);
        Files.preload("BelaData/store_price.png");
        Font storePrice2 = new Font(storePriceFile2);
        storePrice2.path = "BelaData/store_price.fnt";
        storePrice2.region = TextureManager.getInstance().getRegion("store_price");
        SqlStatement.getSharedInstance().addItem(storePrice2);

        // number fonts cut from atlas regions
        AtlasRegion shuzi03Region = TextureManager.getInstance().getRegion("BelaData/number/shuzi_03".split("/")[2]);
        // The count matches the length of the character string, here 10 digits.
        Font shuzi03 = new Font(shuzi03Region, "0123456789", 10, -5);
        shuzi03.path = "BelaData/number/shuzi_03";
        SqlStatement.getSharedInstance().addItem(shuzi03);

        AtlasRegion shuzi01Region = TextureManager.getInstance().getRegion("BelaData/number/shuzi_01".split("/")[2]);
        Font shuzi01 = new Font(shuzi01Region, "0123456789", 10, -6);
        shuzi01.path = "BelaData/number/shuzi_01";
        SqlStatement.getSharedInstance().addItem(shuzi01);

        AtlasRegion scoreNumRegion = TextureManager.getInstance().getRegion("BelaData/number/score_num".split("/")[2]);
        Font scoreNum = new Font(scoreNumRegion, "0123456789", 10, -6);
        scoreNum.path = "BelaData/number/score_num";
        SqlStatement.getSharedInstance().addItem(scoreNum);

        AtlasRegion boostNumRegion = TextureManager.getInstance().getRegion("BelaData/number/boost_num".split("/")[2]);
        // Here the string is x followed by ten digits, so the count is 11.
        Font boostNum = new Font(boostNumRegion, "x0123456789", 11, -4);
        boostNum.path = "BelaData/number/boost_num";
        SqlStatement.getSharedInstance().addItem(boostNum);

        AtlasRegion chartRankNumRegion = TextureManager.getInstance().getRegion("BelaData/number/chart_rank_num".split("/")[2]);
        Font chartRankNum = new Font(chartRankNumRegion, "0123456789", 10, -6);
        chartRankNum.path = "BelaData/number/chart_rank_num";
        SqlStatement.getSharedInstance().addItem(chartRankNum);

        AtlasRegion chartScoreNumRegion = TextureManager.getInstance().getRegion("BelaData/number/chart_score_num".split("/")[2]);
        Font chartScoreNum = new Font(chartScoreNumRegion, "0123456789", 10, -4);
        chartScoreNum.path = "BelaData/number/chart_score_num";
        SqlStatement.getSharedInstance().addItem(chartScoreNum);

    }

	@Override
    protected final void onStart() {
		super.onStart();
	}

	/**
	 * Set by onPause before the sounds are stopped and read by onResume. It starts false, so the
	 * first resume after onCreate starts no music.
	 */
	private boolean musicWasPlaying;

	@Override
	public final void onPause() {
        // Sensors and sounds stop before the base pause handles the timer and GL view. Both
        // calls need onCreate to have run.
        ClientBuilder.raceTimer.stopSensors();
        // The music the pause stops comes back on resume.
        musicWasPlaying = GameConfig.getInstance().music.isPlaying();
        // isPlaying is read before this stop, because afterwards the music would always read as
        // stopped.
        GameConfig.getInstance().sfxPlayer.stopAll();
        // state codes are those of SceneController
        // The window stack belongs to the GL thread, so the pause runs there.
        if (SceneController.getInstance().getState() == 5)
            ClientBuilder.renderer.glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    SceneController.getInstance().pause();
                }
            });
		PlayerData.getInstance();
		// The base pause, which pauses the timer and the GL view and syncs the payload, runs after
		// the scene pause has been posted.
		super.onPause();
	}	
	
	@Override
	public final void onResume() {
		// The base resume restarts the GL view and the timer before the sensors, the music and the
		// scene resume follow.
		super.onResume();
        ClientBuilder.raceTimer.startSensors();
        if (musicWasPlaying)
            GameConfig.getInstance().music.start();
        if (SceneController.getInstance().getState() != 4)
            ClientBuilder.renderer.glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    SceneController.getInstance().resume();
                }
            });
	}
	
	@Override
	public final void onDestroy() {
		PlayerData.getInstance();
		super.onDestroy(); 	
	}

	/**
	 * Writes nothing to the bundle and skips the base implementation, so the platform keeps no
	 * view state for this activity.
	 */
	@Override
    public final void onSaveInstanceState(Bundle out) {

	}
}
