/*
 * Runs an endless race whose stages rise with distance. Each frame, updateObjects adds distance
 * and score and shows the new-high-score notice once per race. It calls advanceStage each time
 * distance passes the next multiple of 555.55554. Stages 0 and 1 take fixed GameConfig.segments
 * entries; from stage 2, advanceStage escalates its own trackState copy. startRace zeroes
 * distance, score and stage before the engine starts.
 */
package app.race.state;

import app.bike.MotorbikeController;
import app.game.hud.BoostIndicator;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import app.scene2.SceneController;
import geometry.MathUtils;
import app.config.GameConfig;
import app.config.TrackSegment;

public final class DistanceRunState extends RacingEngine {

    private int stage = 0;
    private TrackSegment trackState = new TrackSegment();
    private boolean highScoreShown;

    public DistanceRunState() {
        this.startState = 0;
    }

    private void advanceStage(boolean restart) {
        if (restart) road.reset();
        else {
            road.advanceCycle();
            SceneController.getInstance().showSpeedingUp();
        }

        // Copying segments[stage] into trackState gives stage 2 its base: segments[1]'s values
        // plus one escalation step.
        if (this.stage < 2) {
            TrackSegment segment = GameConfig.segments[this.stage];
            // The top-speed bonus is added only to MotorbikeController, so it never compounds
            // across stages.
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
            // Spawn weights stop growing after stage 39; factor and speeds keep growing.
            if (this.stage < 40) {
                // For random() in [0, 1), truncation yields an index from 0 to 4; 0.46 gives 2.
                int trafficStep = (int) (MathUtils.random() * 5.0f);
                this.trackState.spawnWeights[trafficStep]++;
            }
            // Each stage adds 0.1 to factor, 20 to maxSpeed and 10 to minSpeed; minSpeed 30
            // becomes 40.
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
    public final float getProgress() {
        // Progress is the current minSpeed, which rises by 10 per stage after stage 1.
        return this.trackState.minSpeed;
    }

    @Override
    public final void startRace() {
        GameConfig.distance = 0.0f;
        GameConfig.score = 0.0f;
        this.stage = 0;
        this.highScoreShown = false;
        // Restart mode resets the road instead of advancing it and skips the speeding-up notice.
        advanceStage(true);
        super.startRace();
    }

    @Override
    protected final void updateObjects() {
        super.updateObjects();
        // Speed times frame hours, scaled by 1000 into distance: speed 100 over a 1/60 s frame
        // adds about 0.463.
        float travelled = this.bike.velocity.length() * ClientBuilder.raceTimer.getFrameTime().getHours();
        GameConfig.distance += travelled * 1000.0f;
        // The score scales with boost level plus one, so level 2 triples it.
        GameConfig.score += travelled * 60.0f * 60.0f * (BoostIndicator.level + 1);
        // The flag makes showNewHighScore fire only once per race.
        if (!this.highScoreShown && GameConfig.score > PlayerData.getInstance().getBestScore()) {
            panel.showNewHighScore();
            this.highScoreShown = true;
        }

        GameConfig.speed = (int) this.bike.velocity.length();
        // Stage 0 ends past 555.55554 units, stage 1 past 1111.1111, and so on.
        if (GameConfig.distance > ((float) (this.stage + 1)) * 555.55554f) {
            this.stage++;
            advanceStage(false);
        }
    }
}
