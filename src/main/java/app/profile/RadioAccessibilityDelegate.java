package app.profile;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.model.VmessWsProfile;

import C.b_2;
import D.g_2;

public final class RadioAccessibilityDelegate extends b_2 {
    public final VmessWsProfile profile;
    public final String selectedId;

    public RadioAccessibilityDelegate(VmessWsProfile vmessWsProfile, String str) {
        this.profile = vmessWsProfile;
        this.selectedId = str;
    }

    @Override // C.b_2
    public final void b(View view, g_2 info) {
        n0.g_2.e(view, "host");
        // Default node setup runs first, so the class name and checked state set below take
        // precedence over it.
        this.a.onInitializeAccessibilityNodeInfo(view, info.a);
        info.a.setClassName("android.widget.RadioButton");
        AccessibilityNodeInfo accessibilityNodeInfo = info.a;
        VmessWsProfile vmessWsProfile = this.profile;
        String profileId = vmessWsProfile.id;
        String selected = this.selectedId;
        accessibilityNodeInfo.setCheckable(true);
        // The checked state comes from comparing this profile's id with selectedId, and every row
        // is reported checkable either way.
        accessibilityNodeInfo.setChecked(n0.g_2.a(profileId, selected));
    }
}
