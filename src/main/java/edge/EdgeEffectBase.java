/*
 * Static wrapper that forwards a pull and its touch displacement to EdgeEffect.onPull.
 */
package edge;

import android.widget.EdgeEffect;

public final class EdgeEffectBase {
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
