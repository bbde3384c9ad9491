/*
 * Relative layout that forwards each intercepted touch to a GestureTracker built from the
 * activity, id and two info strings, until dismissed is set.
 */
package app.overlay;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import adutil.GestureTracker;

/**
 * Layout that passes intercepted touch events to a gesture tracker unless disabled.
 */
final class OverlayLayout extends RelativeLayout {

  final GestureTracker overlay;
  
  boolean dismissed;

  public OverlayLayout(Activity activity, String id, String primaryInfo, String secondaryInfo) {
    super(activity);
    this.overlay = new GestureTracker(activity, id);
    this.overlay.setPrimaryInfo(primaryInfo);
    this.overlay.setSecondaryInfo(secondaryInfo);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!dismissed) this.overlay.onTouch(ev);
    // Returning false never claims the event, so child views still receive every touch.
    return false;
  }

}
