/*
 * Runs after a consent form closes: when the status reads 3 it either reloads both ads or tells
 * the game to go on, then always checks consent again.
 */
package app.ads2;

final class ConsentCheckListener implements f3.c_2
{
  final ConsentCallbacks owner;

  ConsentCheckListener(ConsentCallbacks owner)
  {
    this.owner = owner;
  }

  @Override
  public final void a()
  {
    int status = this.owner.owner.consentManager.a();
    AdManager manager = this.owner.owner;
    if (status == 3)
    {
      // Ads reload when AdsBlock is set or gdprApplies is non-zero; otherwise the listener hears
      // onAdShown and an owed reward (pendingState 3) is granted once.
      if (manager.prefs.getInt("AdsBlock", 0) != 0 || manager.gdprApplies != 0)
      {
        AdManager.loadInterstitial(manager, manager.initialType);
        manager.loadRewarded();
      }
      else
      {
        manager.gameListener.onAdShown();
        if (manager.pendingState == 3)
        {
          manager.gameListener.onAdReward();
          manager.pendingState = 0;
        }
      }
    }

    manager.checkConsent();
  }
}
