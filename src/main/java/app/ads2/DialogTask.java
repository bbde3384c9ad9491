/*
 * UI-thread task for the static entry points: mode 0 shows an interstitial with state 2, any other
 * mode shows the exit dialog.
 */
package app.ads2;

final class DialogTask implements Runnable
{
  public final int mode;

  public DialogTask(int mode)
  {
    this.mode = mode;
  }

  @Override
  public final void run()
  {
    switch (this.mode)
    {
    case 0:
      AdManager.instance.showInterstitial(2);
      break;
    default:
      AdManager.instance.showExitDialog();
    }

  }
}
