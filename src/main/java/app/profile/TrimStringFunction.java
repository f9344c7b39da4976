package app.profile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The shared trimmer passes text through kotlin.text.trim and returns the result as a String. arg must be a
 * String.
 */
public final class TrimStringFunction extends FunctionReferenceImpl implements Function1 {
    public static final TrimStringFunction trimmer = new TrimStringFunction(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;");

    @Override
    public final Object invoke(Object arg) {
        String text = (String) arg;
        Intrinsics.checkNotNullParameter(text, "p0");
        return StringsKt.trim((CharSequence) text).toString();
    }

    public TrimStringFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature, 0);
    }
}
