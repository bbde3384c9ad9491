package app.overlay;

import com.google.android.gms.internal.ads.fx;
import com.google.android.gms.internal.ads.kw;

/**
 * Notifies the host's WebView when the callback fires.
 */
public final class WebViewCallback implements fx {

  /**
   * The overlay host.
   */
  public final OverlayHost host;

  public WebViewCallback(OverlayHost overlayHost) {
    this.host = overlayHost;
  }

  /**
   * All arguments are ignored. Nothing happens when the host has no webView.
   */
  @Override
  public final void f(String message, int code, String detail, boolean flag) {
    kw webView = this.host.webView;
    if (webView != null) {
      webView.h0();
    }
  }
}
