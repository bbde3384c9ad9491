/*
 * Adds execution to the binder: values bound through the inherited methods land on the same
 * SQLiteStatement that then runs, returning the affected row count or the new row id.
 */
package db;

import android.database.sqlite.SQLiteStatement;

import app.db.SqliteStatement;

final class SqliteStatementWrapper extends SqliteProgramBinder implements SqliteStatement {

    private final SQLiteStatement statement;

    SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public final int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public final long executeInsert() {
        return statement.executeInsert();
    }

}
