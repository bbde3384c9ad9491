/*
 * Tab bar used by the store that, on a click, selects the tab whose button was hit, by its key,
 * and plays the click sound; the first match ends the search, and clicks on any other node do
 * nothing.
 */
package app.garage;

import app.game.hud.TabBar;
import app.game.hud.TabItem;
import app.scene.DrawableNode;
import app.ui.LayoutGroup;
import com.quadelio.dkpvvx.BelaRacingActivity;
import app.config.GameConfig;

final class StoreItemList extends TabBar
{
    protected StoreItemList(DrawableNode node)
    {
        super(node);
    }

    @Override
    public final void onClick(LayoutGroup node)
    {
        for(int i = 0; i < tabs.size(); ++i)
        {
            if(node == ((TabItem)tabs.get(i)).getButton())
            {
                selectTab(((TabItem)tabs.get(i)).getKey());
                BelaRacingActivity.playSound(GameConfig.clickSound);
                break;
            }
        }
    }
}
