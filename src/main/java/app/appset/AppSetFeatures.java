/*
 * Declares a single named Feature and a one-element array holding it for callers.
 */
package app.appset;

import com.google.android.gms.common.Feature;

public abstract class AppSetFeatures {
public static final Feature APP_SET_ID_FEATURE = new Feature("app_set_id");
public static final Feature[] ALL_FEATURES = new Feature[] {APP_SET_ID_FEATURE};
}
