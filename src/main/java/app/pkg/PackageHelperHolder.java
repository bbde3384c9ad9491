/*
 * Lazily builds one shared PackageHelper under a lock, preferring the application context over the
 * given one; later calls return that helper whatever context they pass.
 */
package app.pkg;

import android.content.Context;

public final class PackageHelperHolder {

    private static PackageHelperHolder INSTANCE = new PackageHelperHolder();
    private PackageHelper helper = null;

    public static PackageHelper getHelper(final Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.helper == null) {
                INSTANCE.helper = new PackageHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return INSTANCE.helper;
        }
    }
}
