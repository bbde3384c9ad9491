/*
 * Forwards SqlBinder calls to an SQLiteProgram, so statement code binds values without platform
 * types. QueryCursorFactory binds queries through it, and SqliteStatementWrapper extends it.
 * SQLite parameter indexes start at 1.
 */
package db;

import android.database.sqlite.SQLiteProgram;

import app.db.SqlBinder;

class SqliteProgramBinder implements SqlBinder {

    private final SQLiteProgram program;

    SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public final void close() {
        program.close();
    }

    @Override
    public final void bindLong(int index, long mValue) {
        program.bindLong(index, mValue);
    }

    @Override
    public final void bindBlob(int index, byte[] mValue) {
        program.bindBlob(index, mValue);
    }

    @Override
    public final void bindNull(int index) {
        program.bindNull(index);
    }

    /**
     * Takes the value first, then hands it to the platform in index-first order.
     */
    @Override
    public final void bindString(String mValue, int index) {
        program.bindString(index, mValue);
    }

    @Override
    public final void bindDouble(int index, double mValue) {
        program.bindDouble(index, mValue);
    }

}
