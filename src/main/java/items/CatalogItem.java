/*
 * Immutable value for one catalog entry, built once and then only read. toString returns the
 * title, so a list that renders its items as text shows the title. The package, category and icon
 * are read through getters.
 */
package items;

import android.graphics.Bitmap;

/**
 * One promoted app of the catalog: its package, title, category and icon.
 */
public final class CatalogItem {
    private final String packageName;
    private final String title;
    private final String category;
    /**
     * May be null. ResourceRecycler.recycle accepts null, so owners can pass it on without
     * checking.
     */
    private final Bitmap icon;

    public CatalogItem(String packageName, String title, String category, Bitmap icon) {
        this.packageName = packageName;
        this.title = title;
        this.category = category;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCategory() {
        return category;
    }

    /** The icon, or null when the catalog gives none. */
    public Bitmap getIcon() {
        return icon;
    }

    /** The list rows show the title. */
    @Override
    public String toString() {
        return title;
    }
}
