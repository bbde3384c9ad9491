/*
 * Keeps one in-memory profile per activity. getInstance creates it, and reset loads every field
 * from the preferences. Each method that changes a value updates its field, then save writes all
 * six values back together. Readers get the in-memory copy; refreshBestScore is the only call that
 * rereads a single value.
 */
package app.player;

import android.content.SharedPreferences;

import app.bike.MotoTable;
import app.events.EventManager;
import app.pkg.ClientBuilder;

/**
 * The player's profile: coins, crystals, owned bikes, stamina, best score and the bike the garage
 * opens on. Every change is written to the game's preferences at once.
 */
public final class PlayerData {
    private static PlayerData instance;
    /** The activity whose preferences the profile was read from. */
    private final android.app.Activity owner = ClientBuilder.activity;

    private int coins;
    private int crystals;
    /** Bit i set: bike i is owned. The first bike is owned from the start. */
    private int unlocked;
    private int stamina;
    private int bestScore;
    private int defaultMoto;

    private PlayerData() {
        reset();
    }

    public static PlayerData getInstance() {
        // A new activity reads the profile from its preferences again.
        if (instance == null || instance.owner != ClientBuilder.activity) {
            instance = new PlayerData();
        }
        return instance;
    }

    /** Reads the whole profile back from the preferences. */
    public void reset() {
        SharedPreferences p = ClientBuilder.getPreferences();
        coins = p.getInt("coins", 0);
        crystals = p.getInt("crystals", 0);
        unlocked = p.getInt("unlocked", 1);
        // A new profile starts with 5 stamina.
        stamina = p.getInt("stamina", 5);
        bestScore = p.getInt("bestScore", 0);
        defaultMoto = p.getInt("defaultMoto", 0);
    }

    private void save() {
        // apply writes in the background, so a change is in memory at once and on disk shortly
        // after.
        ClientBuilder.getPreferences().edit().putInt("coins", coins).putInt("crystals", crystals)
                .putInt("unlocked", unlocked).putInt("stamina", stamina).putInt("bestScore", bestScore)
                .putInt("defaultMoto", defaultMoto).apply();
    }

    public int getCoins() {
        return coins;
    }

    public void addCoins(int amount) {
        coins += amount;
        save();
    }

    public int getCrystals() {
        return crystals;
    }

    public void addCrystals(int amount) {
        crystals += amount;
        save();
    }

    public boolean isUnlocked(int index) {
        // Index 3 tests mask 8. Java takes shift counts mod 32, so only bikes 0 to 31 fit in the
        // mask.
        return (unlocked & (1 << index)) != 0;
    }

    /** Buys bike index at its price; the garage refreshes through event 12. */
    public void unlock(int index) {
        coins -= MotoTable.motos[index].kind;
        // Setting a bit that is already set changes nothing, but the coins are still deducted on
        // each call.
        unlocked |= 1 << index;
        save();
        // The event is posted after save, so listeners see the stored state.
        EventManager.getInstance().postEvent(12);
    }

    public int getStamina() {
        return stamina;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void saveBestScore(int score) {
        // Overwrites the stored value every time; keeping only higher scores is up to the caller.
        bestScore = score;
        save();
    }

    public void refreshBestScore() {
        // Only the best score is reread; coins and the other fields keep their in-memory values.
        bestScore = ClientBuilder.getPreferences().getInt("bestScore", 0);
    }

    public int getDefaultMoto() {
        return defaultMoto;
    }

    public void setDefaultMoto(int index) {
        defaultMoto = index;
        save();
    }
}
