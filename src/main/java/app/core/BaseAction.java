/*
 * Pairs a fixed row and column with an apply step that subclasses run against an SQLite database.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseAction {

    public final int rowIndex;
    public final int columnIndex;

    public BaseAction(int row, int column) {
        this.rowIndex    = row;
        this.columnIndex = column;
    }

    public abstract void apply(SQLiteDatabase connection);
}
