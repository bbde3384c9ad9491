/*
 * Receives the load result for one interstitial request. f clears the stored ad and still runs the
 * follow-up that a dismissal would run: onAdShown for mode 1 and any owed reward. m stores the ad
 * and attaches a kind 1 AdEventHandler to it.
 */
package app.ads2;

final class InterstitialLoadCallback extends u1.a_2
{
  final AdManager owner;
  final int mode;

  InterstitialLoadCallback(AdManager owner, int mode)
  {
    this.owner = owner;
    this.mode = mode;
  }

  @Override
  public final void f(s1.j_2 error)
  {
    AdManager manager = this.owner;
    manager.interstitialAd = null;
    if (this.mode == 1)
    {
      manager.gameListener.onAdShown();
    }

    if (manager.pendingState == 3)
    {
      manager.gameListener.onAdReward();
      manager.pendingState = 0;
    }

  }

  @Override
  public final void m(Object ad)
  {
    this.owner.interstitialAd = (c2.a_2)ad;
    this.owner.interstitialAd.c(new AdEventHandler(1, this));
  }
}
