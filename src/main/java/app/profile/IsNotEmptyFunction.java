package app.profile;

/**
 * The shared checker is true for any string of length one or more. Whitespace-only input such as "
 * " counts as non-empty.
 */
public final class IsNotEmptyFunction extends n0.f_2 implements m0.l_2 {
    public static final IsNotEmptyFunction notEmptyChecker = new IsNotEmptyFunction(1, u0.c_2.class, "isNotEmpty", "isNotEmpty(Ljava/lang/CharSequence;)Z");

    @Override
    public final Object f(Object p1) {
        String p0 = (String) p1;
        n0.g_2.e(p0, "p0");
        int length = p0.length();
        boolean nonEmpty = length > 0;
        return nonEmpty;
    }

    public IsNotEmptyFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature);
    }
}
