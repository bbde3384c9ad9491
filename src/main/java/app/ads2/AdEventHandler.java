/*
 * Dispatches two sets of ad callbacks through one class, chosen by kind: kind 0 wraps an AdManager
 * and any other kind wraps an InterstitialLoadCallback, so target must have the matching type.
 * Both e and h clear the stored ad on the manager; e also starts a reload and informs the game
 * listener.
 */
package app.ads2;

import android.content.SharedPreferences;

final class AdEventHandler extends s1.q_2
{
  public final int kind;
  final Object target;

  public AdEventHandler(int kind, Object target)
  {
    super(2);
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void e()
  {
    // Kind 0 resets the play counter under CoulayGame to 0, so countPlay begins a new cycle, then
    // clears rewardedAd before reloading so a used ad is never kept.
    switch (this.kind)
    {
    case 0:
      AdManager manager = (AdManager)this.target;
      SharedPreferences.Editor editor = manager.prefs.edit();
      editor.putInt("CoulayGame", 0);
      editor.commit();
      manager.gameListener.onAdClosed();
      manager.rewardedAd = null;
      manager.loadRewarded();
      break;
    default:
      InterstitialLoadCallback callback = (InterstitialLoadCallback)this.target;
      AdManager owner = callback.owner;
      // pendingType 1 makes the listener hear onAdShown; pendingState 3 grants the reward once and
      // is reset to 0 so it cannot be granted again.
      if (owner.pendingType == 1)
        owner.gameListener.onAdShown();

      if (owner.pendingState == 3)
      {
        owner.gameListener.onAdReward();
        owner.pendingState = 0;
      }

      callback.owner.interstitialAd = null;
      AdManager.loadInterstitial(callback.owner, 2);
    }

  }

  @Override
  public final void h()
  {
    switch (this.kind)
    {
    case 0:
      ((AdManager)this.target).rewardedAd = null;
      break;
    default:
      ((InterstitialLoadCallback)this.target).owner.interstitialAd = null;
    }

  }

  @Override
  public final void i()
  {
  }

  @Override
  public final void t()
  {
  }

  @Override
  public final void x()
  {
  }
}
