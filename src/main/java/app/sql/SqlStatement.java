package app.sql;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.kt;

import db.BindableStatement;
import db.SqlBinder;

import java.util.ArrayList;

import texture.AtlasRegion;

import cursor.SqlCursor;

import font.Font;

import binder.RemoteStringSource;

/**
 * One class for three roles chosen by kind: 0 holds a Font list, 1 a SQL string with bind
 * arguments, 2 a string fetched from a remote source.
 */
public final class SqlStatement implements BindableStatement
{
    private static SqlStatement sharedInstance;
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

    public SqlStatement(final RemoteStringSource source) {
        this.kind = 2;
        this.list = source;
        String value;
        try {
            // Fetched once here; a RemoteException is logged and leaves the payload null.
            value = source.fetchString();
        }
        catch (RemoteException ex) {
            kt.e("", ex);
            value = null;
        }
        this.payload = value;
    }

    public SqlStatement(final String s) {
        // No bind arguments, so bindTo binds nothing.
        this(s, null, 1);
        this.kind = 1;
    }

    public static SqlStatement getSharedInstance() {
        if (SqlStatement.sharedInstance == null) {
            synchronized (SqlStatement.class) {
                // Checked again under the lock so a thread that waited does not replace an
                // instance created meanwhile.
                if (SqlStatement.sharedInstance == null) {
                    SqlStatement.sharedInstance = new SqlStatement();
                }
            }
        }
        return SqlStatement.sharedInstance;
    }

    public static void clearSharedInstance() {
        // The next getSharedInstance call creates a fresh, empty instance.
        SqlStatement.sharedInstance = null;
    }

    @Override
    public final void bindTo(final SqlBinder sqlBinder) {
        // Bind arguments must be an Object[] here; the ArrayList set by the no-arg constructor
        // fails this cast.
        final Object[] list = (Object[])this.list;
        if (list != null) {
            for (int length = list.length, i = 0; i < length; ++i) {
                final Object o = list[i];
                // bind indices start at 1
                final int index = i + 1;
                if (o == null) {
                    sqlBinder.bindNull(index);
                }
                else if (o instanceof byte[]) {
                    sqlBinder.bindBlob(index, (byte[])o);
                }
                else {
                    double doubleValue;
                    if (o instanceof Float) {
                        // Floats widen to double; integral types and Boolean (1 or 0) bind as
                        // long.
                        doubleValue = (float)o;
                    }
                    else {
                        if (o instanceof Double) {
                            doubleValue = (double)o;
                            sqlBinder.bindDouble(index, doubleValue);
                            continue;
                        }
                        long longValue;
                        if (o instanceof Long) {
                            longValue = (long)o;
                        }
                        else if (o instanceof Integer) {
                            longValue = (int)o;
                        }
                        else if (o instanceof Short) {
                            longValue = (short)o;
                        }
                        else if (o instanceof Byte) {
                            longValue = (byte)o;
                        }
                        else {
                            if (o instanceof String) {
                                // bindString takes the value first, unlike the other bind calls.
                                sqlBinder.bindString((String)o, index);
                                continue;
                            }
                            if (o instanceof Boolean) {
                                longValue = (((boolean)o) ? 1 : 0);
                            }
                            else {
                                // Arguments before this index stay bound when this throws.
                                throw new IllegalArgumentException("Cannot bind " + o + " at index " + index
                                        + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                            }
                        }
                        sqlBinder.bindLong(index, longValue);
                        continue;
                    }
                    sqlBinder.bindDouble(index, doubleValue);
                }
            }
        }
    }

    @Override
    public final String getSql() {
        // Holds a String only for kinds 1 and 2; after createPayload this cast throws.
        return (String)this.payload;
    }

    public final SqlCursor createPayload(final AtlasRegion atlasRegion) {
        final SqlCursor cursor = new SqlCursor(atlasRegion);
        this.payload = cursor;
        return cursor;
    }

    public final Font findItem(final String s) {
        Font found = null;
        // Scans from the end, so the most recently added Font with the name wins; null if none.
        for (int i = ((ArrayList)this.list).size() - 1; i > -1; --i) {
            final Font item = ((ArrayList<Font>)this.list).get(i);
            if (item.name.equals(s)) {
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
