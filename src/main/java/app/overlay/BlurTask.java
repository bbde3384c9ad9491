/*
 * Runs as a background task that fetches the overlay's stored bitmap, blurs it with RenderScript's
 * intrinsic blur when the settings ask for it, and posts a BackgroundRunnable on
 * AdUtil.mainHandler, which sets the drawable as the activity window background. If no bitmap is
 * stored, nothing is posted.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import adservices.ServiceRegistry;
import adutil.AdUtil;
import adutil.BackgroundTask;

import com.google.android.gms.ads.internal.zzj;

/**
 * Loads the overlay background bitmap, blurs it when enabled and posts it to the host's window.
 */
final class BlurTask extends BackgroundTask {

  /**
   * The overlay host whose window gets the background.
   */
  final OverlayHost host;

  BlurTask(OverlayHost host) {
    this.host = host;
  }

  @Override
  public final void execute() {
    // The store lookup key comes from the overlay settings; a null result ends the task with no
    // background change.
    Bitmap bitmap = ServiceRegistry.getBitmapStore().get(this.host.overlayInfo.y.p);
    if (bitmap != null) {
      BitmapDrawable drawable;
      ServiceRegistry.getAdUtil();
      zzj settings = this.host.overlayInfo.y;
      boolean blurEnabled = settings.n;
      Context context = this.host.activity;
      // Blur only when enabled and the radius lies in (0, 25], the range ScriptIntrinsicBlur
      // accepts; a radius of 0 or 30 uses the bitmap unblurred.
      if (blurEnabled && settings.o > 0.0F && settings.o <= 25.0F) {
        try {
          int width = bitmap.getWidth();
          int height = bitmap.getHeight();
          // Input and output keep the bitmap's own size, so both allocations match for forEach.
          Bitmap input = Bitmap.createScaledBitmap(bitmap, width, height, false);
          Bitmap output = Bitmap.createBitmap(input);
          RenderScript script = RenderScript.create(context);
          ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
          Allocation inputAllocation = Allocation.createFromBitmap(script, input);
          Allocation outputAllocation = Allocation.createFromBitmap(script, output);
          blur.setRadius(settings.o);
          blur.setInput(inputAllocation);
          blur.forEach(outputAllocation);
          outputAllocation.copyTo(output);
          inputAllocation.destroy();
          outputAllocation.destroy();
          blur.destroy();
          script.destroy();
          drawable = new BitmapDrawable(context.getResources(), output);
        } catch (RuntimeException e) {
          drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
      } else {
        drawable = new BitmapDrawable(context.getResources(), bitmap);
      }
      // The window is changed from the handler's thread rather than from this background task.
      AdUtil.mainHandler.post(new BackgroundRunnable(this, drawable));
    }
  }

}
