/*
 * Abstract PagerAdapter whose page objects are the page views themselves: destroyItem detaches
 * that view, and isViewFromObject compares by identity.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.PagerAdapter;

/**
 * Pager adapter whose pages are views: each page's key is its view, and a page leaving the pager
 * is detached from it.
 */
public abstract class ViewListAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        collection.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, so a subclass's instantiateItem has to return the very view it adds
        // to the container.
        return view == object;
    }
}
