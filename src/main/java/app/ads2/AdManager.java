/*
 * Coordinates ads, consent and small dialogs for the game around one shared instance and a static
 * activity. setActivity must run first; initialize then builds the instance on the UI thread,
 * where init reads stored consent values and loads an interstitial and a rewarded ad. The game
 * listener is set afterwards through setListenerOnUi and must exist before any path that calls it.
 * Load callbacks store ads in interstitialAd and rewardedAd, event handlers clear and reload them,
 * and showInterstitial gates display on the stored consent string and a refusal counter.
 */
package app.ads2;

import app.overlay.OverlayLauncher;

import a3.c1_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.ads.internal.client.g0_2;
import com.google.android.gms.internal.ads.lr;

public final class AdManager
{
  /**
   * Set only by InitTask; the static entry points dereference it, so they fail if called before
   * initialize has run on the UI thread.
   */
  static AdManager instance;
  static Activity staticActivity;
  Activity activity;
  c2.a_2 interstitialAd;
  GameListener gameListener;
  SharedPreferences.Editor editor;
  SharedPreferences prefs;
  c1_2 consentManager;
  String consentString;
  int rewardAmount;
  int gdprApplies;
  lr rewardedAd;
  /**
   * Type of the latest interstitial request; 1 makes the failure and dismiss paths call onAdShown,
   * and 2 is used by showInterstitial and every reload.
   */
  int pendingType = 0;
  int initialType = 0;
  /**
   * Value 3 marks a reward owed once the interstitial path ends; every path that grants it resets
   * it to 0.
   */
  public int pendingState = 0;
  /**
   * Written by MainThreadTask: false when no interstitial was loaded at show time.
   */
  public boolean interstitialShown = true;

  public static void requestAdsOnUi()
  {
    staticActivity.runOnUiThread(new DialogTask(0));
  }

  public static void showExitDialogOnUi()
  {
    staticActivity.runOnUiThread(new DialogTask(1));
  }

  /**
   * Stores type in pendingType before the request, so this load's callbacks read it; the callback
   * also carries type as its own mode.
   */
  static void loadInterstitial(AdManager manager, int type)
  {
    manager.pendingType = type;
    s1.f_2 request = (new s1.e_2()).c();
    String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    c2.a_2.b(manager.activity.getBaseContext(), adUnitId, request, new InterstitialLoadCallback(manager, type));
  }

  public static void setActivity(Activity activity)
  {
    staticActivity = activity;
  }

  public static void initialize()
  {
    staticActivity.runOnUiThread(new InitTask());
  }

  public static void setListenerOnUi(GameListener listener)
  {
    staticActivity.runOnUiThread(new PurchaseTask(0, listener));
  }

  final void loadRewarded()
  {
    s1.f_2 request = (new s1.e_2()).c();
    String adUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    lr.b(this.activity, adUnitId, request, new RewardedLoadCallback(this));
  }

  public final void setListener(GameListener listener)
  {
    this.gameListener = listener;
  }

  /**
   * With an ad loaded, registers the kind 0 AdEventHandler before showing so dismissal resets the
   * play counter; otherwise warns, where OK calls onAdClosed (mode 5), and starts a new load.
   */
  public final void showRewardedAd()
  {
    AlertDialog.Builder builder;
    if (this.rewardedAd != null)
    {
      this.rewardedAd.c(new AdEventHandler(0, this));
      this.rewardedAd.d(this.activity, new ConsentCallbacks(this));
    }
    else
    {
      builder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
      builder.setTitle("Warning");
      builder.setMessage("Your ads has not been updated yet, please try again later!");
      builder.setPositiveButton("OK", new ExitDialogClickListener(this, 5));
      builder.setNegativeButton("More", new ExitDialogClickListener(this, 6));
      builder.setCancelable(false);
      builder.show();
      this.loadRewarded();
    }
  }

  public final void showExitDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    builder.setTitle("Confirm");
    builder.setMessage("You sure you want to exit?");
    builder.setPositiveButton("Exit", new ExitDialogClickListener(this, 0));
    builder.setNeutralButton("Cancel", new ExitDialogClickListener(this, 1));
    builder.setNegativeButton("More", new ExitDialogClickListener(this, 2));
    builder.setCancelable(false);
    builder.show();
  }

  // Counts plays; at the third one a rewarded ad is offered when one is loaded
  public static void countPlay()
  {
    AdManager manager = instance;
    manager.editor = manager.prefs.edit();
    int count;
    // Worked cycle: stored values 0, 1 and 2 each add one; at 3 with no rewarded ad loaded it
    // becomes 4; at 4 or more it returns to 0. Every branch but the prompt calls onAdClosed at
    // once; the prompt path leaves that to the ad's dismissal.
    if (manager.prefs.getInt("CoulayGame", 0) == 3)
    {
      if (manager.rewardedAd != null)
      {
        manager.activity.runOnUiThread(new AdPromptTask(manager, manager.activity));
        return;
      }

      count = manager.prefs.getInt("CoulayGame", 0) + 1;
      manager.editor.putInt("CoulayGame", count);
      manager.editor.commit();
      manager.gameListener.onAdClosed();
    }
    else if (manager.prefs.getInt("CoulayGame", 0) > 3)
    {
      count = 0;
      manager.editor.putInt("CoulayGame", count);
      manager.editor.commit();
      manager.gameListener.onAdClosed();
    }
    else
    {
      count = manager.prefs.getInt("CoulayGame", 0) + 1;
      manager.editor.putInt("CoulayGame", count);
      manager.editor.commit();
      manager.gameListener.onAdClosed();
    }
  }

  /**
   * Tries the market scheme first; if no activity handles it, retries the same intent with a web
   * store URL, and a second failure is ignored silently.
   */
  public static void rateApp()
  {
    AdManager manager = instance;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri marketUri = Uri.parse("market://details?id=" + manager.activity.getPackageName());
    intent.setData(marketUri);
    boolean started = false;

    try
    {
      manager.activity.startActivity(intent);
      started = true;
    }
    catch (ActivityNotFoundException e) {}

    if (!started)
    {
      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + manager.activity.getPackageName()));
      try
      {
        manager.activity.startActivity(intent);
      }
      catch (ActivityNotFoundException e) {}
    }

  }

  public final void openDeveloperPage()
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer"));
    this.activity.startActivity(intent);
  }

  public final void openDeveloperPageOnUi()
  {
    this.activity.runOnUiThread(new MainThreadTask(this, 0));
  }

  public static void openDeveloperPageStatic()
  {
    instance.openDeveloperPageOnUi();
  }

  /**
   * State 3 asks for the reward to be granted once the interstitial path ends.
   */
  public static void showInterstitialWithReward()
  {
    instance.showInterstitial(3);
  }

  /**
   * Requests consent info with ConsentCallbacks for both outcomes, registers NoopRewardListener,
   * then reads the IABTCF_ keys from prefs to decide whether to load ads now.
   */
  public final void init(Activity activity, int type)
  {
    this.activity = activity;
    this.initialType = type;
    this.prefs = OverlayLauncher.getPreferences(activity);
    f3.f_2 paramsBuilder = new f3.f_2();
    paramsBuilder.c();
    f3.f_2 params = new f3.f_2(paramsBuilder);
    this.consentManager = a3.h_2.a(this.activity).b();
    this.consentManager.c(this.activity, params, new ConsentCallbacks(this), new ConsentCallbacks(this));
    this.consentManager = a3.h_2.a(this.activity).b();
    this.gdprApplies = this.prefs.getInt("IABTCF_gdprApplies", 0);
    g0_2.d().i(this.activity, new NoopRewardListener());
    this.consentString = this.prefs.getString("IABTCF_PurposeConsents", "");

    // Ads are loaded when GDPR does not apply and no consent string is stored, or GDPR applies and one is stored
    if (this.gdprApplies == 0 && this.consentString.isEmpty() || this.gdprApplies == 1 && !this.consentString.isEmpty())
    {
      // Same steps as loadInterstitial with initialType, written inline, followed by the rewarded
      // load.
      this.pendingType = this.initialType;
      s1.f_2 request = (new s1.e_2()).c();
      String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
      c2.a_2.b(this.activity.getBaseContext(), adUnitId, request, new InterstitialLoadCallback(this, this.initialType));
      this.loadRewarded();
    }
  }

  public final void checkConsent()
  {
    ConsentCallbacks successListener = new ConsentCallbacks(this);
    ConsentCallbacks failureListener = new ConsentCallbacks(this);
    a3.h_2.a(this.activity).c().a(successListener, failureListener);
  }

  /**
   * Reads the consent string fresh on each call. When present, AdsBlock is cleared, and a first
   * character other than 1 counts a refusal and returns without showing. When empty, display is
   * skipped only if AdsBlock is set and gdprApplies is non-zero.
   */
  public final void showInterstitial(int state)
  {
    this.consentString = this.prefs.getString("IABTCF_PurposeConsents", "");
    SharedPreferences.Editor prefsEditor = this.prefs.edit();
    if (!this.consentString.isEmpty())
    {
      prefsEditor.putInt("AdsBlock", 0);
      prefsEditor.commit();
      String firstPurpose = String.valueOf(this.consentString.charAt(0));
      if (!firstPurpose.equals("1"))
      {
        // After 15 refusals the consent is reset and ads are blocked
        int refusals = this.prefs.getInt("ConsentFalse", 0) + 1;
        prefsEditor.putInt("ConsentFalse", refusals);
        prefsEditor.commit();
        // Example: the stored count goes from 14 to 15, so it is reset to 0, d is called on
        // consentManager and AdsBlock becomes 1; counts below 15 only return.
        if (this.prefs.getInt("ConsentFalse", 0) == 15)
        {
          prefsEditor.putInt("ConsentFalse", 0);
          prefsEditor.commit();
          this.consentManager.d();
          prefsEditor.putInt("AdsBlock", 1);
          prefsEditor.commit();
        }

        return;
      }
    }
    else
    {
      int adsBlock = this.prefs.getInt("AdsBlock", 0);
      if (adsBlock != 0 && (this.gdprApplies != 0 || !this.consentString.isEmpty()))
      {
        return;
      }
    }

    // runOnUiThread runs the task at once when already on the UI thread, as from DialogTask, so
    // interstitialShown below reflects this attempt; from another thread it may still hold the
    // previous result.
    this.pendingState = state;
    this.pendingType = 2;
    this.activity.runOnUiThread(new MainThreadTask(this, 1));
    // With no interstitial available, the owed reward is granted right away instead of after
    // dismissal.
    if (!this.interstitialShown && this.pendingState == 3)
    {
      this.gameListener.onAdReward();
      this.pendingState = 0;
    }

  }
}
