/* Stand-in for the online games leaderboard service behind SharedSingleton.refreshGamesLeaderboard:
 * it holds the scores submitted to it, one best score per player, and ranks them. */
package games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboard {
    private static final Leaderboard instance = new Leaderboard();
    private final Map<String, Long> best = new HashMap<>();

    public static Leaderboard getInstance() {
        return instance;
    }

    /** Keeps the player's higher score. */
    public synchronized void submitScore(String playerId, long score) {
        Long old = best.get(playerId);
        if (old == null || score > old) {
            best.put(playerId, score);
        }
    }

    /** The best max scores, highest first (rank 1 first). */
    public synchronized List<Long> loadTopScores(int max) {
        List<Long> scores = new ArrayList<>(best.values());
        scores.sort((a, b) -> Long.compare(b, a));
        return scores.subList(0, Math.min(max, scores.size()));
    }
}
