/*
 * Holds a kind, a list and a payload whose meaning depends on which constructor ran. The no-arg
 * constructor makes an empty ArrayList for Font lookups, while the String constructor stores the
 * SQL as payload with no list. A lazily created shared instance is reached through
 * getSharedInstance and dropped by clearSharedInstance. The payload is read back as a String by
 * getSql and toString, or as a SqlCursor by getPayload, so it must be read with the type it was
 * stored as.
 */
package app.sql;

import java.util.ArrayList;

import texture.AtlasRegion;

import cursor.SqlCursor;

import font.Font;

/**
 * The game's font registry (kind 0): the Font list and the text-buffer cursor. Kind 1 holds a SQL
 * string.
 */
public final class SqlStatement
{
    /**
     * Being volatile lets the double-checked locking in getSharedInstance publish a fully
     * constructed instance to other threads.
     */
    private static volatile SqlStatement sharedInstance;
    public int kind;
    private Object list;
    private Object payload;

    public SqlStatement() {
        this.kind = 0;
        this.list = new ArrayList();
    }

    public SqlStatement(final Object payload, final Cloneable list, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.list = list;
    }

    public SqlStatement(final String sql) {
        // No bind arguments.
        this(sql, null, 1);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. After clearSharedInstance, the next call builds a fresh, empty one.
     */
    public static SqlStatement getSharedInstance() {
        if (SqlStatement.sharedInstance == null) {
            synchronized (SqlStatement.class) {
                if (SqlStatement.sharedInstance == null) {
                    SqlStatement.sharedInstance = new SqlStatement();
                }
            }
        }
        return SqlStatement.sharedInstance;
    }

    public static void clearSharedInstance() {
        SqlStatement.sharedInstance = null;
    }

    public final String getSql() {
        return (String)this.payload;
    }

    /**
     * Replaces any earlier payload, including a SQL string, with the new cursor.
     */
    public final SqlCursor createPayload(final AtlasRegion atlasRegion) {
        final SqlCursor cursor = new SqlCursor(atlasRegion);
        this.payload = cursor;
        return cursor;
    }

    /**
     * Needs the list to be an ArrayList of Font, as the no-arg constructor makes.
     */
    public final Font findItem(final String path) {
        Font found = null;
        // Scans from the end, so the most recently added Font with the path wins; null if none.
        for (int i = ((ArrayList)this.list).size() - 1; i > -1; --i) {
            final Font item = ((ArrayList<Font>)this.list).get(i);
            if (item.path.equals(path)) {
                found = item;
                break;
            }
        }
        return found;
    }

    public final SqlCursor getPayload() {
        return (SqlCursor)this.payload;
    }

    public final void addItem(final Font font) {
        ((ArrayList)this.list).add(font);
    }

    @Override
    public final String toString() {
        // Only kind 2 prints the payload, which must then be a String. Kinds 0 and 1 fall back to
        // Object's default.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 2: {
                return (String)this.payload;
            }
        }
    }
}
