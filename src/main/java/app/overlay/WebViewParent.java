package app.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.internal.ads.kw;

/**
 * Stores and manages the state of the parent
 * of the `kw` view.
 */
public final class WebViewParent {

  /**
   * The parent of the `kw` view.
   */
  public final ViewGroup parent;

  /**
   * The layout parameters for the view.
   */
  public final ViewGroup.LayoutParams layoutParams;

  /**
   * The index of this view inside its parent.
   */
  public final int index;

  /**
   * The context of this view.
   */
  public final Context context;

  /**
   * The index must be read before removeView, since afterwards indexOfChild returns -1. Without a
   * ViewGroup parent this throws OverlayException and the view stays attached.
   */
  public WebViewParent(kw webView) throws OverlayException {
    this.layoutParams = webView.getLayoutParams();
    ViewParent viewParent = webView.getParent();
    this.context = webView.f0();
    if (viewParent != null && viewParent instanceof ViewGroup) {
      this.parent = (ViewGroup) viewParent;
      this.index = this.parent.indexOfChild(webView.C());
      this.parent.removeView(webView.C());
      webView.u0(true);
    } else {
      throw new OverlayException("Could not get the parent of the WebView for an overlay.", null);
    }
  }

}
