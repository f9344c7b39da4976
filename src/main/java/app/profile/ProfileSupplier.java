package app.profile;

import app.vpn.state.CoreDirectory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.cartunnel.client.ui.MainActivity;

/**
 * Kind 0 returns the saved currentProfileId. Kind 1 builds CoreDirectory from the app files path. Any
 * other kind returns arg as a Throwable.
 */
public final /* synthetic */ class ProfileSupplier implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object arg;
    public /* synthetic */ ProfileSupplier(int kind, Object arg) { this.kind = kind; this.arg = arg; }
    @Override // Function0.invoke
    public final Object invoke() {
        Object arg = this.arg;
        switch (kind) {
            case 0:
                return ((MainActivity) arg).settingsStore().current().currentProfileId;
            case 1:
                String absolutePath = ((MainActivity) arg).getFilesDir().getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                return new CoreDirectory(absolutePath);
            default:
                return (Throwable) arg;
        }
    }
}
