/*
 * Stores a loaded rewarded ad on the owner, or clears it on failure, so a non-null rewardedAd
 * means an ad is ready to show.
 */
package app.ads2;

import com.google.android.gms.internal.ads.lr;

final class RewardedLoadCallback extends u1.a_2
{
  final AdManager owner;

  RewardedLoadCallback(AdManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void f(s1.j_2 error)
  {
    this.owner.rewardedAd = null;
  }

  @Override
  public final void m(Object ad)
  {
    this.owner.rewardedAd = (lr)ad;
  }

}
