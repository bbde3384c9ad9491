/*
 * Static device queries. One reports whether an active network is connected, the other returns the
 * package names from the package manager's list of installed packages.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Network state and installed packages of the device.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When no network is active, getActiveNetworkInfo gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /** The package names of the apps installed on the device. */
    public static ArrayList getInstalledPackages(Context context) {
        // The raw list holds only Strings. Flag 0 asks the package manager for no extra package
        // details.
        ArrayList names = new ArrayList();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
