/*
 * Creates the shared AdManager on the UI thread and initializes it with the static activity and
 * type 2.
 */
package app.ads2;

final class InitTask implements Runnable
{
  final int type;

  InitTask()
  {
    this.type = 2;
  }

  @Override
  public final void run()
  {
    AdManager.instance = new AdManager();
    AdManager.instance.init(AdManager.staticActivity, this.type);
  }
}
