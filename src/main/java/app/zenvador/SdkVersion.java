/*
 * Reads Build.VERSION.SDK_INT by reflection once, at class load, so it also runs off-device; the
 * value is null when the class or field is missing, not an Integer, or not positive.
 */
package app.zenvador;

abstract class SdkVersion {
    public static final Integer sdkInt = getSdkInt();

    private static Integer getSdkInt() {
        Integer level = null;
        try {
            final Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);

            if ((value instanceof Integer)) {
                level = (Integer) value;
            }
        } catch (final Throwable e) {
            // ignore
        }

        return level != null && level > 0 ? level : null;
    }
}
