/*
 * Callbacks that the ad and consent code calls on the game; AdManager holds one as gameListener.
 */
package app.ads2;

public interface GameListener
{
  public void onAdClosed();
  public void onAdReward();
  public void onAdShown();
}
