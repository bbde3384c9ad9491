/*
 * Handles the buttons of AdPromptTask's dialog: mode 0 shows the rewarded ad, and every other mode
 * cancels and dismisses the dialog.
 */
package app.ads2;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
  public final int mode;
  final AdPromptTask owner;

  public ConfirmDialogClickListener(AdPromptTask owner, int mode)
  {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch (this.mode)
    {
    case 0:
      this.owner.owner.showRewardedAd();
      break;
    case 1:
    default:
      dialog.cancel();
      dialog.dismiss();
    }
  }
}
