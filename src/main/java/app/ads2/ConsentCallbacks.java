/*
 * One callback object serves several consent and ad events, each routed to the owning AdManager. b
 * shows the given form only when the consent status reads 2, c runs checkConsent when the
 * manager's b returns true, a ignores its argument, and g records the reward amount and warns when
 * it is zero.
 */
package app.ads2;

import android.app.AlertDialog;

import com.google.android.gms.internal.ads.w00;

final class ConsentCallbacks implements s1.k_2, f3.e_2, f3.d_2, f3.h_2, f3.g_2
{
  final AdManager owner;

  public ConsentCallbacks(AdManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void a(androidx.core.util.e_2 error)
  {
  }

  @Override
  public final void b(a3.r_2 form)
  {
    AdManager manager = this.owner;
    if (manager.consentManager.a() == 2)
    {
      form.a(manager.activity, new ConsentCheckListener(this));
    }

  }

  @Override
  public final void c()
  {
    AdManager manager = this.owner;
    if (manager.consentManager.b())
      manager.checkConsent();

  }

  @Override
  public final void g(w00 reward)
  {
    int amount = reward.a();
    AdManager manager = this.owner;
    manager.rewardAmount = amount;
    reward.d();
    // Zero shows a warning whose OK only closes it (mode 3) and whose More opens the developer
    // page (mode 4); any other amount shows nothing here.
    if (manager.rewardAmount == 0)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
      builder.setTitle("Warning");
      builder.setMessage(" You need to finish watch video ads!");
      builder.setPositiveButton("OK", new ExitDialogClickListener(manager, 3));
      builder.setNegativeButton("More", new ExitDialogClickListener(manager, 4));
      builder.setCancelable(false);
      builder.show();
    }

  }
}
