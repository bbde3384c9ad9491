package app.ads2;

final class InitTask implements Runnable
{
  final int value;

  InitTask()
  {
    this.value = 2;
  }

  @Override
  public final void run()
  {
    AdManager.instance = new AdManager();
    AdManager.instance.init(AdManager.staticActivity, this.value);
  }
}
