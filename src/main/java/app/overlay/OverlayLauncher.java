package app.overlay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import adclient.AdClickListener;
import adclient.ConfigStore;
import adservices.ServiceRegistry;
import adutil.AdLogger;
import adutil.AdUtil;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.internal.ads.b80;
import com.google.android.gms.internal.ads.ff;
import com.google.android.gms.internal.ads.kt;

import java.io.IOException;

import scene.Model;
import scene.Node;
import scene.Part;
import scene.ModelCache;
import texture.TextureManager;
import app.telemetry.TelemetryRequest;
import database.SqlCursor;
import files.FileHandle;
import events.Event;
import events.EventListener;
import tree.TreeAttribute;
import tree.TreeNode;
import tree.TreeParser;

/**
 * Launches ad overlays and builds materials from parsed definition trees.
 */
public final class OverlayLauncher implements EventListener {

  /**
   * The singleton instance.
   */
  private static OverlayLauncher instance;

  public OverlayLauncher(ContextThemeWrapper context) {
    new StringBuilder(context.getPackageName()).append("_preferences");
  }

  /**
   * Returns the app's private preferences file, named from the package name plus "_preferences".
   */
  public static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  /**
   * Creates the shared instance on the first call and returns that same object afterwards.
   */
  public static OverlayLauncher getInstance() {
    if (instance == null) instance = new OverlayLauncher();
    return instance;
  }

  public OverlayLauncher(){}

  public OverlayLauncher(int i) {}

  @Override
  public void onStart() {

  }

  @Override
  public void onEvent(Event event) {

  }

  public OverlayLauncher(SqlCursor sqlCursor, int i, int i1) {
    sqlCursor.prepare();
  }

  /**
   * Returns null unless the node's tag is "material". Attributes are applied in the order they
   * appear. A non-numeric queue_id makes Integer.valueOf throw. Any boolean text other than "true"
   * (in any case) reads as false.
   */
  private static Model parseMaterial(TreeNode tree) {
    Model material = null;
    if (tree.tag.equals("material")) {
      material = new Model(tree.name);
      for (TreeAttribute attr : tree.attributes) {
        if (attr.name.equals("queue_id")) {
          material.setOpacity(Integer.valueOf(attr.value));
        } else if (attr.name.equals("transparent")) {
          material.disableDepthWriteIf(Boolean.valueOf(attr.value));
        } else if (attr.name.equals("depth_write")) {
          material.setDepthWrite(Boolean.valueOf(attr.value));
        } else if (!attr.name.equals("depth_func") && attr.name.equals("depth_test")) {
          material.setDepthTest(Boolean.valueOf(attr.value));
        }
      }
      for (TreeNode pass : tree.children) {
        if (pass.tag.equals("pass")) {
          Part part = new Part();
          for (TreeNode texture_unit : pass.children) {
            if (texture_unit.tag.equals("texture_unit")) {
              Node node = new Node();
              for (TreeNode texture_frames : texture_unit.children) {
                // Frame textures keep only the text before the first dot, so "run.png" looks up
                // region "run". They are added before the unit's own texture attribute.
                if (texture_frames.tag.equals("texture_frames")) {
                  for (TreeAttribute attr : texture_frames.attributes) {
                    if (attr.name.equals("texture")) {
                      node.addItem(TextureManager.getInstance().getRegion(attr.value.split("\\.")[0]));
                    }
                  }
                }
              }
              for (TreeAttribute attr : texture_unit.attributes) {
                if (attr.name.equals("texture")) {
                  node.addItem(TextureManager.getInstance().getRegion(attr.value));
                } else if (attr.name.equals("scale")) {
                  // The scale holds one or two whitespace-separated numbers. "2" scales both axes
                  // by 2, and "2 0.5" gives x 2 and y 0.5. The value must not start with
                  // whitespace, because an empty first token would make Float.valueOf throw.
                  String[] split = attr.value.split("\\s+");
                  if (split.length > 1) {
                    node.setScale(Float.valueOf(split[0]), Float.valueOf(split[1]));
                  } else {
                    float scale = Float.valueOf(split[0]);
                    node.setScale(scale, scale);
                  }
                }
              }
              part.addNode(node);
            }
          }
          material.addPart(part);
        }
      }
    }
    return material;
  }

  /**
   * The payload must be a FileHandle. A read failure is rethrown as an Error. Every direct child
   * of the root is cached, so a child not tagged "material" hands null to the cache.
   */
  public static void loadMaterials(TelemetryRequest operation) {
    FileHandle file = (FileHandle) operation.payload;
    TreeNode tree = null;
    try {
      tree = TreeParser.getInstance().parse(file.open());
    } catch (IOException e) {
      throw new Error(e);
    }
    for (TreeNode form : tree.children) {
      Model material = parseMaterial(form);
      ModelCache.getInstance().putModel(material);
    }
    parseMaterial(tree);
  }

  public void onPreferenceClick(androidx.preference.q_2 preference) {

  }

  public void onPreferenceChanged(androidx.preference.p_2 preference) {

  }

  /**
   * Launch an overlay externally.
   * @param context the context we can use to start activities with.
   * @param adOverlayInfoParcel the needed info of the overlay to be referenced.
   * @param shouldCallOnOverlayOpened if we should call onOverlayOpened.
   */
  public static final void launchOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean shouldCallOnOverlayOpened) {
    // When u is 4 and m is null, AdActivity is not used. The click is reported and launching goes
    // through launchOverlayUrl instead. The context switches to the activity only when k.t is set
    // and an activity is available.
    if (adOverlayInfoParcel.u == 4 && adOverlayInfoParcel.m == null) {
      AdClickListener clickListener = adOverlayInfoParcel.l;
      if (clickListener != null) {
        clickListener.onAdClicked();
      }
      b80 b = adOverlayInfoParcel.E;
      if (b != null) {
        b.u();
      }
      Activity activity = adOverlayInfoParcel.n.g();
      zzc zzc = adOverlayInfoParcel.k;
      if (zzc != null && zzc.t && activity != null) {
        context = activity;
      }
      ServiceRegistry.ensureReady();
      IntentLaunchListener listener = null;
      if (zzc != null) {
        listener = zzc.s;
      }
      launchOverlayUrl(context, adOverlayInfoParcel.k, adOverlayInfoParcel.s, listener);
      return;
    }

    // The parcel travels inside a one-entry Bundle stored under the same key as the extra. The
    // receiver must read it with that exact key spelling.
    Intent intent = new Intent();
    intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
    intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.w.n);
    intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened);
    Bundle b = new Bundle(1);
    b.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
    intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", b);
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK
    // (268435456).
    if (!(context instanceof Activity)) {
      intent.addFlags(268435456);
    }
    ServiceRegistry.getAdUtil();
    AdUtil.startActivity(context, intent);
  }

  /**
   * Starts the given intent, either directly or through its URI, and reports the result.
   */
  public static final boolean startIntent(Context context,
                                          Intent intent,
                                          OverlayLaunchCallback callback,
                                          IntentLaunchListener listener,
                                          boolean bool) {

    // When bool is true, only the data URI is launched. The listener gets AdUtil's result code, or
    // 6 on ActivityNotFoundException. Only code 5 returns true, yet the callback fires for any
    // code that doesn't throw.
    if (bool) {
      Uri data = intent.getData();
      int i;
      try {
        ServiceRegistry.getAdUtil();
        i = AdUtil.launchUri(context, data);
        if (callback != null) {
          callback.onLaunchSucceeded();
        }
      } catch (ActivityNotFoundException e) {
        kt.g(e.getMessage());
        i = 6;
      }
      if (listener != null) {
        listener.onResolved(i);
      }
      return i == 5;
    }

    // Otherwise the intent is started directly. The listener learns the outcome through
    // onLaunched(true) or onLaunched(false).
    try {
      AdLogger.verbose("Launching an intent: " + intent.toURI());
      ServiceRegistry.getAdUtil();
      AdUtil.startActivity(context, intent);
      if (callback != null) {
        callback.onLaunchSucceeded();
      }
      if (listener != null) {
        listener.onLaunched(true);
      }
      return true;
    } catch (ActivityNotFoundException e) {
      kt.g(e.getMessage());
      if (listener != null) {
        listener.onLaunched(false);
      }
    }
    return false;
  }

  /**
   * Launches an overlay with the specified URL.
   */
  public static final boolean launchOverlayUrl(Context context,
                                               zzc zzc,
                                               OverlayLaunchCallback callback,
                                               IntentLaunchListener listener) {
    if (zzc == null) {
      kt.g("No intent data for launcher overlay.");
      return false;
    }
    ff.a(context);
    boolean hasUser = zzc.t;
    Intent presetIntent = zzc.r;
    // A preset intent r is launched unchanged, and the fields l, m, n, o and p are not consulted.
    if (presetIntent != null) {
      return startIntent(context, presetIntent, callback, listener, hasUser);
    }

    Intent intent = new Intent();
    if (TextUtils.isEmpty(zzc.l)) {
      kt.g("Open GMSG did not contain a URL.");
      return false;
    }

    // setData alone clears any MIME type, so setDataAndType is used whenever m is present.
    if (TextUtils.isEmpty(zzc.m)) {
      intent.setData(Uri.parse(zzc.l));
    } else {
      intent.setDataAndType(Uri.parse(zzc.l), zzc.m);
    }
    intent.setAction("android.intent.action.VIEW");
    if (!TextUtils.isEmpty(zzc.n)) {
      intent.setPackage(zzc.n);
    }
    if (!TextUtils.isEmpty(zzc.o)) {
      // o must have the form "package/class" and is split at the first slash only. For example,
      // "a.b/a.b.Main" gives package "a.b" and class "a.b.Main".
      String[] split = zzc.o.split("/", 2);
      if (split.length < 2) {
        kt.g("Could not parse component name from open GMSG: ".concat(String.valueOf(zzc.o)));
        return false;
      }
      intent.setClassName(split[0], split[1]);
    }
    String str = zzc.p;
    if (!TextUtils.isEmpty(str)) {
      int i;
      // Unparsable flags add 0 instead of aborting the launch.
      try {
        i = Integer.parseInt(str);
      } catch (NumberFormatException e) {
        kt.g("Could not parse intent flags.");
        i = 0;
      }
      intent.addFlags(i);
    }
    // O3 takes precedence over N3. When O3 is on, the intent gets the new-task flag and the custom
    // tabs opt-out extra, and prepareIntent is skipped.
    if ((Boolean) ConfigStore.getInstance().get(ff.O3)) {
      intent.addFlags(268435456);
      intent.putExtra("android.support.customtabs.extra.user_opt_out", true);
    } else if ((Boolean) ConfigStore.getInstance().get(ff.N3)) {
      ServiceRegistry.getAdUtil();
      AdUtil.prepareIntent(context, intent);
    }
    return startIntent(context, intent, callback, listener, hasUser);
  }

}
