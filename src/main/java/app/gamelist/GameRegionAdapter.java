/*
 * Page adapter over four region pages, all inflated once from the same layout: the count stays
 * four, instantiateItem attaches the stored page for a position to the container, and getList
 * reaches the moreList ListView inside a page so callers can fill it.
 */
package app.gamelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvetro.R;

import java.util.ArrayList;

import app.widget.ViewListAdapter;

public final class GameRegionAdapter extends ViewListAdapter {

    private ArrayList regionViews = new ArrayList();
    private View firstRegionView;
    private View secondRegionView;
    private View thirdRegionView;
    private View fourthRegionView;

    public GameRegionAdapter(Context context) {
        LayoutInflater inflater    = LayoutInflater.from(context);
        this.firstRegionView       = inflater.inflate(R.layout.game_list_region, null);
        this.secondRegionView      = inflater.inflate(R.layout.game_list_region, null);
        this.thirdRegionView       = inflater.inflate(R.layout.game_list_region, null);
        this.fourthRegionView      = inflater.inflate(R.layout.game_list_region, null);
        this.regionViews.add(firstRegionView);
        this.regionViews.add(secondRegionView);
        this.regionViews.add(thirdRegionView);
        this.regionViews.add(fourthRegionView);
    }

    /** The list on the region page at index. */
    public ListView getList(int index) {
        // index must be 0 to 3; anything else throws IndexOutOfBoundsException from the list.
        return (ListView) ((View) this.regionViews.get(index)).findViewById(R.id.moreList);
    }

    @Override
    public int getCount() {
        return this.regionViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inserted as child 0; the same View is returned to the caller as the page object.
        collection.addView((View) this.regionViews.get(position), 0);
        return this.regionViews.get(position);
    }
}
