/*
 * Copies the context, name, callback and no-backup flag out of the configuration into a new
 * LazySqliteOpenHelper. Nothing is opened here, since that helper builds its SqliteHelper only on
 * first use.
 */
package db;

import android.content.Context;

import app.callback.Callback;
import app.db.OpenHelper;
import app.db.OpenHelperConfig;
import app.db.OpenHelperFactory;

public final class SqliteOpenHelperFactory implements OpenHelperFactory {

    /**
     * Creates a lazily opened helper from the given configuration.
     */
    @Override
    public final OpenHelper create(OpenHelperConfig configuration) {
        boolean useNoBackupDir = configuration.useNoBackupDir;
        String name = configuration.name;
        Context context = configuration.context;
        Callback callback = configuration.callback;
        return new LazySqliteOpenHelper(context, name, callback, useNoBackupDir);
    }

}
