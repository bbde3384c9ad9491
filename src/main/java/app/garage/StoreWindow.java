/*
 * Builds the store window, 448 by 604 units, with a title, a close button and a tab bar holding
 * one "Buy Coins" tab. That tab's page is a vertical scroll list filled with one view per shop
 * item from GameConfig.shopItems. Callers can switch tabs by key through selectTab, and the close
 * button pops the window from its parent, which must therefore be a WindowManager.
 */
package app.garage;

import app.config.GameConfig;
import app.game.hud.Label;
import app.game.hud.TabBar;
import app.game.hud.TabButton;
import app.game.hud.TabItem;
import app.pager.PagerLayer;
import app.pager.ScrollParams;
import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SpriteNode;
import app.scroll.ScrollLayer;
import app.shop.ShopItem;
import app.sql.SqlStatement;
import app.store.ShopItemView;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import app.ui.WindowManager;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;
import layout.OrientedBoxLayout;

//商店界面
public final class StoreWindow extends AnimWindow implements ClickListener
{
    private ImageButton closeButton;
    private SpriteNode backgroundImage;
    private SpriteNode titleImage;
    private TabBar itemList;

    public StoreWindow()
    {
        super("StoreWindow", 448.0f, 604.0f, 2);
        setBackgroundAlpha(0.7f);
        backgroundImage = new SpriteNode("weeklychart_bg");
        titleImage = new SpriteNode("title_store");
        closeButton = new ImageButton("btn_close_normal", "btn_close_press", null);
        closeButton.setClickListener(this);
        
        //区域
        DrawableNode node = new DrawableNode();
        // The area node is sized to match the scroll page below.
        node.setSize(448.0f, 430.0f);
        itemList = new StoreItemList(node);
        
        //金币
        TabItem coinTabItem = new TabItem("CoinTab");
        TabButton coinTabBtn = new TabButton();
        Label coinLbl = new Label(SqlStatement.getSharedInstance().findItem("BelaData/enter_sansman.fnt"));
        coinLbl.setFontSize(17);
        coinLbl.setText("Buy Coins");
        coinTabBtn.addChild(coinLbl);
        ClientBuilder.align(coinLbl, Anchor.CENTER, coinTabBtn, Anchor.CENTER);
        coinTabItem.setButton(coinTabBtn);
        ScrollParams params = new ScrollParams(2400.0f);
        ScrollListLayer scrollLayer = new ScrollListLayer(params);
        scrollLayer.setContent(new OrientedBoxLayout(0.0f, 0.0f, 20.0f, 0));
        scrollLayer.setSize(448.0f, 430.0f);
        coinTabItem.setPage(scrollLayer);
        itemList.addTab(coinTabItem);
        itemList.setSize(448.0f, 480.0f);
        
        //添加
        addChild(backgroundImage);
        addChild(titleImage);
        addChild(closeButton);
        addChild(itemList);

        // This fetches back the scrollLayer built above through the tab bar, so the items land in
        // the page the tab shows.
        PagerLayer contentLayer = (ScrollLayer)itemList.findCoinTab().getPage();
        int i;
        // Reads the first five entries of GameConfig.shopItems, so that array must hold at least
        // five, or this throws ArrayIndexOutOfBoundsException.
        for(i = 0; i < 5; i++)
        {
            ShopItem shopItem = GameConfig.shopItems[i];
            ShopItemView shopView = new ShopItemView();
            shopView.setItem(shopItem);
            contentLayer.getContent().addChild(shopView);
        }
    }

    public final void selectTab(String selectedTab)
    {
        // The key is passed straight to the tab bar; here "CoinTab" is the only key registered.
        itemList.selectTab(selectedTab);
    }

    @Override
    public final void onClick(LayoutGroup node)
    {
        // The click sound plays for any click, before the close check.
        BelaRacingActivity.playSound(GameConfig.clickSound);
        if(node == closeButton)
        {
            ((WindowManager)parent).popWindow();
        }
    }

    @Override
    protected final void onLayout()
    {
        super.onLayout();
        ClientBuilder.align(backgroundImage, Anchor.CENTER, this, Anchor.CENTER);
        ClientBuilder.alignWithOffset(titleImage, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 5.0f, -17.0f);
        // The close button is centred just inside the top right corner, 13 units in on each axis.
        ClientBuilder.alignWithOffset(closeButton, Anchor.CENTER, this, Anchor.RIGHT_TOP, -13.0f, -13.0f);
        ClientBuilder.alignWithOffset(itemList, Anchor.CENTER, this, Anchor.CENTER, 0.0f, -35.0f);
    }
}
