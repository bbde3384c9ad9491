/*
 * UI-thread task on an AdManager: mode 0 opens the developer page; any other mode shows the
 * interstitial if one is loaded, or else sets interstitialShown to false and starts a type 2 load.
 * showInterstitial reads that flag right after queuing this task.
 */
package app.ads2;

final class MainThreadTask implements Runnable
{
  public final int mode;
  final AdManager owner;

  public MainThreadTask(AdManager owner, int mode)
  {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    AdManager manager = this.owner;
    switch (this.mode)
    {
    case 0:
      manager.openDeveloperPage();
      break;
    default:
      if (manager.interstitialAd != null)
      {
        manager.interstitialShown = true;
        manager.interstitialAd.e(manager.activity);
      }
      else
      {
        manager.interstitialShown = false;
        if (manager.interstitialAd == null)
        {
          AdManager.loadInterstitial(manager, 2);
        }
      }
    }

  }
}
