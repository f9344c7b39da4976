/*
 * Keeps a view's own layout padding and adds the current window insets to it each time insets are
 * dispatched. pad() reads the padding once, when the listener is registered, so each later
 * dispatch adds insets to that base rather than to padding already grown by earlier insets.
 */
package app.profile;

import androidx.core.view.ViewCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.internal.Intrinsics;


import android.view.View;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Pads root by the window insets on top of the padding its layout gives it.
     */
    public static void pad(View root) {
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
    }

    public InsetsPaddingListener(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override // OnApplyWindowInsetsListener.onApplyWindowInsets
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, "view");
        Insets insets = windowInsets.getInsets(15);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        // For example, a layout top padding of 16 with a top inset of 24 gives a top padding of
        // 40, and a later dispatch with an inset of 0 sets it back to 16.
        view.setPadding(insets.left + this.left, insets.top + this.top, insets.right + this.right, insets.bottom + this.bottom);
        // The insets are returned unchanged rather than consumed.
        return windowInsets;
    }
}
