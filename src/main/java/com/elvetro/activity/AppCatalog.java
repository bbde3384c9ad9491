/*
 * Shows a pager of catalog apps grouped into up to four category pages, and opens the store page
 * of a tapped app. onCreate starts a worker thread that fills the shared items list and posts a
 * result code to AppCatalogHandler. On the UI thread, that handler then calls filterItems,
 * groupItems and showGroups, in that order. Tapped package names collect in static lists and are
 * sent as one batch when the activity is destroyed, after which the lists are cleared.
 */
package com.elvetro.activity;

import app.advertising.AdReporter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pkg.ClientBuilder;

import com.android.internal.widget.ViewPager;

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

public class AppCatalog extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Filled with this app's package name once per pending report just before sending, so both
	 * lists have the same length; cleared after each send.
	 */
	private static ArrayList reportSources = new ArrayList();
	public static final int NONE = 0;
	/**
	 * Package names of tapped items; being static, they outlive the instance that collected them
	 * until an onDestroy sends them.
	 */
	private static ArrayList pendingReports = new ArrayList();
	RelativeLayout connectionLostLayout;
	RelativeLayout contentLayout;
	/**
	 * The four categories hold the distinct categories in order of first appearance and stay null
	 * when fewer exist; each pairs with the group of the same ordinal and with pager page 0 to 3.
	 */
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
	AppCatalogHandler handler;
	GameRegionAdapter adapter;
	ViewPager pager;
	RelativeLayout progressBar;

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
		this.handler = new AppCatalogHandler(this);
	}

	/**
	 * Records categories before removing installed packages, so a category whose apps are all
	 * installed still takes its slot and gets an empty page. Example: item categories A, B, A, C
	 * give first A, second B, third C and fourth null; a fifth distinct category is never
	 * assigned.
	 */
	static void filterItems(final AppCatalog catalog) {
		ArrayList categories = new ArrayList();
		Iterator iterator = catalog.items.iterator();

		while(iterator.hasNext()) {
			String category = ((CatalogItem)iterator.next()).getCategory();
			if(!categories.contains(category)) {
				categories.add(category);
			}
		}

		if(categories.size() >= 1) {
			catalog.firstCategory = (String)categories.get(0);
		}

		if(categories.size() >= 2) {
			catalog.secondCategory = (String)categories.get(1);
		}

		if(categories.size() >= 3) {
			catalog.thirdCategory = (String)categories.get(2);
		}

		if(categories.size() >= 4) {
			catalog.fourthCategory = (String)categories.get(3);
		}

		// Drop items whose package is already on the device.
		ArrayList installed = DeviceUtils.getInstalledPackages(catalog);
		// Removal goes through the iterator, since removing from the list directly while iterating
		// it throws ConcurrentModificationException.
		iterator = catalog.items.iterator();

		while(iterator.hasNext()) {
			if(installed.contains(((CatalogItem)iterator.next()).getPackageName())) {
				iterator.remove();
			}
		}
	}

	/**
	 * Puts each remaining item into the group of its matching category; items of any category
	 * other than the four are skipped by the continue. It then shuffles the indexes of the
	 * non-empty first three groups and opens one at random. Page 3 is chosen only when all three
	 * are empty, and with every group empty the current page is left unchanged.
	 */
	static void groupItems(final AppCatalog catalog) {
		Iterator iterator = catalog.items.iterator();
		while(iterator.hasNext()) {
			CatalogItem item = (CatalogItem)iterator.next();
			String category = item.getCategory();
			ArrayList group;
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
			catalog.pager.setCurrentItem(((Integer)order.get(0)).intValue());
		} else if(catalog.fourthGroup.size() > 0) {
			catalog.pager.setCurrentItem(3);
		}

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or the framework throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.more_activity);
		this.contentLayout = (RelativeLayout)this.findViewById(R.id.moreContent);
		this.connectionLostLayout = (RelativeLayout)this.findViewById(R.id.moreConnectionLost);
		this.noAdsLayout = (RelativeLayout)this.findViewById(R.id.moreNoAds);
		this.thanksLayout = (RelativeLayout)this.findViewById(R.id.moreThanks);
		// Without a network the connection-lost view is shown and the content hidden.
		if(DeviceUtils.isNetworkAvailable(this.getApplicationContext())) {
			this.adapter = new GameRegionAdapter(this);
			RelativeLayout progressBar = (RelativeLayout)this.findViewById(R.id.moreProcessProgressBar);
			this.pager = ViewHelper.prepare(this.findViewById(R.id.pager));
			this.pager.setAdapter(this.adapter);
			this.progressBar = progressBar;
			progressBar.setVisibility(View.VISIBLE);
			// The catalog is loaded off the UI thread: message 1 loaded, 2 connection lost, 3 no ads.
			new Thread(new Runnable() {
				public void run() {
					int what;
					try {
						ClientBuilder.prepare(AppCatalog.this);
						ArrayList loaded = AdReporter.loadCatalog(AppCatalog.this);
						// Reading items on the UI thread is triggered by the handler message,
						// which is posted after this addAll.
						AppCatalog.this.items.addAll(loaded);
						// An empty result maps to 3 and any other result to 1, while either caught
						// exception maps to 2; any other exception ends the thread without posting
						// a message.
						what = loaded.isEmpty() ? 3 : 1;
					} catch (UnsupportedEncodingException e) {
						what = 2;
					} catch (WrappedIoException e) {
						what = 2;
					}
					AppCatalog.this.handler.sendEmptyMessage(what);
				}
			}).start();
		} else {
			this.connectionLostLayout.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends every tapped package name in one report, each paired with this app's package name,
	 * then clears both static lists. A failed send is only printed, and the taps are discarded
	 * anyway. Icons are recycled after the report step.
	 */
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

			reportSources.clear();
			pendingReports.clear();
		}

		// Every item's icon is recycled when the activity is destroyed.
		Iterator iterator = this.items.iterator();

		while(iterator.hasNext()) {
			ResourceRecycler.recycle(((CatalogItem)iterator.next()).getIcon());
		}

	}

	/**
	 * The package is queued before launching, so it is reported even if the launch fails. The
	 * market: scheme is tried first; if no activity handles it, the same intent is retried with
	 * the web store URL, and a second ActivityNotFoundException propagates.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the app's store page; its report is sent in onDestroy.
		String packageName = ((CatalogItem)parent.getItemAtPosition(position)).getPackageName();
		pendingReports.add(packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		try {
			this.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			this.startActivity(intent);
		}
	}

	/** Puts each category group in the list of its pager page and hides the progress bar. */
	final void showGroups() {
		// Array order matches the page indexes 0 to 3 that groupItems uses when choosing the start
		// page.
		ArrayList[] groups = {this.firstGroup, this.secondGroup, this.thirdGroup, this.fourthGroup};
		for(int page = 0; page < groups.length; ++page) {
			ListView list = this.adapter.getList(page);
			// Keeps the default text row and adds the item's icon as a left drawable, or no
			// drawable when the icon is null.
			list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, groups[page]) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView row = (TextView)super.getView(position, convertView, parent);
					CatalogItem item = (CatalogItem)this.getItem(position);
					row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon() == null ? null
							: new BitmapDrawable(AppCatalog.this.getResources(), item.getIcon()), null, null, null);
					return row;
				}
			});
			list.setOnItemClickListener(this);
		}
		this.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onClick(View view) {
		// Clicks are not handled.
	}
}
