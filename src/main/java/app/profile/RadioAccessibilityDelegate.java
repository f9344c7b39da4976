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

    public RadioAccessibilityDelegate(VmessWsProfile vmessWsProfile, String str) {
        this.profile = vmessWsProfile;
        this.selectedId = str;
    }

    @Override // AccessibilityDelegateCompat.onInitializeAccessibilityNodeInfo
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        Intrinsics.checkNotNullParameter(view, "host");
        // Default node setup runs first, so the class name and checked state set below take
        // precedence over it.
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.unwrap().setClassName("android.widget.RadioButton");
        AccessibilityNodeInfo accessibilityNodeInfo = info.unwrap();
        VmessWsProfile vmessWsProfile = this.profile;
        String profileId = vmessWsProfile.id;
        String selected = this.selectedId;
        accessibilityNodeInfo.setCheckable(true);
        // The checked state comes from comparing this profile's id with selectedId, and every row
        // is reported checkable either way.
        accessibilityNodeInfo.setChecked(Intrinsics.areEqual(profileId, selected));
    }
}
