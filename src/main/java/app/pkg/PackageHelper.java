/*
 * Wraps the stored Context's PackageManager for permission checks and application lookups by
 * package name, and reports whether the app calling over Binder is an instant app. Methods
 * declaring NameNotFoundException pass the package manager's exception on when the package is not
 * installed.
 */
package app.pkg;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import android.util.Pair;

public final class PackageHelper {

    protected final Context context;

    public PackageHelper(final Context context) {
        this.context = context;
    }

    public final int checkStoragePermission() {
        // Checks the current IPC caller, or this process when no IPC call is in progress, and
        // returns a PackageManager grant or deny constant.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public final int checkPermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public final ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        // The label is resolved from an ApplicationInfo fetched with no flags.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public final Pair<CharSequence, Drawable> getAppLabelAndIcon(String packageName)
            throws PackageManager.NameNotFoundException {
        // Label and icon come from a single ApplicationInfo lookup, so a missing package fails
        // once, before either is built.
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
        CharSequence appLabel = pm.getApplicationLabel(appInfo);
        Drawable appIcon = pm.getApplicationIcon(appInfo);
        return new Pair<>(appLabel, appIcon);
    }

    public final PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final boolean isCallerInstantApp() {
        // A call from this same process is answered from the local context by ClientBuilder.
        if(Binder.getCallingUid() == android.os.Process.myUid())
            return ClientBuilder.isInstantApp(context);
        // The per-package instant-app query is used only when ClientBuilder reports a new enough
        // platform; otherwise the answer is false.
        if(!ClientBuilder.isAtLeastO())
            return false;
        String packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        // An unknown uid has no package name, and is then treated as not an instant app.
        if (packageName == null)
            return false;
        return context.getPackageManager().isInstantApp(packageName);
    }
}
