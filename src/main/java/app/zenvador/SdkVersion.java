package app.zenvador;

abstract class SdkVersion {
    public static final Integer sdkInt = getSdkInt();

    private static Integer getSdkInt() {
        Integer s = null;
        try {
            // Read by reflection so this class can load off Android; any failure leaves the result
            // null.
            final Object o = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);

            if ((o instanceof Integer)) {
                s = (Integer) o;
            }
        } catch (final Throwable e) {
            // ignore
        }

        // A missing or non-positive level is reported as null.
        return s != null && s > 0 ? s : null;
    }
}
