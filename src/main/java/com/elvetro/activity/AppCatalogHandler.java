/*
 * Maps the loader's result code to what is shown: 1 filters items and shows the groups, or shows
 * the thanks view when filtering leaves nothing. Code 2 shows the connection-lost view and code 3
 * the no-ads view; other codes are ignored.
 */
package com.elvetro.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AppCatalogHandler extends Handler {
	final AppCatalog catalog;

	AppCatalogHandler(final AppCatalog catalog) {
		this.catalog = catalog;
	}

	@Override
	public final void handleMessage(Message message) {
		AppCatalog catalog = this.catalog;
		View view;
		switch(message.what) {
			case 1:
			AppCatalog.filterItems(catalog);
			if(catalog.items.size() != 0) {
				AppCatalog.groupItems(catalog);
				catalog.showGroups();
				return;
			}

			view = catalog.thanksLayout;
			break;
			case 2:
			view = catalog.connectionLostLayout;
			break;
			case 3:
			view = catalog.noAdsLayout;
			break;
			default:
			return;
		}

		// Each non-content outcome hides the content layout.
		view.setVisibility(View.VISIBLE);
		catalog.contentLayout.setVisibility(View.GONE);
	}
}
