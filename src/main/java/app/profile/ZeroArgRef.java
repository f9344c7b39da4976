package app.profile;

/**
 * ServiceTaskFunction under the name its callers give a bound zero-argument reference.
 */
public final class ZeroArgRef extends ServiceTaskFunction {
    public ZeroArgRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags, kind);
    }
}
