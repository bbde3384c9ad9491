/*
 * Handles an install referrer broadcast: it takes utm_source as the advertiser type and utm_medium
 * as the source package, stores both in private shared preferences, then reports the install and
 * the installed apps. With no referrer extra, the values stay direct and empty.
 */
package com.elvetro.receiver;

import app.advertising.AdReporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import app.pkg.ClientBuilder;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.wrap.WrappedIoException;

public class InstallReferrerReceiver extends BroadcastReceiver {
	private static final Pattern utmMediumPattern;
	private static final Pattern utmSourcePattern;

	static {
		// Each pattern needs an ampersand after the value, and the lazy group stops at the first
		// one. Example: utm_source=foo&utm_medium=bar&x=1 gives foo and bar, while a trailing
		// utm_medium=bar with nothing after it is not matched.
		utmSourcePattern = Pattern.compile(".*utm_source=(.+?)&.*");
		utmMediumPattern = Pattern.compile(".*utm_medium=(.+?)&.*");
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Initialization uses the application context rather than the receiver's context and runs
		// only when no instance exists yet.
		if (ClientBuilder.getInstance() == null) {
			ClientBuilder.initialize(context.getApplicationContext());
		}

		BaseBundle extras = intent.getExtras();
		String advType = "direct";
		String fromPackage = "";
		if (extras != null) {
			String referrer = extras.getString("referrer");
			if (referrer != null && referrer.length() != 0) {
				Matcher sourceMatcher = utmSourcePattern.matcher(referrer);
				Matcher mediumMatcher = utmMediumPattern.matcher(referrer);
				// Reset to null so that a missing or empty utm_source reaches the other case
				// below.
				advType = null;
				if(sourceMatcher.find()) {
					advType = sourceMatcher.group(1);
				}

				if(mediumMatcher.find()) {
					fromPackage = mediumMatcher.group(1);
				}

				// Without a utm_source the whole referrer is kept.
				if(advType == null || advType.length() == 0) {
					advType = "other";
					fromPackage = referrer;
				}
			}
		}

		SharedPreferences.Editor editor = context.getSharedPreferences("MoreExchangeAdvertiserState", Context.MODE_PRIVATE).edit();

		ClientBuilder.prepare(context);

		editor.putString("fromPackage", fromPackage);
		editor.putString("adv_type", advType);
		// commit writes synchronously, so the stored state is in place before the reports are
		// sent.
		editor.putInt("install_post_successful", 0);
		editor.commit();

		try {
			// Send failures are printed and swallowed, leaving the stored preferences as written.
			AdReporter.reportInstall(fromPackage, context.getPackageName(), advType);
			AdReporter.reportInstalledApps(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WrappedIoException e) {
			e.printStackTrace();
		}
	}
}
