/*
 * Turns parsed definition trees into material models and stores them in ModelCache. loadMaterials
 * reads the FileHandle carried in a TelemetryRequest, parses it with TreeParser and passes each
 * top-level child to parseMaterial. Each pass element becomes a Part and each texture_unit a Node
 * holding regions from TextureManager. The class also gives access to a package-named private
 * preferences file and a lazily created shared instance.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import java.io.IOException;

import scene.Model;
import scene.Node;
import scene.Part;
import scene.ModelCache;
import texture.TextureManager;
import app.telemetry.TelemetryRequest;
import cursor.SqlCursor;
import files.FileHandle;
import tree.TreeAttribute;
import tree.TreeNode;
import tree.TreeParser;

/**
 * Builds materials from parsed definition trees.
 */
public final class OverlayLauncher {

  /**
   * The singleton instance.
   */
  private static OverlayLauncher instance;

  public OverlayLauncher(ContextThemeWrapper context) {
  }

  public static SharedPreferences getPreferences(Context context) {
    // The file name is the package name plus "_preferences", so com.example gives
    // com.example_preferences.
    return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  public static OverlayLauncher getInstance() {
    // Created on the first call with the no-argument constructor and reused afterwards.
    if (instance == null) instance = new OverlayLauncher();
    return instance;
  }

  public OverlayLauncher(){}

  public OverlayLauncher(int i) {}

  public void onStart() {

  }

  public OverlayLauncher(SqlCursor sqlCursor, int i, int i1) {
    sqlCursor.prepare();
  }

  /**
   * Returns null when the node's tag is not material; otherwise attributes set queue, depth and
   * transparency flags, where Boolean.valueOf gives false for any text but true.
   */
  private static Model parseMaterial(TreeNode tree) {
    Model material = null;
    if (tree.tag.equals("material")) {
      material = new Model(tree.name);
      for (TreeAttribute attr : tree.attributes) {
        if (attr.name.equals("queue_id")) {
          // Integer.valueOf throws NumberFormatException on a non-numeric queue_id, and it is not
          // caught here.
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
          for (TreeNode textureUnit : pass.children) {
            if (textureUnit.tag.equals("texture_unit")) {
              Node node = new Node();
              // Frame textures are added before the unit's own texture attribute and keep only the
              // text before the first dot, so fire.png looks up region fire.
              for (TreeNode textureFrames : textureUnit.children) {
                if (textureFrames.tag.equals("texture_frames")) {
                  for (TreeAttribute attr : textureFrames.attributes) {
                    if (attr.name.equals("texture")) {
                      node.addItem(TextureManager.getInstance().getRegion(attr.value.split("\\.")[0]));
                    }
                  }
                }
              }
              for (TreeAttribute attr : textureUnit.attributes) {
                if (attr.name.equals("texture")) {
                  node.addItem(TextureManager.getInstance().getRegion(attr.value));
                } else if (attr.name.equals("scale")) {
                  // Scale holds one or two whitespace-separated numbers: "2 3" gives (2, 3), a
                  // single "2" gives (2, 2).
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

  public static void loadMaterials(TelemetryRequest operation) {
    FileHandle file = (FileHandle) operation.payload;
    TreeNode tree = null;
    try {
      tree = TreeParser.getInstance().parse(file.open());
    } catch (IOException e) {
      // A read failure is rethrown as an Error, so ordinary Exception handlers do not catch it.
      throw new Error(e);
    }
    for (TreeNode child : tree.children) {
      // Non-material children yield null, which is passed to putModel as is.
      Model material = parseMaterial(child);
      ModelCache.getInstance().putModel(material);
    }
    parseMaterial(tree);
  }

}
