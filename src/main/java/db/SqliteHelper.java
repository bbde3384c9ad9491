/*
 * Opens one writable database and hands back a cached SqliteConnection for it. The one-element
 * connections array is shared with the CorruptionHandler, so both reuse one wrapper per database.
 * Lifecycle hooks forward to the callback; when an upgrade or downgrade runs, openConnection
 * closes and reopens, so the callback's onOpen runs on a database already at the new version.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.callback.Callback;
import app.db.DatabaseConnection;

final class SqliteHelper extends SQLiteOpenHelper {

    final SqliteConnection[] connections;
    final Callback callback;

    // Set when an upgrade or a downgrade ran while opening.
    private boolean downgraded;

    SqliteHelper(Context context, String name, SqliteConnection[] dbRef, Callback callback) {
        // callback.version is the schema version that SQLiteOpenHelper compares with the stored
        // one to pick onCreate, onUpgrade or onDowngrade.
        super(context, name, null, callback.version, new CorruptionHandler(callback, dbRef));

        this.callback = callback;
        this.connections = dbRef;
    }

    final SqliteConnection connectionFor(SQLiteDatabase sqLiteDatabase) {
        SqliteConnection[] dbRef = connections;

        // Reuse the cached wrapper only if it wraps this database.
        if (dbRef[0] == null || !dbRef[0].wraps(sqLiteDatabase)) {
            dbRef[0] = new SqliteConnection(sqLiteDatabase);
        }

        return dbRef[0];
    }

    /*
     * Opens the writable database; if a migration ran while opening, the helper is
     * closed and the database opened again.
     */
    final synchronized DatabaseConnection openConnection() {
        downgraded = false;
        SQLiteDatabase db = getWritableDatabase();
        if (downgraded) {
            // Example: with stored version 1 and target 2, the first pass runs onUpgrade and skips
            // onOpen, then the helper closes and recurses. The second pass needs no migration and
            // runs onOpen.
            close();
            return openConnection();
        } else {
            return connectionFor(db);
        }
    }

    @Override
    public final synchronized void close() {
        super.close();
        // Clears the cached wrapper so the next open builds a fresh one.
        connections[0] = null;
    }

    @Override
    public final void onConfigure(SQLiteDatabase sqLiteDatabase) {
        connectionFor(sqLiteDatabase);
        callback.getClass();
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        callback.onCreate(connectionFor(sqLiteDatabase));
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        downgraded = true;
        callback.onMigrate(connectionFor(sqLiteDatabase), oldVersion, newVersion);
    }

    @Override
    public final void onOpen(SQLiteDatabase sqLiteDatabase) {
        if (downgraded) {
            return;
        }
        callback.onOpen(connectionFor(sqLiteDatabase));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        downgraded = true;
        callback.onMigrate(connectionFor(sqLiteDatabase), oldVersion, newVersion);
    }

}
