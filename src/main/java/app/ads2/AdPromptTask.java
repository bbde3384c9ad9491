/*
 * Shows a non-cancelable prompt offering a rewarded ad in exchange for more plays; countPlay
 * queues it on the UI thread when the counter reaches 3.
 */
package app.ads2;

import android.app.Activity;
import android.app.AlertDialog;

final class AdPromptTask implements Runnable
{
  final AdManager owner;
  final Activity activity;

  AdPromptTask(AdManager owner, Activity activity)
  {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    builder.setTitle("Confirm");
    builder.setMessage("You have run out of free play. Watch a ad video to get 3 more play game.");
    // Mode 0 shows the rewarded ad through the owner's AdManager; mode 1 only closes the dialog,
    // without calling onAdClosed.
    builder.setPositiveButton("YES", new ConfirmDialogClickListener(this, 0));
    builder.setNeutralButton("NO", new ConfirmDialogClickListener(this, 1));
    builder.setCancelable(false);
    builder.show();
  }
}
