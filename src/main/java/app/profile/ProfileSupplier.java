package app.profile;

import com.cartunnel.client.ui.MainActivity;

/**
 * Kind 0 returns the saved currentProfileId. Kind 1 builds W.d_2 from the app files path. Any
 * other kind returns arg as a Throwable.
 */
public final /* synthetic */ class ProfileSupplier implements m0.a_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object arg;
    public /* synthetic */ ProfileSupplier(int i, Object obj) { this.kind = i; this.arg = obj; }
    @Override // m0.a_2
    public final Object a() {
        Object obj2 = this.arg;
        switch (kind) {
            case 0:
                int i = MainActivity.MARKER;
                return ((MainActivity) obj2).settingsStore().current().currentProfileId;
            case 1:
                int i2 = MainActivity.MARKER;
                Object d = W.d_2.d;
                String absolutePath = ((MainActivity) obj2).getFilesDir().getAbsolutePath();
                n0.g_2.d(absolutePath, "getAbsolutePath(...)");
                return new W.d_2(absolutePath);
            default:
                return (Throwable) obj2;
        }
    }
}
