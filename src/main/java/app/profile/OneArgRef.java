package app.profile;

/**
 * ProfileActionDispatcher under the name its callers give a bound one-argument reference.
 */
public final class OneArgRef extends ProfileActionDispatcher {
    public OneArgRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags, kind);
    }
}
