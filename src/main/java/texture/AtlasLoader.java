/*
 * Turns an asset path into atlas regions. Plist or json files go through the atlas parser, and any
 * other file becomes one region covering the whole image, sized by a bounds-only decode. The
 * result is the shared static list, which is cleared on every call, so callers must use or copy it
 * before calling again.
 */
package texture;

import android.graphics.BitmapFactory;

import app.pkg.ClientBuilder;

import files.FileHandle;
import files.Files;

import atlas.AtlasData;
import atlas.AtlasParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class AtlasLoader {
    private static ArrayList regions = new ArrayList();

    public static BitmapFactory.Options readOptions(FileHandle handle) {
        InputStream stream = handle.read();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are the only results filled in.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, opts);
        try {
            stream.close();
        } catch (IOException e) {
        }
        return opts;
    }

    public static ArrayList decodeAtlas(String path) {
        FileHandle handle = Files.get(path, 1);
        regions.clear();

        String ext = handle.extension();
        boolean isAtlas = ext.equals("plist") || ext.equals("json");
        if (isAtlas) {
            // 处理图集
            AtlasData data = AtlasParser.parse(handle);
            regions.addAll(data.getRegions());
        } else {
            // 处理单张图片
            BitmapFactory.Options options = readOptions(handle);
            int dot = path.lastIndexOf(".");
            int slash = path.lastIndexOf("/");
            String name = path;
            if (dot != -1) {
                // For "ui/icons/star.png", slash is 8 and dot is 13, so the name is "star". A path
                // with no dot keeps the whole path, directories included.
                name = path.substring(slash + 1, dot);
            }
            TextureFile textureFile = ClientBuilder.textureManager.getFile(handle.path());
            // Reuses the texture already registered for this path, because createFile throws on a
            // duplicate path.
            if (textureFile == null) textureFile = ClientBuilder.textureManager.createFile(handle);
            AtlasRegion region = new AtlasRegion(name, textureFile, options.outWidth, options.outHeight);
            regions.add(region);
        }

        return regions;
    }
}
