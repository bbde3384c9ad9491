/*
 * Adds a four-phase sequence on top of the race. Phase 1 waits for accelerate to be held for over
 * 500 ms, and phase 2 waits for boost level 3. Phase 3 spawns a pickup ahead of the bike until the
 * HUD reports ready, and phase 4 removes the pickup and stops all further engine updates. Every
 * frame it also accumulates distance and score, and every 2000 distance units it advances the road
 * to the next segment with its speed limits and traffic. A HudOverlay added to the game panel in
 * onLoad mirrors the phase and is removed in onDetach.
 */
package app.race.state;

import app.bike.Car;
import app.bike.CarType;
import app.bike.MotorbikeController;
import app.config.GameConfig;
import app.config.TrackSegment;
import app.game.hud.BoostIndicator;
import app.game.hud.HudOverlay;
import app.garage.GamePanel;
import app.pkg.ClientBuilder;
import app.scene2.SceneController;
import app.timer.NanoTimer;
import app.ui.WindowRegistry;
import com.quadelio.dkpvvx.BelaRacingActivity;
import geometry.Vector3;

public final class RaceMode extends RacingEngine {
    /**
     * Static and reset on each onEnter; counts the 2000-unit checkpoints passed in the current
     * run.
     */
    public static int checkpointCount = 0;
    private HudOverlay hud;
    private GamePanel gamePanel;
    private int phase;
    private Car pickup;
    private long accumulatedTime = 0L;

    public RaceMode() {
        this.startState = 4;
    }

    private void setPhase(int newPhase) {
        // A repeated phase is ignored, so the pickup spawns and the sound plays once per
        // transition.
        if (this.phase != newPhase) {
            this.phase = newPhase;
            this.hud.setPhase(this.phase);
            switch(this.phase) {
            case 3:
                this.pickup = this.traffic.spawnCar(CarType.Pickup);
                Vector3 dir = this.bike.velocity;
                Vector3 pos = this.bike.getBikeNode().getPosition();
                Vector3 position = Vector3.obtain();
                Vector3 heading = Vector3.obtain();
                // The pickup starts at the bike's x, 15 times velocity.y ahead: a bike at y 100
                // with velocity.y 30 puts it at y 550 with heading y 10.
                position.set(pos.x, pos.y + dir.y * 15.0F, 0.0F);
                heading.set(0.0F, dir.y - 20.0F, 0.0F);
                this.pickup.respawn(2, position, heading);
                Vector3.recycle(heading);
                Vector3.recycle(position);
                this.bounds.update();
                break;
            case 4:
                this.traffic.removeCar(this.pickup);
                BelaRacingActivity.playSound(GameConfig.pickupSound);
            }

        }
    }

    private void advanceSegment(boolean restart) {
        if (restart) {
            this.road.reset();
        } else {
            this.road.advanceCycle();
            SceneController.getInstance().showSpeedingUp();
        }

        // Both branches apply the current segment's speed limits and traffic settings.
        TrackSegment segment = GameConfig.segment;
        MotorbikeController.maxSpeed = segment.maxSpeed;
        MotorbikeController.minSpeed = segment.minSpeed;
        this.traffic.applySegment(segment);
    }

    @Override
    public final void onDetach() {
        this.gamePanel.removeChild(this.hud);
    }

    @Override
    public final void onEnter() {
        this.hud.reset();
        // phase starts at 0, so the first onEnter always reaches hud.setPhase(1).
        this.setPhase(1);
        GameConfig.distance = 0.0F;
        GameConfig.score = 0.0F;
        checkpointCount = 0;
        this.accumulatedTime = 0L;
        // Counters and the road segment are reset before super.onEnter rebuilds the bike and
        // starts the race.
        this.advanceSegment(true);
        super.onEnter();
    }

    @Override
    public final void onLoad() {
        // super.onLoad runs first so the engine's objects exist before the HUD is built and sized
        // to the panel.
        super.onLoad();
        this.hud = new HudOverlay();
        this.gamePanel = (GamePanel)WindowRegistry.getInstance().findOrCreate("GamePanel");
        this.gamePanel.addChild(this.hud);
        this.hud.setSize(this.gamePanel.getWidth(), this.gamePanel.getHeight());
        this.hud.layoutAll();
    }

    @Override
    public final void onUpdate() {
        // In phase 4 nothing updates, including the engine's timers, bike, road and traffic.
        if (this.phase != 4) {
            super.onUpdate();
            if (SceneController.getInstance().getState() == 5) {
                // Distance grows only in scene state 5, and score takes the same step times boost
                // level + 1. At speed 40 over a 0.02 s frame with boost level 2, distance gains
                // 0.8 and score 2.4.
                GameConfig.distance += this.bike.velocity.length() * ClientBuilder.raceTimer.getFrameTime().getSeconds();
                GameConfig.score += this.bike.velocity.length() * ClientBuilder.raceTimer.getFrameTime().getSeconds() * (float)(BoostIndicator.level + 1);
            }

            GameConfig.speed = (int)this.bike.velocity.length();
            // Thresholds are 2000, 4000, 6000 and so on, and at most one checkpoint passes per
            // frame. A distance of 4100 with count 0 takes two frames to reach count 2.
            if (GameConfig.distance > (checkpointCount + 1.0F) * 2000.0F) {
                ++checkpointCount;
                this.advanceSegment(false);
            }

            NanoTimer timer = ClientBuilder.raceTimer.getFrameTime();
            switch(this.phase) {
            case 1:
                // Accelerate must be held without a break: one released frame resets the sum, and
                // phase 2 starts once it exceeds 500 ms.
                if (GameConfig.accelerating) {
                    this.accumulatedTime += timer.getMillis();
                } else {
                    this.accumulatedTime = 0L;
                }

                if (this.accumulatedTime > 500L) {
                    this.setPhase(2);
                }
                break;
            case 2:
                if (BoostIndicator.level >= 3) {
                    this.setPhase(3);
                }
                break;
            case 3:
                if (HudOverlay.ready) {
                    this.setPhase(4);
                }
            }

        }
    }
}
