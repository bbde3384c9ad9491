package com.elvetro.activity;

import app.advertising.AdReporter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.elvetro.R;

import app.gamelist.GameRegionAdapter;

import items.CatalogItem;
import items.ResourceRecycler;

import util.DeviceUtils;

import views.ViewHelper;

import util.wrap.WrappedIoException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Lists promoted apps in up to four category groups and drops apps already installed on the
 * device.
 */
public class AppCatalog extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Shared by all instances; onDestroy adds one package name here per pending report, so both
	 * lists have the same length when sent.
	 */
	private static ArrayList reportSources = new ArrayList();
	public static final int NONE = 0;
	private static ArrayList pendingReports = new ArrayList();
	RelativeLayout connectionLostLayout;
	RelativeLayout contentLayout;
	private String firstCategory;
	private ArrayList firstGroup;
	ArrayList items;
	private String fourthCategory;
	private ArrayList fourthGroup;
	RelativeLayout noAdsLayout;
	private String secondCategory;
	private ArrayList secondGroup;
	RelativeLayout thanksLayout;
	private String thirdCategory;
	private ArrayList thirdGroup;

	static {
		new ArrayList();
		new ArrayList();
	}

	public AppCatalog() {
		this.items = new ArrayList();
		this.firstCategory = null;
		this.firstGroup = new ArrayList();
		this.secondCategory = null;
		this.secondGroup = new ArrayList();
		this.thirdCategory = null;
		this.thirdGroup = new ArrayList();
		this.fourthCategory = null;
		this.fourthGroup = new ArrayList();
		new AppCatalogHandler(this);
	}

	static void filterItems(final AppCatalog catalog) {
		ArrayList categories = new ArrayList();
		Iterator iterator = catalog.items.iterator();

		while(iterator.hasNext()) {
			String category = ((CatalogItem)iterator.next()).getCategory();
			// Each category is kept once, in first-seen order, so index 0 is the first category
			// met in items.
			if(!categories.contains(category)) {
				categories.add(category);
			}
		}

		if(categories.size() >= 1) {
			catalog.firstCategory = (String)categories.get(0);
			throw null;
		}

		if(categories.size() >= 2) {
			catalog.secondCategory = (String)categories.get(1);
			throw null;
		}

		if(categories.size() >= 3) {
			catalog.thirdCategory = (String)categories.get(2);
			throw null;
		}

		if(categories.size() >= 4) {
			catalog.fourthCategory = (String)categories.get(3);
			throw null;
		}

		// Drop items whose package is already on the device.
		ArrayList installed = DeviceUtils.getInstalledPackages(catalog);
		iterator = catalog.items.iterator();

		while(iterator.hasNext()) {
			if(installed.contains(((CatalogItem)iterator.next()).getPackageName())) {
				iterator.remove();
			}
		}
	}

	static void groupItems(final AppCatalog catalog) {
		Iterator iterator = catalog.items.iterator();
		while(iterator.hasNext()) {
			CatalogItem item = (CatalogItem)iterator.next();
			String category = item.getCategory();
			ArrayList group;
			// An item whose category matches no set slot joins no group; a null slot never
			// matches.
			if(catalog.firstCategory == null || !category.equals(catalog.firstCategory)) {
				if(catalog.secondCategory == null || !category.equals(catalog.secondCategory)) {
					if(catalog.thirdCategory != null && category.equals(catalog.thirdCategory)) {
						group = catalog.thirdGroup;
					} else {
						if(catalog.fourthCategory == null || !category.equals(catalog.fourthCategory)) {
							continue;
						}

						group = catalog.fourthGroup;
					}
				} else {
					group = catalog.secondGroup;
				}
			} else {
				group = catalog.firstGroup;
			}

			group.add(item);
		}

		// Holds indexes 0 to 2 of the non-empty groups only; shuffling makes the picked group
		// random, and the fourth group is used when none of them has items.
		LinkedList order = new LinkedList();
		if(!catalog.firstGroup.isEmpty()) {
			order.add(0);
		}

		if(!catalog.secondGroup.isEmpty()) {
			order.add(1);
		}

		if(!catalog.thirdGroup.isEmpty()) {
			order.add(2);
		}

		Collections.shuffle(order);
		if(order.size() > 0) {
			((Integer)order.get(0)).intValue();
			throw null;
		} else {
			catalog.fourthGroup.size();
			throw null;
		}

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(1);
		this.getWindow().setFlags(1024, 1024);
		this.setContentView(R.layout.more_activity);
		this.contentLayout = (RelativeLayout)this.findViewById(R.id.moreContent);
		this.connectionLostLayout = (RelativeLayout)this.findViewById(R.id.moreConnectionLost);
		this.noAdsLayout = (RelativeLayout)this.findViewById(R.id.moreNoAds);
		this.thanksLayout = (RelativeLayout)this.findViewById(R.id.moreThanks);
		// Without a network the connection-lost view is shown and the content hidden; 0 and 8 are
		// View.VISIBLE and View.GONE.
		if(DeviceUtils.isNetworkAvailable(this.getApplicationContext())) {
			new GameRegionAdapter(this);
			RelativeLayout progressBar = (RelativeLayout)this.findViewById(R.id.moreProcessProgressBar);
			ViewHelper.prepare(this.findViewById(R.id.pager));
			throw null;
		} else {
			this.connectionLostLayout.setVisibility(0);
			this.contentLayout.setVisibility(8);
		}
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if(pendingReports.size() > 0) {
			int index = 0;

			while(index < pendingReports.size()) {
				reportSources.add(this.getPackageName());
				++index;
			}

			try {
				AdReporter.sendReports(reportSources, pendingReports);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (WrappedIoException e) {
				e.printStackTrace();
			}

			// Both lists are cleared even when sending threw, so those reports are dropped, not
			// retried.
			reportSources.clear();
			pendingReports.clear();
		}

		// Every item's resource is recycled when the activity is destroyed.
		Iterator iterator = this.items.iterator();

		while(iterator.hasNext()) {
			ResourceRecycler.recycle(((CatalogItem)iterator.next()).getResource());
		}

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		throw null;
	}

	@Override
	public final void onClick(View view) {
		// Clicks are not handled.
	}
}
