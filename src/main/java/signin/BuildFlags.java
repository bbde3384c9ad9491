/*
 * Chooses PendingIntent.FLAG_MUTABLE on Android S or later, or on an R preview build with a
 * one-letter codename from S to Z; otherwise 0.
 */
package signin;

import android.app.PendingIntent;
import android.os.Build;

public abstract class BuildFlags {
    public static final int mutableFlag;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        mutableFlag = (sdkInt >= Build.VERSION_CODES.S || (sdkInt >= Build.VERSION_CODES.R && Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z')) ? PendingIntent.FLAG_MUTABLE : 0;
    }
}
