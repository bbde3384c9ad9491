/*
 * A base window that runs its own open and close lifecycle as a small state machine (opening,
 * closing, shown, hidden) and plays an enter or exit tween chosen by animStyle. setWindowState is
 * the single entry point: it cancels tweens on the window, sets visibility and reports the change
 * through notifyListeners. The constructor registers the window as its own listener, so onStop and
 * attach feed back into setWindowState to finish a transition as hidden or shown. With animStyle 1
 * this happens at once; otherwise completion is left to the TapHandler callback on the tween.
 * ensureShown and hide start transitions, and touches are refused while one runs.
 */
package app.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import app.pkg.ClientBuilder;
import app.timeline.TimelineListener;
import app.timeline.TimelineOwner;
import layout.Anchor;

import java.util.ArrayList;

/** 有动画的窗口对象 */
public abstract class AnimWindow extends FixedSizeLayout implements TimelineListener, TimelineOwner {
  /** 窗口动画参数 */
  protected boolean fullScreen;
  private boolean transparent;
  // 动画样式: 1 无动画, 2 缩放, 4 从下往上
  // 窗口状态: 1 打开中, 2 关闭中, 3 已显示, 4 已隐藏
  private int animStyle, windowState;
  private float backgroundAlpha;
  /**
   * Listeners told of each state change; notifyListeners casts every entry to TimelineListener.
   */
  private ArrayList listeners;

  /**
   * Full-screen window sized to the scene with animStyle 1; fullScreen is set after the delegated
   * constructor has set it false, so onLayout later stretches the window to its parent.
   */
  public AnimWindow(String name) {
    this(name, ClientBuilder.sceneManager.getWidth(), ClientBuilder.sceneManager.getHeight(), 1);
    fullScreen = true;
  }

  public AnimWindow(String name, float width, float height, int animStyle) {
    super(width, height);
    listeners = new ArrayList();
    backgroundAlpha = 0;

    fullScreen = false;
    transparent = true;
    setAnchor(0.5f, 0.5f);
    setName(name);
    this.animStyle = animStyle;
    // windowState starts at 0, so this always runs. listeners is still empty here, so the initial
    // hide notifies nobody.
    setWindowState(4);
    listeners.add(this);
  }

  /**
   * Returning early on an unchanged state is what ends the feedback loop: state 3 notifies attach,
   * which calls back here with 3, and state 4 notifies onStop, which calls back with 4.
   */
  private void setWindowState(int newState) {
    if (windowState == newState) {
      return;
    }

    windowState = newState;

    // Cancels any tween still running on this window, so an interrupted open or close cannot
    // finish later and overwrite the new state.
    ClientBuilder.tweenManager.killTarget(this);
    switch (windowState) {
      case 1:
        setVisible(true);
        notifyListeners(2);
        switch (animStyle) {
          case 1:
            // With no animation, code 4 reaches attach, which makes the window shown at once.
            notifyListeners(4);
            break;
          case 2:
            ClientBuilder.tweenManager.killTarget(this);
            // Starts small and nearly transparent; both tweens run in parallel for 0.4 s, and
            // Back.OUT overshoots the scale past 1.0 before settling.
            setScale(0.6f);
            setOpacity(0.1f);
            Timeline timeline = Timeline.createParallel();
            // 补间类型: 10 透明度, 7 缩放, 2 Y坐标
            Tween tween = Tween.to(this, 10, 0.4f);
            tween.target(1.0f);
            timeline.push(tween);
            tween = Tween.to(this, 7, 0.4f);
            tween.target(1.0f);
            tween.ease(Back.OUT);
            tween.setCallback(new TapHandler(this, 0));
            tween.setCallbackTriggers(TweenCallback.ANY);
            timeline.push(tween);
            ClientBuilder.tweenManager.add(timeline);
            break;
          case 4:
            ClientBuilder.tweenManager.killTarget(this);
            // Slides up from just below the scene: for a scene 800 high and a window 300 high it
            // starts at Y 800 and ends at endY 500.
            float top = 0;
            float bottom = top + ClientBuilder.sceneManager.getHeight();
            float endY = bottom - getHeight();

            setScale(1f);
            setOpacity(0.4f);
            setY(top + ClientBuilder.sceneManager.getHeight());
            timeline = Timeline.createParallel();
            tween = Tween.to(this, 10, 0.4f);
            tween.target(1.0f);
            timeline.push(tween);
            tween = Tween.to(this, 2, 0.4f);
            tween.target(endY);
            tween.ease(Back.OUT);
            tween.setCallback(new TapHandler(this, 2));
            tween.setCallbackTriggers(TweenCallback.ANY);
            timeline.push(tween);
            ClientBuilder.tweenManager.add(timeline);
            break;
        }
        break;
      case 2:
        setVisible(true);
        notifyListeners(1);
        switch (animStyle) {
          case 1:
            // With no animation, code 3 reaches onStop, which sets the window hidden at once.
            notifyListeners(3);
            break;
          case 2:
            ClientBuilder.tweenManager.killTarget(this);
            // Shrinks to 0.7 and fades to 0.4 over 0.2 s; Back.IN pulls back slightly before
            // moving.
            setScale(1f);
            setOpacity(1f);
            Timeline timeline = Timeline.createParallel();
            Tween tween = Tween.to(this, 10, 0.2f);
            tween.target(0.4f);
            timeline.push(tween);
            tween = Tween.to(this, 7, 0.2f);
            tween.target(0.7f);
            tween.ease(Back.IN);
            tween.setCallback(new TapHandler(this, 1));
            tween.setCallbackTriggers(TweenCallback.ANY);
            timeline.push(tween);
            ClientBuilder.tweenManager.add(timeline);
            break;
          case 4:
            ClientBuilder.tweenManager.killTarget(this);
            float top = 0;
            float bottom = top + ClientBuilder.sceneManager.getHeight();
            // Closing slides from the current position back to the scene height, e.g. Y 800 for an
            // 800-high scene.
            float endY = bottom;

            setScale(1f);
            setOpacity(1f);
            timeline = Timeline.createParallel();
            tween = Tween.to(this, 10, 0.2f);
            tween.target(0.4f);
            timeline.push(tween);
            tween = Tween.to(this, 2, 0.2f);
            tween.target(endY);
            tween.ease(Back.IN);
            tween.setCallback(new TapHandler(this, 3));
            tween.setCallbackTriggers(TweenCallback.ANY);
            timeline.push(tween);
            ClientBuilder.tweenManager.add(timeline);
            break;
        }
        break;
      case 3:
        setVisible(true);
        // Through attach this re-enters setWindowState(3), which returns at once.
        notifyListeners(4);
        break;
      case 4:
        setVisible(false);
        notifyListeners(3);
        break;
    }

  }

  /**
   * Maps a code to a listener call: 1 onTick, 2 onStart, 3 onStop, 4 attach with this window as
   * owner. The size is read once, so listeners added during the loop are not called in this pass.
   */
  final void notifyListeners(int state) {
    int count = listeners.size();
    for (int i = 0; i < count; i++) {
      TimelineListener animListener = (TimelineListener) listeners.get(i);

      switch (state) {
        case 1:
          animListener.onTick();
          break;
        case 2:
          animListener.onStart();
          break;
        case 3:
          animListener.onStop();
          break;
        case 4:
          animListener.attach(this);
          break;

      }
    }

  }

  public final void setBackgroundAlpha(float alpha) {
    backgroundAlpha = alpha;
  }

  /**
   * Does nothing when already fully shown or still opening; from hidden or mid-close it restarts
   * the opening transition.
   */
  public final void ensureShown() {
    boolean shown = windowState == 3 && isVisible();
    if (!shown) {
      if (windowState != 1) {
        setWindowState(1);
      }
    }
  }

  @Override
  protected void onAttach() {
    super.onAttach();
    layoutAll();
  }

  @Override
  public final void onStart() {
  }

  @Override
  public final void onStop() {
    // Hides immediately with no closing animation; WindowManager.showWindow calls this on windows
    // it drops from above the one being shown.
    setWindowState(4);
  }

  @Override
  public void attach(TimelineOwner handler) {
    // Marks the window fully shown; reached through notifyListeners code 4.
    setWindowState(3);
  }

  @Override
  public final void onTick() {
  }

  /** 重做layout */
  @Override
  protected void onLayout() {
    if (fullScreen) {
      // Needs a parent; fullScreen windows take its full size before being centred.
      setSize(getParent().getWidth(), getParent().getHeight());
      ClientBuilder.alignInParent(this, Anchor.CENTER, Anchor.CENTER, 0, 0);
    } else {
      ClientBuilder.alignInParent(this, Anchor.CENTER, Anchor.CENTER, 0, 0);
    }
  }

  @Override
  protected final boolean handleTouch(TouchInfo touch) {
    // Touches are refused while opening or closing, so a half-animated window cannot be tapped.
    if (isAnimating()) {
      return false;
    }
    return super.handleTouch(touch);
  }

  @Override
  protected final void onRelayout() {
    layoutAll();
  }

  public final float getBackgroundAlpha() {
    return backgroundAlpha;
  }

  @Override
  public final String toString() {
    return "Window " + "[name=" + name + ", animStyle=" + String.valueOf(animStyle) + ", backgroundAlpha="
        + backgroundAlpha + ", windowState=" + String.valueOf(windowState) + ", isFocused=" + false
        + ", isFullScreen=" + fullScreen + ", isTransparent=" + transparent + "]";
  }

  public final int getWindowState() {
    return windowState;
  }

  public final void hide() {
    // Ignored when already closed or closing; a window still opening switches straight to the
    // closing transition.
    if (!isClosed() && windowState != 2) {
      setWindowState(2);
    }

  }

  public final boolean isClosed() {
    // Closed means both state 4 and invisible; WindowManager.update uses this to decide when to
    // remove the window.
    return (windowState == 4 && !isVisible());
  }

  public final boolean isAnimating() {
    int state = windowState;
    if (2 == state || 1 == state) {
      return true;
    }
    return false;
  }

  /**
   * Default false; WindowManager consumes the back key without popping when a subclass returns
   * true.
   */
  protected boolean canCloseOnBack() {
    return false;
  }

  public final void popFromManager() {
    // Requires this window to be a child of a WindowManager; the cast fails otherwise.
    WindowManager manager = (WindowManager) parent;
    manager.popWindow();
  }
}
