/*
 * Turns a sprite-sheet description into an AtlasData. parse chooses the JSON or plist reader by
 * extension. Each reader resolves the page texture through page, which reuses the shared texture
 * manager's file when one exists, then builds one AtlasRegion per frame with its page rectangle,
 * rotation, trim offset and untrimmed size. The plist reader first turns the whole property list
 * into nested maps, lists, strings and Booleans with readValue, then pulls numbers out of brace
 * strings with numbers. Read and format errors surface as a RuntimeException naming the file.
 */
package atlas;

import app.pkg.ClientBuilder;

import files.FileHandle;
import files.Files;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import texture.AtlasRegion;
import texture.TextureFile;

/**
 * Reads sprite-sheet descriptions: TexturePacker JSON (".json", frames as a hash or an array,
 * page in meta.image) and Cocos2d property lists (".plist", formats 2 and 3, page in
 * metadata.textureFileName). The page path is relative to the description's folder; region keys
 * are the frame names without their extension.
 */
public final class AtlasParser {

    /**
     * Only an extension of exactly "json" takes the JSON path; anything else, including no
     * extension, is read as a plist.
     */
    public static AtlasData parse(FileHandle handle) {
        try {
            return handle.extension().equals("json") ? parseJson(handle) : parsePlist(handle);
        } catch (IOException e) {
            throw new RuntimeException("can't read atlas " + handle, e);
        } catch (JSONException e) {
            throw new RuntimeException("bad atlas " + handle, e);
        } catch (XmlPullParserException e) {
            throw new RuntimeException("bad atlas " + handle, e);
        }
    }

    /**
     * Resolves the image against the description's folder: "ui/atlas.json" with "atlas.png" gives
     * "ui/atlas.png". With no slash, the image name is used as is. An already registered file for
     * that path is reused, so atlases on one page share a texture.
     */
    private static TextureFile page(FileHandle handle, String image) {
        String path = handle.path();
        int slash = path.lastIndexOf('/');
        FileHandle pageHandle = Files.get(slash < 0 ? image : path.substring(0, slash + 1) + image, 1);
        TextureFile file = ClientBuilder.textureManager.getFile(pageHandle.path());
        return file != null ? file : ClientBuilder.textureManager.createFile(pageHandle);
    }

    /**
     * Drops only the last extension: "hero/run.png" gives "hero/run", "a.b.png" gives "a.b", and a
     * name without a dot is kept whole.
     */
    private static String key(String frameName) {
        int dot = frameName.lastIndexOf('.');
        return dot < 0 ? frameName : frameName.substring(0, dot);
    }

    private static AtlasData parseJson(FileHandle handle) throws IOException, JSONException {
        InputStream in = handle.read();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the whole stream into memory 4 KB at a time before decoding it as UTF-8.
        for (int n; (n = in.read(buf)) > 0;) {
            bytes.write(buf, 0, n);
        }
        in.close();
        JSONObject root = new JSONObject(bytes.toString("UTF-8"));
        TextureFile texture = page(handle, root.getJSONObject("meta").getString("image"));
        AtlasData data = new AtlasData();
        // frames is either an array whose items carry their own filename, or an object keyed by
        // frame name.
        Object frames = root.get("frames");
        if (frames instanceof JSONArray) {
            JSONArray list = (JSONArray) frames;
            for (int i = 0; i < list.length(); i++) {
                JSONObject frame = list.getJSONObject(i);
                data.add(jsonRegion(frame.getString("filename"), frame, texture));
            }
        } else {
            // Anything other than an array is cast to an object here.
            JSONObject hash = (JSONObject) frames;
            for (Iterator<String> names = hash.keys(); names.hasNext();) {
                String name = names.next();
                data.add(jsonRegion(name, hash.getJSONObject(name), texture));
            }
        }
        return data;
    }

    /**
     * frame is the rectangle on the page, spriteSourceSize x and y are the trim offset inside the
     * original image, and sourceSize is the untrimmed size. optBoolean makes an absent rotated or
     * trimmed flag false.
     */
    private static AtlasRegion jsonRegion(String name, JSONObject frame, TextureFile texture) throws JSONException {
        JSONObject rect = frame.getJSONObject("frame");
        JSONObject trim = frame.getJSONObject("spriteSourceSize");
        JSONObject source = frame.getJSONObject("sourceSize");
        return new AtlasRegion(key(name), texture, rect.getInt("x"), rect.getInt("y"), rect.getInt("w"), rect.getInt("h"),
                frame.optBoolean("rotated"), frame.optBoolean("trimmed"), trim.getInt("x"), trim.getInt("y"),
                source.getInt("w"), source.getInt("h"));
    }

    private static AtlasData parsePlist(FileHandle handle) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        InputStream in = handle.read();
        parser.setInput(new InputStreamReader(in, "UTF-8"));
        // Skips to the first dict start tag; reaching the end of the document first throws.
        while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals("dict")) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no dict in " + handle);
            }
        }
        // Parses the root dict and everything nested in it in one pass.
        Map root = (Map) readValue(parser);
        in.close();
        Map metadata = (Map) root.get("metadata");
        TextureFile texture = page(handle, (String) metadata.get("textureFileName"));
        Map frames = (Map) root.get("frames");
        AtlasData data = new AtlasData();
        for (Object entry : frames.entrySet()) {
            String name = (String) ((Map.Entry) entry).getKey();
            Map frame = (Map) ((Map.Entry) entry).getValue();
            // format 2: frame/sourceColorRect/sourceSize/rotated; format 3: textureRect/spriteSourceSize/...
            int[] rect = numbers(frame.containsKey("frame") ? frame.get("frame") : frame.get("textureRect"));
            int[] size = numbers(frame.containsKey("sourceSize") ? frame.get("sourceSize") : frame.get("spriteSourceSize"));
            // An absent flag gives null, which Boolean.TRUE.equals treats as not rotated.
            Object rotated = frame.containsKey("rotated") ? frame.get("rotated") : frame.get("textureRotated");
            int[] trim;
            if (frame.containsKey("sourceColorRect")) {
                trim = numbers(frame.get("sourceColorRect"));
            } else {
                // spriteOffset is the trimmed centre's offset from the original centre, y up
                int[] offset = numbers(frame.get("spriteOffset"));
                // Converts a centre offset into a top-left offset, negating y because the offset
                // points up while the trim runs down. Size 100x80, rect 60x40 and offset {5,3}
                // give trim x = 20 + 5 = 25 and y = 20 - 3 = 17. Integer division truncates odd
                // differences.
                trim = new int[] {(size[0] - rect[2]) / 2 + offset[0], (size[1] - rect[3]) / 2 - offset[1]};
            }
            // trimmed is derived by comparing the page rectangle with the original size, rather
            // than read from the file.
            boolean trimmed = rect[2] != size[0] || rect[3] != size[1];
            data.add(new AtlasRegion(key(name), texture, rect[0], rect[1], rect[2], rect[3], Boolean.TRUE.equals(rotated),
                    trimmed, trim[0], trim[1], size[0], size[1]));
        }
        return data;
    }

    /** "{{1,2},{3,4}}" gives 1, 2, 3, 4. */
    private static int[] numbers(Object text) {
        String[] parts = ((String) text).replaceAll("[{}\\s]", "").split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Math.round(Float.parseFloat(parts[i]));
        }
        return values;
    }

    /** Reads the element the parser is on: dict, array, string, integer, real, true or false. */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();
        if (tag.equals("dict")) {
            HashMap<String, Object> dict = new HashMap<String, Object>();
            String key = null;
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("key")) {
                    // Each value is stored under the most recently read key.
                    key = parser.nextText();
                } else {
                    dict.put(key, readValue(parser));
                }
            }
            return dict;
        }
        if (tag.equals("array")) {
            ArrayList<Object> array = new ArrayList<Object>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                array.add(readValue(parser));
            }
            return array;
        }
        if (tag.equals("true") || tag.equals("false")) {
            // true and false are empty elements; nextTag steps onto their end tag.
            parser.nextTag();
            return Boolean.valueOf(tag.equals("true"));
        }
        // string, integer, real and any other tag come back as text, so numbers stay strings.
        return parser.nextText();
    }
}
