/*
 * Hosts a stack of AnimWindow children, routes keys and single-finger touches to the focused
 * window and draws a dim layer beneath it. showWindow and setRootWindow push windows, while
 * popWindow only starts the top window's closing animation; update later removes a window once it
 * reports closed and refocuses on the new top. setFocusedWindow keeps the dim layer's opacity and
 * position in step with the focused window. WindowRegistry supplies the window instances by name.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SpriteNode;
import geometry.Vector2;
import scene2.SceneView;

import java.util.Objects;
import java.util.Stack;

/** 窗口管理器 */
public final class WindowManager extends DrawableNode {
  /**
   * Open windows, topmost last; refreshFocus makes the focused window its top, or null when empty.
   */
  private Stack windowStack;
  private SpriteNode dimLayer;
  private AnimWindow focusedWindow;

  public WindowManager() {
    windowStack = new Stack();
    dimLayer = new SpriteNode("black");
  }

  private void refreshFocus() {
    setFocusedWindow((AnimWindow) (windowStack.size() > 0 ? windowStack.peek() : null));
  }

  @Override
  public final void update(long interval) {
    // Removes at most one closed window per frame, and only while more than one window is stacked,
    // so a lone window is not removed.
    int childCount = getChildCount();
    AnimWindow stoppedWindow = null;
    for (int i = 0; i < childCount; i++) {
      DrawableNode child = getChild(i);
      if (child instanceof AnimWindow) {
        AnimWindow window = (AnimWindow) child;
        if (window.isClosed()) {
          stoppedWindow = window;
          break;
        }
      }
    }

    if ((stoppedWindow != null) && (windowStack.size() > 1)) {
      removeChild(stoppedWindow);
      if (windowStack.contains(stoppedWindow)) {
        windowStack.remove(stoppedWindow);
      }
      refreshFocus();
    }
    super.update(interval);
  }

  protected final void setFocusedWindow(AnimWindow window) {
    focusedWindow = window;
    if (window == null) {
      return;
    }

    // A non-zero alpha puts the dim layer directly before the focused window in the child list:
    // with children [A, B] and B focused this gives [A, dim, B]. Removing it first prevents a
    // duplicate entry and keeps the computed index right.
    if (window.getBackgroundAlpha() != 0.0F) {
      dimLayer.setOpacity(focusedWindow.getBackgroundAlpha());
      dimLayer.setVisible(true);
      if (children.contains(dimLayer)) {
        removeChild(dimLayer);
      }
      int windowIndex = children.indexOf(focusedWindow);
      insertChild(dimLayer, windowIndex);
    } else {
      dimLayer.setVisible(false);
      removeChild(dimLayer);
    }
  }

  public final boolean dispatchKey(KeyEvent key) {
    if (focusedWindow != null) {
      // While the focused window animates every key is consumed; the back key is also consumed,
      // without popping, when canCloseOnBack returns true.
      if ((focusedWindow.isAnimating())
          || ((key.getKeyCode() == KeyEvent.KEYCODE_BACK) && (focusedWindow
              .canCloseOnBack()))) {
        return true;
      }

      if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        // Back pops only when a window lies beneath the top one.
        if (windowStack.size() > 1) {
          popWindow();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Resizes to the scene, then relayouts every window child so fullScreen windows follow the new
   * size.
   */
  public final void updateSize() {
    setSize(ClientBuilder.sceneManager.getWidth(), ClientBuilder.sceneManager.getHeight());
    dimLayer.setSize(getWidth(), getHeight());

    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      if (getChild(i) instanceof AnimWindow) {
        LayoutGroup window = (AnimWindow) getChild(i);
        window.relayout();
        window.layoutAll();
      }
    }
  }

  public final boolean dispatchTouch(float parentX, float parentY, MotionEvent event) {
    // Only single-pointer events reach the focused window; the point is shifted by the manager's
    // own position and then into the window's local space. The pooled Vector2 and TouchInfo go
    // back to their pools after use.
    if ((event.getPointerCount() > 1) || (focusedWindow == null)) {
      return false;
    }

    parentX -= getX();
    parentY -= getY();

    Vector2 localPoint = Vector2.obtain();
    focusedWindow.parentToLocal(parentX, parentY, localPoint);
    float containX = localPoint.x;
    float containY = localPoint.y;
    Vector2.recycle(localPoint);
    TouchInfo touch = TouchInfo.obtain();
    touch.currentX = containX;
    touch.currentY = containY;
    touch.event = event;

    boolean handle = focusedWindow.handleTouch(touch);

    TouchInfo.recycle(touch);
    return handle;
  }

  /** 关闭当前窗口 */
  public final void popWindow() {
    // Throws when one or no window remains. Hiding only starts the close; update removes the
    // window once it is closed.
    if (windowStack.size() <= 1) {
      throw new IllegalStateException(
          "can't pop window, there is no more window in the stack. current focused window: "
              + focusedWindow);
    }

    if (focusedWindow != null) {
      focusedWindow.hide();
    }

    Objects.requireNonNull(focusedWindow);
  }

  /** 显示一个窗口 */
  public final AnimWindow showWindow(String windowName) {
    AnimWindow window = WindowRegistry.getInstance().findOrCreate(windowName);
    // Showing a window already in the stack drops every window above it at once, with onStop
    // hiding each without animation.
    if (windowStack.contains(window)) {
      while (windowStack.peek() != window) {
        AnimWindow stopWindow = (AnimWindow) windowStack.pop();
        stopWindow.onStop();
        removeChild(stopWindow);
      }

      refreshFocus();
    } else {
      // A window held by another parent is moved here; one already parented here is not added
      // twice.
      if (window.getParent() != null) {
        if (window.getParent() != this) {
          window.getParent().removeChild(window);
          addChild(window);
        }
      } else {
        addChild(window);
      }

      windowStack.push(window);

      refreshFocus();
      focusedWindow.ensureShown();
    }

    return window;
  }

  /** 从root开始显示 */
  public final void setRootWindow() {
    // Parent must be a SceneView; every child, the dim layer included, and the whole stack are
    // discarded before the scene's root UI is pushed.
    AnimWindow window = ((SceneView) parent).getScene().createUi();
    removeAllChildren();
    windowStack.clear();

    addChild(window);
    windowStack.push(window);

    refreshFocus();
    focusedWindow.ensureShown();
  }

  @Override
  public final String toString() {
    return "windowManger " + ((SceneView) parent).getScene();
  }
}
