package app.profile;

import androidx.activity.OnBackPressedDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import model.ProfileStore;

/**
 * Zero-argument function keyed by kind. Kind 0 returns load() from the ProfileStore
 * receiver. Every other kind calls onBackPressed() on the receiver and returns Unit.INSTANCE.
 */
public class ZeroArgRef extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public ZeroArgRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((ProfileStore) this.receiver).load();
            case 1:
                ((OnBackPressedDispatcher) this.receiver).onBackPressed();
                return Unit.INSTANCE;
            default:
                ((OnBackPressedDispatcher) this.receiver).onBackPressed();
                return Unit.INSTANCE;
        }
    }
}
