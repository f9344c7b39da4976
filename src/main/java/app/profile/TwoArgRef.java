package app.profile;

/**
 * PreferenceWriter under the name its callers give a bound two-argument reference.
 */
public final class TwoArgRef extends PreferenceWriter {
    public TwoArgRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
