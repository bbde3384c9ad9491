/*
 * prepare only casts, so a view of any other type throws ClassCastException.
 */
package views;

import android.view.View;

import com.android.internal.widget.ViewPager;

/**
 * Typed access to the views of the catalog layout.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** The pager view looked up in a layout, as a pager. */
    public static ViewPager prepare(View view) {
        return (ViewPager) view;
    }
}
