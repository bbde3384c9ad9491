/*
 * Builds one shop row of a 454 by 79 size: a bar background, an item icon, an amount label, a buy
 * button and a price label. setItem stores the item, fills the labels and icon by item type, then
 * reruns onLayout. Layout and clicks both read the item's type, so setItem must be called first. A
 * click on a gem row maps its price to a billing product and records the tier in
 * BillingManager.coinTier.
 */
package app.store;

import com.quadelio.dkpvvx.BelaRacingActivity;

import app.ads2.BillingManager;
import app.sql.SqlStatement;
import app.config.GameConfig;
import font.Font;
import app.game.hud.Label;
import app.pkg.ClientBuilder;
import app.scene.SpriteNode;
import app.shop.ItemType;
import app.shop.ShopItem;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;

import layout.Anchor;

public final class ShopItemView extends LayoutGroup implements ClickListener {
	private ShopItem item;

	private SpriteNode boothBarImage;
	private SpriteNode iconImage;
	private Label amountLabel;
	private ImageButton buyButton;
	private Label priceLabel;

	public ShopItemView() {
		setSize(454, 79);
		boothBarImage = new SpriteNode("Theboothbar");
		iconImage = new SpriteNode("store_icon_coin");

		buyButton = new ImageButton("btn_buy_normal", "btn_buy_press", null);
		buyButton.setClickListener(this);

		// Both fonts are looked up by path from the shared SqlStatement instance.
		Font font = SqlStatement.getSharedInstance()
				.findItem("BelaData/store_coin.fnt");
		Font enterFont = SqlStatement.getSharedInstance()
				.findItem("BelaData/enter_sansman.fnt");
		amountLabel = new Label(font);
		amountLabel.setText("1230");
		amountLabel.setAnchor(0, 0.5f);

		priceLabel = new Label(enterFont);
		priceLabel.setText("1230");
		priceLabel.setFontSize(18);
		priceLabel.setAnchor(1, 0.5f);

		addChild(boothBarImage);
		addChild(iconImage);
		addChild(amountLabel);
		addChild(buyButton);
		addChild(priceLabel);
	}

	@Override
	public final void onClick(LayoutGroup sender) {
		BelaRacingActivity.playSound(GameConfig.EVENT_SHOP_CLICK);
		// Only gem rows start a purchase; coin and stamina rows just play the sound.
		if (item.getType() == ItemType.Gem) {
			int clickId = 0;
			// The price in cents selects the product, e.g. 499 gives racing_coins_2 and tier 2; a
			// price outside the five cases buys nothing and leaves coinTier unchanged.
			switch (item.getPrice()) {
			case 199:
				clickId = 1;
				BillingManager.purchase("racing_coins_1");
				break;
			case 499:
				clickId = 2;
				BillingManager.purchase("racing_coins_2");
				break;
			case 999:
				clickId = 3;
				BillingManager.purchase("racing_coins_3");
				break;
			case 1499:
				clickId = 4;
				BillingManager.purchase("racing_coins_4");
				break;
			case 1999:
				clickId = 5;
				BillingManager.purchase("racing_coins_5");
				break;
			}
			if (clickId > 0) {
				BillingManager.coinTier = clickId;
			}
		}
	}

	@Override
	protected final void onLayout() {
		ClientBuilder.align(boothBarImage, Anchor.CENTER, this, Anchor.CENTER);
		ClientBuilder.alignWithOffset(iconImage, Anchor.LEFT_BOTTOM, this,
				Anchor.LEFT_BOTTOM, 50, 22);
		ClientBuilder.alignWithOffset(amountLabel, Anchor.LEFT_BOTTOM,
				iconImage, Anchor.RIGHT_BOTTOM, 6, 5);
		ClientBuilder.alignWithOffset(buyButton, Anchor.RIGHT_BOTTOM,
				boothBarImage, Anchor.RIGHT_BOTTOM, -42, 23);
		// Gem prices are centred on the button; other prices are right-aligned 40 units inside the
		// button's right edge.
		if (item.getType() == ItemType.Gem) {
			ClientBuilder.alignWithOffset(priceLabel, Anchor.CENTER, buyButton,
					Anchor.CENTER, 2, 0);
		} else {
			ClientBuilder.alignWithOffset(priceLabel, Anchor.RIGHT_CENTER,
					buyButton, Anchor.RIGHT_CENTER, -40, 0);
		}
	}

	public final void setItem(ShopItem item) {
		this.item = item;
		amountLabel.setText(String.valueOf(item.getAmount()));
		if (this.item.getType() == ItemType.Coin) {
			ClientBuilder.setImage(iconImage, "store_icon_coin");
			priceLabel.setText(String.valueOf(item.getPrice()));
		} else if (this.item.getType() == ItemType.Stamina) {
			ClientBuilder.setImage(iconImage, "store_icon_tili");
			priceLabel.setText(String.valueOf(item.getPrice()));
		} else if (this.item.getType() == ItemType.Gem) {
			// Float division turns cents into dollars, e.g. 499 becomes "$4.99" and 1000 becomes
			// "$10.0".
			ClientBuilder.setImage(iconImage, "store_icon_moshi");
			// gem prices are kept in cents
			priceLabel.setText("$"
					+ String.valueOf((float) item.getPrice() / 100.0f));
		}
		// Layout is rerun because the price label's position depends on the item type.
		onLayout();
	}
}
