/*
 * Static helpers that turn small integer codes into display names or keys, build strings, and
 * check arguments. The name methods return the text "null" for a code they do not know, while the
 * key methods throw a NullPointerException through throw null. The class is abstract and has only
 * static members, so it is used without an instance.
 */
package scene;

import android.view.View;

public abstract class Util {

    /** Converts <code>dragStop</code> to a string representation. */
    public static String dragStopName(final int dragStop) {
        // Codes 1 to 4 map to names. Any other value, including 0 or a negative, gets the string
        // "null", not a null reference.
        switch (dragStop) {
            case 1:
                return "StopAtGrids";
            case 2:
                return "StopAtBounds";
            case 3:
                return "DragOverBounds";
            case 4:
                return "DragAndOvershootBounds";
        }
        return "null";
    }

    /** Converts <code>scrollDirection</code> to a string representation. */
    public static String scrollDirectionName(final int scrollDirection) {
        switch (scrollDirection) {
            case 1:
                return "Horizontal";
            case 2:
                return "Vertical";
            case 3:
                return "All";
            case 4:
                return "Auto";
        }
        return "null";
    }

    /**
     * Uses the same 1 to 4 range as the other name methods; for example, 3 gives "Flicking".
     */
    public static String scrollStateName(final int scrollState) {
        switch (scrollState) {
            case 1:
                return "Stopped";
            case 2:
                return "Dragging";
            case 3:
                return "Flicking";
            case 4:
                return "Backing";
        }
        return "null";
    }

    /** Converts <code>blendMode</code> to a string representation. */
    public static String blendModeName(final int blendMode) {
        // Switches on the RenderState constants, so renumbering one still returns the right name.
        // Cull codes share values with blend codes, so passing a cull code here gives the wrong
        // name rather than an error: CM_FRONT, which is 2, yields "Additive".
        switch (blendMode) {
            case RenderState.BLEND_MODE_OFF:
                return "Off";
            case RenderState.BLEND_MODE_ADDITIVE:
                return "Additive";
            case RenderState.BLEND_MODE_PREMULT_ALPHA:
                return "PremultAlpha";
            case RenderState.BLEND_MODE_ALPHA_ADDITIVE:
                return "AlphaAdditive";
            case RenderState.BLEND_MODE_COLOR:
                return "Color";
            case RenderState.BLEND_MODE_ALPHA:
                return "Alpha";
            case RenderState.BLEND_MODE_MODULATE:
                return "Modulate";
            case RenderState.BLEND_MODE_MODULATE_X2:
                return "ModulateX2";
        }
        return "null";
    }

    /** Converts <code>cullMode</code> to a string representation. */
    public static String cullModeName(final int cullMode) {
        switch (cullMode) {
            case RenderState.CM_NONE:
                return "Off";
            case RenderState.CM_FRONT:
                return "Front";
            case RenderState.CM_BACK:
                return "Back";
            case RenderState.CM_FRONT_AND_BACK:
                return "FrontAndBack";
        }
        return "null";
    }

    public static final String getSystemProperty(final int name) {
        // For an unknown code, the key lookup throws before System.getProperty runs. For a known
        // key, System.getProperty returns null when the property is not set. For example, 20 reads
        // os.name.
        return System.getProperty(getSystemPropertyKey(name));
    }

    /**
     * Codes 1 to 28 map to standard Java system property keys in a fixed order; for example, 25
     * gives "line.separator".
     */
    public static String getSystemPropertyKey(final int name) {
        switch (name) {
            case 1:
                return "java.version";
            case 2:
                return "java.vendor";
            case 3:
                return "java.vendor.url";
            case 4:
                return "java.home";
            case 5:
                return "java.vm.specification.version";
            case 6:
                return "java.vm.specification.vendor";
            case 7:
                return "java.vm.specification.name";
            case 8:
                return "java.vm.version";
            case 9:
                return "java.vm.vendor";
            case 10:
                return "java.vm.name";
            case 11:
                return "java.specification.version";
            case 12:
                return "java.specification.vendor";
            case 13:
                return "java.specification.name";
            case 14:
                return "java.class.version";
            case 15:
                return "java.class.path";
            case 16:
                return "java.library.path";
            case 17:
                return "java.io.tmpdir";
            case 18:
                return "java.compiler";
            case 19:
                return "java.ext.dirs";
            case 20:
                return "os.name";
            case 21:
                return "os.arch";
            case 22:
                return "os.version";
            case 23:
                return "file.separator";
            case 24:
                return "path.separator";
            case 25:
                return "line.separator";
            case 26:
                return "user.name";
            case 27:
                return "user.home";
            case 28:
                return "user.dir";
        }
        // throw null raises a NullPointerException, so a caller gets an exception rather than a
        // null key for any code outside 1 to 28.
        throw null;
    }

    /**
     * displayTypeName maps the same codes 1 to 3 to upper-case names and falls back to "null", but
     * this method throws for any other code.
     */
    public static String htmlDisplayKey(final int displayType) {
        switch (displayType) {
            case 1:
                return "htmlDisplay";
            case 2:
                return "nativeDisplay";
            case 3:
                return "video";
            default:
                throw null;
        }
    }

    public static String deviceTypeKey(final int deviceType) {
        switch (deviceType) {
            case 1:
                return "ctv";
            case 2:
                return "mobile";
            case 3:
                return "other";
            default:
                throw null;
        }
    }

    /**
     * Accepts codes 1 to 4; any other code throws, like the other key methods.
     */
    public static String visibilityReasonKey(final int reason) {
        switch (reason) {
            case 1:
                return "beginToRender";
            case 2:
                return "definedByJavascript";
            case 3:
                return "onePixel";
            case 4:
                return "unspecified";
            default:
                throw null;
        }
    }

    public static String displayTypeName(final int displayType) {
        switch (displayType) {
            case 1:
                return "HTML_DISPLAY";
            case 2:
                return "NATIVE_DISPLAY";
            case 3:
                return "VIDEO";
        }
        return "null";
    }

    public static String join(final String prefix, final int number, final String suffix) {
        // For example, join("item", 3, ".png") returns "item3.png". A null prefix makes the
        // StringBuilder constructor throw NullPointerException.
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static String join(final String prefix, final int first, final String middle, final int second) {
        // join("r", 2, "x", 5) returns "r2x5".
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    public static String join(final String first, final String second) {
        // String concatenation turns a null argument into the text "null" instead of throwing.
        return first + second;
    }

    public static String join(final String first, final String second, final String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder, so its earlier contents appear in the result too. A builder
     * holding "ab", given "c" and "d", returns "abcd" and keeps that text.
     */
    public static String appendAndBuild(final StringBuilder builder, final String first, final String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static void noOp() {}

    // The requireNull helpers fail whenever a value is given.
    public static void requireNullView(final View view) {
        if (view != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Null passes; any other value, of any type, raises ClassCastException.
     */
    public static void requireNull(final Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static String joinWithBuilder(final String first, final String second, final String third) {
        // Unlike the three-string join, a null first argument throws NullPointerException from the
        // StringBuilder constructor, while a null second or third argument is appended as "null".
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static void emptyHook() {}

    /**
     * Throws for every argument, null included, so the value is never inspected.
     */
    public static void throwClassCast(final Object value) {
        throw new ClassCastException();
    }

}
