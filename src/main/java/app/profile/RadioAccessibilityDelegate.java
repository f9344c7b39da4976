/*
 * Makes a profile row read as a radio button to accessibility services. The row is checkable, and
 * it is checked exactly when its profile id equals the selected id captured at construction.
 */
package app.profile;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.model.VmessWsProfile;


public final class RadioAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final VmessWsProfile profile;
    public final String selectedId;

    public RadioAccessibilityDelegate(VmessWsProfile profile, String selectedId) {
        this.profile = profile;
        this.selectedId = selectedId;
    }

    @Override // AccessibilityDelegateCompat.onInitializeAccessibilityNodeInfo
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        Intrinsics.checkNotNullParameter(host, "host");
        // The base call fills the node with defaults first; the class name and check state set
        // after it override those defaults.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.unwrap().setClassName("android.widget.RadioButton");
        AccessibilityNodeInfo node = info.unwrap();
        VmessWsProfile profile = this.profile;
        String profileId = profile.id;
        String selected = this.selectedId;
        node.setCheckable(true);
        // A null selectedId leaves the row unchecked, because the profile id is never null. A
        // changed selection shows only through a new delegate.
        node.setChecked(Intrinsics.areEqual(profileId, selected));
    }
}
