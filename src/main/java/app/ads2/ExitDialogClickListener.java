/*
 * Click handler shared by the dialogs of AdManager and ConsentCallbacks, choosing its action by
 * mode.
 */
package app.ads2;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener
{
  public final int mode;
  final AdManager owner;

  public ExitDialogClickListener(AdManager owner, int mode)
  {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Mode 0 ends the process, 1 and 3 close the dialog, 5 calls onAdClosed and then closes it,
    // and 2, 4, 6 or any unknown mode open the developer page.
    switch (this.mode)
    {
    case 0:
      System.exit(0);
      break;
    case 1:
    case 3:
      dialog.cancel();
      dialog.dismiss();
      break;
    case 2:
    case 4:
    default:
      this.owner.openDeveloperPageOnUi();
      break;
    case 5:
      this.owner.gameListener.onAdClosed();
      dialog.cancel();
      dialog.dismiss();
      break;
    }
  }
}
