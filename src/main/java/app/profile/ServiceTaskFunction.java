package app.profile;

import model.ProfileStore;

/**
 * Zero-argument function keyed by kind. Kind 0 returns loadProfiles() from the ProfileStore
 * receiver. Every other kind calls e() on the receiver and returns b0.g_2.a.
 */
public final class ServiceTaskFunction extends n0.f_2 implements m0.a_2 {
    public final int kind;

    public ServiceTaskFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                return ((ProfileStore) this.b).loadProfiles();
            case 1:
                ((b.s_2) this.b).e();
                return b0.g_2.a;
            default:
                ((b.s_2) this.b).e();
                return b0.g_2.a;
        }
    }
}
