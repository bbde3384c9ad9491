/*
 * Handles database corruption by making sure the one-element connections array, which SqliteHelper
 * shares, holds a wrapper for the corrupted database, then passing that wrapper to the callback's
 * static handleCorruption.
 */
package db;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import app.callback.Callback;

final class CorruptionHandler implements DatabaseErrorHandler {

    final Callback callback;
    final SqliteConnection[] connections;

    CorruptionHandler(Callback callback, SqliteConnection[] connections) {
        this.callback = callback;
        this.connections = connections;
    }

    @Override
    public final void onCorruption(SQLiteDatabase sqLiteDatabase) {
        SqliteConnection[] connections = this.connections;

        // Reuse the cached wrapper only if it wraps this database.
        if (connections[0] == null || !connections[0].wraps(sqLiteDatabase)) {
            connections[0] = new SqliteConnection(sqLiteDatabase);
        }

        // Throws NullPointerException here if no callback was given, before any handling starts.
        callback.getClass();
        Callback.handleCorruption(connections[0]);
    }

}
