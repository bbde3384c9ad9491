/*
 * Builds windows on demand from a fixed set of names and caches each by its own name in a
 * process-wide instance, so later lookups return the same object. findOrCreate holds the instance
 * lock across lookup and creation, so concurrent callers cannot build the same window twice. reset
 * swaps in an empty instance; callers must fetch getInstance again to see it.
 */
package app.ui;

import app.garage.ChartWindow;
import app.garage.GameMenu;
import app.garage.GameOverPanel;
import app.garage.GamePanel;
import app.garage.GarageSelectScene;
import app.garage.LoadingPanel;
import app.garage.PausePanel;
import app.garage.StoreWindow;
import ui.window.ConfirmBuyWindow;
import ui.window.PromptWindow;

import java.util.HashMap;

public final class WindowRegistry {
  private static WindowRegistry INSTANCE = new WindowRegistry();
  private HashMap windows;

  private WindowRegistry() {
    windows = new HashMap();
  }

  private AnimWindow createWindow(String windowName) {
    AnimWindow w;
    // Only these names produce a window. Any other name gives no window.
    if (windowName.equals("GameMenu")) {
      w = new GameMenu();
    } else if (windowName.equals("GameOver")) {
      w = new GameOverPanel();
    } else if (windowName.equals("GamePanel")) {
      w = new GamePanel();
    } else if (windowName.equals("PausePanel")) {
      w = new PausePanel();
    } else if (windowName.equals("SelectMoto")) {
      w = new GarageSelectScene();
    } else if (windowName.equals("LoadingPanel")) {
      w = new LoadingPanel();
    } else if (windowName.equals("ChartWindow")) {
      w = new ChartWindow();
    } else if (windowName.equals("StoreWindow")) {
      w = new StoreWindow();
    } else if (windowName.equals("ConfirmBuyWindow")) {
      w = new ConfirmBuyWindow();
    } else if (windowName.equals("CoinsNotEnoughWindow")) {
      w = new PromptWindow(0);
    } else if (windowName.equals("RateWindow")) {
      w = new PromptWindow(1);
    } else {
      w = null;
    }

    if (w == null) {
      return null;
    }

    synchronized (this) {
      // Stored under the window's getName(), while findOrCreate looks up by the requested name, so
      // the two must match for a window to be reused; registering a name twice throws.
      if (windows.containsKey(w.getName())) {
        throw new IllegalStateException("already registered a window name: "
            + w.getName());
      }
      windows.put(w.getName(), w);
    }

    return w;
  }

  public static WindowRegistry getInstance() {
    synchronized (WindowRegistry.class) {
      return INSTANCE;
    }
  }

  /** A new activity builds its windows again, on the textures it loads. */
  public static void reset() {
    synchronized (WindowRegistry.class) {
      INSTANCE = new WindowRegistry();
    }
  }

  public final AnimWindow getWindow(String windowName) {
    synchronized (this) {
      return (AnimWindow) windows.get(windowName);
    }
  }

  public final AnimWindow findOrCreate(String windowName) {
    // The lock is reentrant, so the nested synchronized getWindow call does not block.
    synchronized (this) {
      AnimWindow window = getWindow(windowName);
      if (window == null) {
        window = createWindow(windowName);
      }
      return window;
    }
  }
}
