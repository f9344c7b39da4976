/*
 * Shared function object that reports whether a String has at least one character, returned as a
 * boxed Boolean. notEmptyChecker is the single instance.
 */
package app.profile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IsNotEmptyFunction extends FunctionReferenceImpl implements Function1 {
    public static final IsNotEmptyFunction notEmptyChecker = new IsNotEmptyFunction(1, StringsKt.class, "isNotEmpty", "isNotEmpty(Ljava/lang/CharSequence;)Z");

    @Override
    public final Object invoke(Object arg) {
        String text = (String) arg;
        // A null argument fails here rather than counting as empty. "" gives false and " " gives
        // true.
        Intrinsics.checkNotNullParameter(text, "p0");
        int length = text.length();
        boolean nonEmpty = length > 0;
        return nonEmpty;
    }

    public IsNotEmptyFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature, 0);
    }
}
