/*
 * Adapts one SQLiteDatabase to the DatabaseConnection interface, forwarding most calls straight
 * through. Queries are routed through a QueryCursorFactory so the statement binds its own
 * arguments, and compiled statements come back as SqliteStatementWrapper, which can both bind
 * values and execute.
 */
package db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.BindableStatement;
import app.db.DatabaseConnection;
import app.db.SqliteStatement;
import app.sql.SqlStatement;

import java.util.List;

final class SqliteConnection implements DatabaseConnection {

    /**
     * Shared empty selection array, since arguments are bound by the cursor factory rather than
     * passed as strings.
     */
    private static final String[] NO_ARGS = new String[0];

    private final SQLiteDatabase db;

    SqliteConnection(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Compares references, so any other SQLiteDatabase instance gives false, even one opened on
     * the same file.
     */
    final boolean wraps(SQLiteDatabase same) {
        return db == same;
    }

    @Override
    public final void endTransaction() {
        db.endTransaction();
    }

    @Override
    public final void close() {
        db.close();
    }

    @Override
    public final void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public final Cursor query(BindableStatement statement) {
        QueryCursorFactory factory = new QueryCursorFactory(statement, 0);

        return db.rawQueryWithFactory(factory, statement.getSql(), NO_ARGS, null);
    }

    @Override
    public final boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public final List getAttachedDbs() {
        return db.getAttachedDbs();
    }

    @Override
    public final void execSql(String sql) {
        db.execSQL(sql);
    }

    @Override
    public final void insertPreference(Object[] args) {
        // The two args bind in order, first to @key and then to @long_value; OR REPLACE makes
        // SQLite replace any conflicting row instead of failing.
        db.execSQL("INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (@key, @long_value)", args);
    }

    @Override
    public final void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public final SqliteStatement compileStatement(String sql) {
        return new SqliteStatementWrapper(db.compileStatement(sql));
    }

    @Override
    public final Cursor rawQuery(String sql) {
        BindableStatement statement = new SqlStatement(sql);

        return query(statement);
    }

    @Override
    public final String getPath() {
        return db.getPath();
    }

    @Override
    public final boolean inTransaction() {
        return db.inTransaction();
    }

}
