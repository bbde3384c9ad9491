package app.topics;

import app.game.hud.Label;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import app.scene.DrawableNode;
import app.scroll.ScrollLayer;
import app.sql.SqlStatement;
import games.Leaderboard;
import layout.Anchor;

import java.util.ArrayList;
import java.util.List;

public final class SharedSingleton {

    /**
     * Built eagerly at class load; the private constructor keeps it the only instance.
     */
    private static SharedSingleton instance = new SharedSingleton();

    /** The scores the chart shows now, so the rows are rebuilt only when the ranking changes. */
    private List<Long> shown;

    private SharedSingleton() {
    }

    public static SharedSingleton getInstance() {
        return instance;
    }

    /**
     * Submits the player's best score to the games leaderboard and shows its ranking in the chart,
     * one row (rank, score) per entry.
     */
    public void refreshGamesLeaderboard(ScrollLayer chart) {
        Leaderboard board = Leaderboard.getInstance();
        board.submitScore("player", PlayerData.getInstance().getBestScore());
        List<Long> top = new ArrayList<>(board.loadTopScores(10));
        if (top.equals(shown)) {
            return;
        }
        shown = top;
        chart.getContent().removeAllChildren();
        for (int i = 0; i < top.size(); i++) {
            DrawableNode row = new DrawableNode();
            row.setSize(chart.getWidth(), 40);
            Label rank = new Label(SqlStatement.getSharedInstance().findItem("BelaData/number/chart_rank_num"));
            rank.setText(String.valueOf(i + 1));
            Label score = new Label(SqlStatement.getSharedInstance().findItem("BelaData/number/chart_score_num"));
            score.setText(String.valueOf(top.get(i)));
            row.addChild(rank);
            row.addChild(score);
            ClientBuilder.alignWithOffset(rank, Anchor.LEFT_CENTER, row, Anchor.LEFT_CENTER, 30, 0);
            ClientBuilder.alignWithOffset(score, Anchor.RIGHT_CENTER, row, Anchor.RIGHT_CENTER, -30, 0);
            chart.getContent().addChild(row);
        }
        chart.layoutAll();
    }
}
