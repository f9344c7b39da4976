package app.profile;

/**
 * The shared trimmer passes p0 through u0.c_2.S and returns the result as a String. p1 must be a
 * String.
 */
public final class TrimStringFunction extends n0.f_2 implements m0.l_2 {
    public static final TrimStringFunction trimmer = new TrimStringFunction(1, u0.c_2.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;");

    @Override
    public final Object f(Object p1) {
        String p0 = (String) p1;
        n0.g_2.e(p0, "p0");
        return u0.c_2.S(p0).toString();
    }

    public TrimStringFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature);
    }
}
