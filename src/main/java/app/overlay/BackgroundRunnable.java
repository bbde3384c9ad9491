package app.overlay;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Sets the given drawable as the background of the host's window.
 */
public final class BackgroundRunnable implements Runnable {

  /**
   * The drawable to use as the background.
   */
  public final Drawable drawable;

  /**
   * The task that created this runnable.
   */
  public final BlurTask owner;

  public BackgroundRunnable(BlurTask blurTask, BitmapDrawable bitmapDrawable) {
    this.owner = blurTask;
    this.drawable = bitmapDrawable;
  }

  /**
   * Window changes must happen on the main thread. BlurTask posts this runnable through the main
   * handler for that reason.
   */
  @Override
  public final void run() {
    this.owner.host.activity.getWindow().setBackgroundDrawable(this.drawable);
  }
}
