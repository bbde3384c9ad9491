/*
 * Runs a race that opens as a tutorial and becomes an escalating campaign once startRun clears the
 * tutorial flag. In the tutorial, updateObjects walks phases 1 to 4. Holding acceleration past 500
 * ms, reaching boost level 3, and HudOverlay.ready each move it one phase on. setPhase reacts by
 * spawning or removing a pickup car. In the campaign, distance and score accrue only while
 * SceneController's state is 5, and each 555.55554 units of distance makes advanceCampaign raise
 * the stage and its track segment.
 */
package app.race.state;

import app.bike.Car;
import app.bike.CarType;
import app.bike.MotorbikeController;
import app.game.hud.BoostIndicator;
import app.game.hud.HudOverlay;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import app.scene2.SceneController;
import app.timer.NanoTimer;
import com.quadelio.dkpvvx.BelaRacingActivity;
import geometry.MathUtils;
import geometry.Vector3;
import app.config.GameConfig;
import app.config.TrackSegment;

public final class CampaignRunState extends RacingEngine {

    /**
     * Shared by all instances and built by whichever lookup runs first. It maps phase 1..4 to case
     * 1..4, so phase must be 1 to 4 when a lookup runs. Phase starts at 0, so updateObjects in the
     * tutorial needs startRace to have set phase 1 first.
     */
    private static int[] phaseSwitchMap;

    private boolean tutorial = true;
    private long accumulatedTime = 0;

    private HudOverlay hud;
    private Car pickup;

    private int phase;
    private int stage = 0;
    private TrackSegment trackState = new TrackSegment();
    private boolean highScoreShown;

    public CampaignRunState() {
        this.startState = 2;
    }

    private void setPhase(int newPhase) {
        // Repeating the current phase does nothing, so the HUD update and the pickup spawn cannot
        // run twice for one phase.
        if (this.phase == newPhase) return;

        this.phase = newPhase;
        this.hud.setPhase(this.phase);
        // Lazily built lookup from the phase ordinal to its case value
        int[] switchMap = phaseSwitchMap;
        if (switchMap == null) {
            switchMap = new int[4];
            try {
                switchMap[1] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                switchMap[3] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                switchMap[0] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                switchMap[2] = 3;
            } catch (NoSuchFieldError e) {}
            phaseSwitchMap = switchMap;
        }
        // Case 3 spawns the pickup above the bike. Case 4 removes it, plays the race sound and
        // switches to state 3.
        switch (switchMap[this.phase - 1]) {
            case 3:
                this.pickup = traffic.spawnCar(CarType.Pickup);
                Vector3 velocity = bike.velocity;
                Vector3 position = bike.getBikeNode().getWorldPosition();
                Vector3 spawnPosition = Vector3.obtain();
                Vector3 launchVelocity = Vector3.obtain();
                // Spawn height adds 15 times the bike's vertical speed. At y 100 and velocity.y
                // 10, the pickup starts at y 250 with launch velocity.y -10.
                spawnPosition.set(position.x, position.y + (15.0f * velocity.y), 0.0f);
                launchVelocity.set(0.0f, velocity.y - 20.0f, 0.0f);
                pickup.respawn(2, spawnPosition, launchVelocity);
                Vector3.recycle(launchVelocity);
                Vector3.recycle(spawnPosition);
                bounds.update();
                break;
            case 4:
                traffic.removeCar(this.pickup);
                BelaRacingActivity.playSound(GameConfig.raceSound);
                setState(3);
                BelaRacingActivity.stopSounds();
                break;
        }
    }

    private void advanceCampaign(boolean restart) {
        // The tutorial always applies the fixed GameConfig.segment. It adds no speed to maxSpeed
        // and returns before any stage escalation.
        if (this.tutorial) {
            if (restart) road.reset();
            else {
                road.advanceCycle();
                SceneController.getInstance().showSpeedingUp();
            }
            TrackSegment tutorialSegment = GameConfig.segment;
            MotorbikeController.maxSpeed = tutorialSegment.maxSpeed;
            MotorbikeController.minSpeed = tutorialSegment.minSpeed;
            traffic.applySegment(tutorialSegment);
            return;
        }

        if (restart) road.reset();
        else {
            road.advanceCycle();
            SceneController.getInstance().showSpeedingUp();
        }

        // Stages 0 and 1 use the fixed segments and copy their values into trackState, so
        // escalation from stage 2 builds on segments[1].
        if (this.stage < 2) {
            TrackSegment segment = GameConfig.segments[this.stage];
            // The top-speed bonus goes only into MotorbikeController and never into trackState, so
            // it does not compound across stages.
            MotorbikeController.maxSpeed = segment.maxSpeed + this.getTopSpeedBonus();
            MotorbikeController.minSpeed = segment.minSpeed;
            traffic.applySegment(segment);
            TrackSegment targetSegment = this.trackState;
            TrackSegment currentSegment = GameConfig.segments[this.stage];
            for (int i = 0; i < 5; i++) {
                targetSegment.spawnWeights[i] = currentSegment.spawnWeights[i];
            }
            targetSegment.factor = currentSegment.factor;
            targetSegment.minSpeed = currentSegment.minSpeed;
            targetSegment.maxSpeed = currentSegment.maxSpeed;
        } else {
            if (this.stage < 40) {
                // For random() in [0, 1), truncating random()*5 picks one of the five weights;
                // 0.73 gives index 3. The weights stop growing at stage 40.
                int trafficStep = (int) (MathUtils.random() * 5.0f);
                this.trackState.spawnWeights[trafficStep]++;
            }
            // Starting from segments[1]'s values, stage 2 adds 0.1 to factor, 20 to maxSpeed and
            // 10 to minSpeed. Every later stage adds the same again.
            this.trackState.factor += 0.1d;
            this.trackState.maxSpeed += 20.0f;
            this.trackState.minSpeed += 10.0f;
            MotorbikeController.maxSpeed = this.trackState.maxSpeed + this.getTopSpeedBonus();
            MotorbikeController.minSpeed = this.trackState.minSpeed;
            traffic.applySegment(this.trackState);
        }
        SceneController.getInstance().stage = this.stage;
    }

    @Override
    public final void onDetach() {
        panel.removeChild(hud);
    }

    @Override
    public final void onLoad() {
        super.onLoad();
        // The overlay is built and attached once; each load resizes it to the panel and lays it
        // out again.
        if (hud == null) {
            hud = new HudOverlay();
            panel.addChild(hud);
        }
        hud.setSize(panel.getWidth(), panel.getHeight());
        hud.layoutAll();
    }

    @Override
    public final float getProgress() {
        return this.tutorial ? 0f : this.trackState.minSpeed;
    }

    @Override
    public final void startRace() {
        // During the tutorial, hud must already exist, so onLoad has to run before startRace.
        if (this.tutorial) {
            this.hud.reset();
            setPhase(1);
        }
        GameConfig.distance = 0.0f;
        GameConfig.score = 0.0f;
        this.stage = 0;
        this.highScoreShown = false;
        // Resets the road and applies the stage 0 segment, or GameConfig.segment in the tutorial,
        // before the engine's own startRace runs.
        advanceCampaign(true);
        super.startRace();
    }

    @Override
    public final void updateObjects() {
        super.updateObjects();
        if (tutorial) {
            // Phase 4 ends tutorial bookkeeping: no distance, score, speed or phase checks run
            // after it.
            if (this.phase == 4) return;

            // Tutorial distance is speed times frame seconds with no scaling, so speed 20 for 0.5
            // s adds 10. Score uses the same product times boost level plus one.
            float travelled = this.bike.velocity.length() * ClientBuilder.raceTimer.getFrameTime().getSeconds();
            GameConfig.distance += travelled;
            GameConfig.score += this.bike.velocity.length() * ClientBuilder.raceTimer.getFrameTime().getSeconds() * (BoostIndicator.level + 1);
            GameConfig.speed = (int) this.bike.velocity.length();
            // Tutorial stages come every 2000 units: stage 0 rises past 2000, stage 1 past 4000.
            if (GameConfig.distance > ((float) (this.stage + 1)) * 2000.0f) {
                this.stage++;
                advanceCampaign(false);
            }
            NanoTimer timer = ClientBuilder.raceTimer.getFrameTime();
            int[] switchMap = phaseSwitchMap;
            if (switchMap == null) {
                switchMap = new int[4];
                try {
                    switchMap[1] = 2;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[3] = 4;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[0] = 1;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[2] = 3;
                } catch (NoSuchFieldError e) {}
                phaseSwitchMap = switchMap;
            }
            switch (switchMap[this.phase - 1]) {
                case 1:
                    // Milliseconds only add up while accelerating; a release resets the count. More
                    // than 500 ms moves the tutorial to phase 2.
                    accumulatedTime = GameConfig.accelerating ? accumulatedTime + timer.getMillis() : 0;
                    if (accumulatedTime > 500) {
                        setPhase(2);
                    }
                    break;
                case 2:
                    if (BoostIndicator.level >= 3) {
                        setPhase(3);
                    }
                    break;
                case 3:
                    if (HudOverlay.ready) {
                        setPhase(4);
                    }
                    break;
                default:
                    break;
            }
            // The tutorial returns here, skipping the campaign's speed update and its 555.55554
            // stage check below.
            return;
        } else if (SceneController.getInstance().getState() == 5) {
            // Only SceneController state 5 accrues campaign distance and score; the speed update
            // and stage check below run either way. getHours makes travelled equal speed times
            // hours. Speed 100 over a 1/60 s frame gives about 0.000463, so distance grows by
            // about 0.463 and score by about 1.667 times boost level plus one.
            float travelled = this.bike.velocity.length() * ClientBuilder.raceTimer.getFrameTime().getHours();
            GameConfig.distance += travelled * 1000.0f;
            GameConfig.score += travelled * 60.0f * 60.0f * (BoostIndicator.level + 1);
            // The flag keeps showNewHighScore to a single call per race.
            if (!this.highScoreShown && GameConfig.score > PlayerData.getInstance().getBestScore()) {
                panel.showNewHighScore();
                this.highScoreShown = true;
            }
        }
        GameConfig.speed = (int) this.bike.velocity.length();
        // Campaign stage 0 rises past 555.55554 units, stage 1 past 1111.1111, and so on.
        if (GameConfig.distance > ((float) (this.stage + 1)) * 555.55554f) {
            this.stage++;
            advanceCampaign(false);
        }
    }

    public final void startRun() {
        // Clearing the flag first makes startRace skip the tutorial HUD and phase reset, and makes
        // advanceCampaign use the campaign segments.
        this.tutorial = false;
        ClientBuilder.finishTutorial();
        setState(1);
        BelaRacingActivity.playSound(GameConfig.campaignSound);
        startRace();
    }

    public final boolean isTutorial() {
        return this.tutorial;
    }
}
