package text;

import kotlin.text.StringsKt;

public final class Numbers {
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
