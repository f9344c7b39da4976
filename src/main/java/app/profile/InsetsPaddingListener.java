package app.profile;

import C.b0_2;

import android.view.View;

public final class InsetsPaddingListener implements C.r_2 {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsPaddingListener(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }

    @Override // C.r_2
    public final b0_2 a(View view, b0_2 windowInsets) {
        n0.g_2.e(view, "view");
        v.c_2 insets = windowInsets.a.f(15);
        n0.g_2.d(insets, "getInsets(...)");
        // Padding is rebuilt from the stored base values on each pass, so repeated inset
        // dispatches replace it rather than add up.
        view.setPadding(insets.a + this.left, insets.b + this.top, insets.c + this.right, insets.d + this.bottom);
        return windowInsets;
    }
}
