package platform;

public final class ApiLevel {
    /**
     * The running Android SDK level, read once by reflection. Null outside Android.
     */
    public static final Integer sdkInt;

    static {
        Integer value = null;
        try {
            Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (field instanceof Integer) {
                value = (Integer) field;
            }
        } catch (Throwable unused) {
        }
        sdkInt = value;
    }
}
