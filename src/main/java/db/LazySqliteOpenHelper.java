package db;

import android.content.Context;
import android.os.Build;

import app.callback.Callback;
import app.db.DatabaseConnection;
import app.db.OpenHelper;

import java.io.File;

/**
 * Defers building the SQLiteOpenHelper until the first open or close; the constructor only stores
 * its arguments.
 */
final class LazySqliteOpenHelper implements OpenHelper {

    private final Context context;
    private final String name;
    private final Callback callback;
    private final boolean useNoBackupDir;

    // Guards the lazy creation of the helper and the write-ahead logging flag.
    private final Object lock;
    private boolean writeAheadLogging;

    private SqliteHelper helper;

    LazySqliteOpenHelper(Context context, String name, Callback callback, boolean useNoBackupDir) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDir = useNoBackupDir;

        this.lock = new Object();
    }

    private SqliteHelper ensureHelper() {
        SqliteHelper instance;

        synchronized (lock) {
            if (helper == null) {
                final SqliteConnection[] sources = new SqliteConnection[1];
                // The no-backup directory is used only from API 23, with a non-null name and the
                // flag set. Otherwise the name is passed on unchanged, including null.
                if (Build.VERSION.SDK_INT >= 23 && name != null && this.useNoBackupDir) {
                    File noBackupFilesDir = new File(context.getNoBackupFilesDir(), this.name);
                    this.helper = new SqliteHelper(context, noBackupFilesDir.getAbsolutePath(), sources, this.callback);
                } else {
                    this.helper = new SqliteHelper(context, name, sources, this.callback);
                }
                // Applies a flag set before the helper existed, so an early
                // setWriteAheadLoggingEnabled call is not lost.
                this.helper.setWriteAheadLoggingEnabled(writeAheadLogging);
            }
            instance = this.helper;
        }

        return instance;
    }

    /**
     * Closes the helper, creating it first if it does not exist yet.
     *
     * @see OpenHelper#close()
     */
    @Override
    public final void close() {
        ensureHelper().close();
    }

    /**
     * Enables or disables the use of write-ahead logging.
     * <p>
     * The flag is applied to the helper if it exists and remembered for a helper created later.
     *
     * @param enabled {@code true} if write-ahead logging should be enabled, {@code false} if it
     *                should be disabled.
     * @see SqliteHelper#setWriteAheadLoggingEnabled(boolean)
     */
    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        synchronized (this.lock) {
            if (helper != null) {
                helper.setWriteAheadLoggingEnabled(enabled);
            }
            this.writeAheadLogging = enabled;
        }
    }

    /**
     * Open and/or create the database as necessary.
     *
     * @see OpenHelper#getWritableConnection()
     */
    @Override
    public final DatabaseConnection getWritableConnection() {
        // Each call goes through the helper's synchronized open, which reopens once after a
        // migration.
        return ensureHelper().openConnection();
    }

}
