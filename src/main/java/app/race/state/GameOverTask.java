/*
 * Runs once on the engine's game-over Timer thread. It queues a type 4, id 3 event, which
 * RacingEngine.handleMessage turns into the game-over state. It then cancels and drops the timer
 * and disarms further scheduling until startRace arms it again.
 */
package app.race.state;

import app.events.EventManager;
import app.events.PooledEvent;

import java.util.TimerTask;

final class GameOverTask extends TimerTask {
    final RacingEngine engine;

    GameOverTask(RacingEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final void run() {
        PooledEvent event = PooledEvent.obtain();
        event.type = 4;
        event.id = 3;
        event.data = "Game Over Message";
        event.handled = false;
        EventManager.getInstance().enqueue(event);
        this.engine.gameOverTimer.cancel();
        this.engine.gameOverTimer = null;

        synchronized (this) {
            this.engine.gameOverArmed = false;
        }
    }
}
