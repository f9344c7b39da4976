package app.profile;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import result.ResultUtils;

import android.content.DialogInterface;
import android.widget.TextView;

import app.support.SupportUtils;

import com.cartunnel.client.profile.VmessCodec;
import app.model.VmessWsProfile;
import com.cartunnel.client.ui.MainActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Builds the export text from profiles and stores it in actions.exportText. It then launches the
 * export picker with a suggested file name that matches the format.
 */
public final /* synthetic */ class ExportClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ boolean vmess;
    public final /* synthetic */ List profiles;
    public /* synthetic */ ExportClickListener(MainActivity mainActivity, boolean z, List list) { this.activity = mainActivity; this.vmess = z; this.profiles = list; }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            final String text;
            MainActivity mainActivity = this.activity;
            List profiles = this.profiles;
            boolean z = this.vmess;
            // When vmess is true, the text is one VmessCodec.encode line per profile, joined by
            // "\n". Otherwise it is a JSON array of SupportUtils.toJson objects indented by 2
            // spaces.
            if (z) {
                text = CollectionsKt.joinToString(profiles, "\n", "", "", -1, "...",
                        new ProfileActionDispatcher(1, VmessCodec.INSTANCE, VmessCodec.class, "encode",
                        "encode(Lcom/cartunnel/client/profile/VmessWsProfile;)Ljava/lang/String;", 0, 3));
            } else {
                JSONArray jSONArray = new JSONArray();
                Iterator it = profiles.iterator();
                while (it.hasNext()) {
                    jSONArray.put(SupportUtils.profileToJson((VmessWsProfile) it.next()));
                }
                text = jSONArray.toString(2);
            }
            MainActions probeViewModel = mainActivity.actions;
            if (probeViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("actions");
                throw null;
            }
            // The text is set before the launch and reset to null if the launch throws, so a
            // failed launch leaves no text behind.
            probeViewModel.exportText = text;
            Object obj;
            try {
                ActivityResultLauncher launcher;
                String fileName;
                if (z) {
                    launcher = mainActivity.vmessExportLauncher;
                    fileName = "cartunnel-vmess.txt";
                } else {
                    launcher = mainActivity.jsonExportLauncher;
                    fileName = "cartunnel-profiles.json";
                }
                launcher.launch(fileName);
                obj = Unit.INSTANCE;
            } catch (Throwable th) {
                obj = SupportUtils.failureOf(th);
            }
            if (ResultUtils.exceptionOrNull(obj) != null) {
                MainActions probeViewModel2 = mainActivity.actions;
                if (probeViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actions");
                    throw null;
                }
                probeViewModel2.exportText = null;
                TextView textView = mainActivity.status;
                if (textView != null) {
                    textView.setText("系统无法创建导出文件");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
            }
        } catch (Throwable undeclared$) {
            // JSONArray.toString(2) declares JSONException, which onClick cannot declare. rethrow$
            // passes any throwable on without wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
