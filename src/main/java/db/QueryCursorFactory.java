/*
 * Builds the cursor for each raw query: when the database asks for one, the stored statement binds
 * its arguments onto the compiled SQLiteQuery through a SqliteProgramBinder, and a plain
 * SQLiteCursor over that query is returned.
 */
package db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import app.db.BindableStatement;

final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {

    final BindableStatement handler;
    /**
     * SqliteConnection.query passes 0 here.
     */
    public final int kind;

    public QueryCursorFactory(BindableStatement handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver cursorDriver, String editTable, SQLiteQuery query) {
        // Every kind binds the statement's arguments to the query before the cursor is created.
        switch (this.kind) {
            case 0:
                handler.bind(new SqliteProgramBinder(query));
                return new SQLiteCursor(cursorDriver, editTable, query);
            default:
                handler.bind(new SqliteProgramBinder(query));
                return new SQLiteCursor(cursorDriver, editTable, query);
        }
    }

}
