/*
 * Builds four page views from one region layout up front and hands them out by position to a
 * pager, each page holding a list with id moreList that callers reach through the four getters.
 * The views are created once in the constructor and later only added to or removed from the
 * container, so the order of the regions list fixes which getter matches which position, from 0
 * for first through 3 for fourth.
 */
package com.elvetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvetro.R;

import java.util.ArrayList;
import java.util.List;

import app.widget.ViewListAdapter;

public class SectionsPagerAdapter extends ViewListAdapter {
    private View firstRegion;
    private View secondRegion;
    private View thirdRegion;
    private View fourthRegion;
    /**
     * List order is page position, and getCount reports its size of four.
     */
    private List regions = new ArrayList();

    public SectionsPagerAdapter(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Initialize pager regions
        this.firstRegion = inflater.inflate(R.layout.game_list_region, null);
        // Each inflate makes a separate view tree, so every page gets its own moreList.
        this.secondRegion = inflater.inflate(R.layout.game_list_region, null);
        this.thirdRegion = inflater.inflate(R.layout.game_list_region, null);
        this.fourthRegion = inflater.inflate(R.layout.game_list_region, null);

        // Add pager regions to collection
        this.regions.add(this.firstRegion);
        this.regions.add(this.secondRegion);
        this.regions.add(this.thirdRegion);
        this.regions.add(this.fourthRegion);
    }

    public final ListView getFirstMoreList() {
        return (ListView)this.firstRegion.findViewById(R.id.moreList);
    }

    public final ListView getSecondMoreList() {
        return (ListView)this.secondRegion.findViewById(R.id.moreList);
    }

    public final ListView getThirdMoreList() {
        return (ListView)this.thirdRegion.findViewById(R.id.moreList);
    }

    public final ListView getFourthMoreList() {
        return (ListView)this.fourthRegion.findViewById(R.id.moreList);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        // Only detaches the cached view and keeps it in regions, so instantiateItem can add the
        // same view again later.
        collection.removeView((View) this.regions.get(position));
    }

    @Override
    public int getCount() {
        return this.regions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inserts at index 0 of the container, and the returned view is the key that
        // isViewFromObject matches by identity.
        collection.addView((View) this.regions.get(position), 0);
        return this.regions.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
