/*
 * Runs when an export confirmation is tapped and hands serialized profiles to a file-creation
 * launcher. The launcher call carries only a file name, so the text travels to the picker's result
 * through MainActions.exportText. If launching throws, exportText goes back to null and the status
 * line reports that the export file could not be created, so no stale text is left for a later
 * result. Errors while serializing are not caught here; they leave onClick unchanged through
 * rethrow$.
 */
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
    public /* synthetic */ ExportClickListener(MainActivity activity, boolean vmess, List profiles) { this.activity = activity; this.vmess = vmess; this.profiles = profiles; }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        try {
            final String text;
            MainActivity activity = this.activity;
            List profiles = this.profiles;
            boolean vmess = this.vmess;
            if (vmess) {
                // Newline separator, no prefix or suffix, and limit -1 for no truncation, with
                // each profile mapped through VmessCodec.encode; two profiles give two encoded
                // lines with no trailing newline.
                text = CollectionsKt.joinToString(profiles, "\n", "", "", -1, "...",
                        new ProfileActionDispatcher(1, VmessCodec.INSTANCE, VmessCodec.class, "encode",
                        "encode(Lcom/cartunnel/client/profile/VmessWsProfile;)Ljava/lang/String;", 0, 3));
            } else {
                JSONArray array = new JSONArray();
                Iterator iterator = profiles.iterator();
                while (iterator.hasNext()) {
                    array.put(SupportUtils.profileToJson((VmessWsProfile) iterator.next()));
                }
                // An indent of 2 pretty-prints the array; an empty profile list gives "[]".
                text = array.toString(2);
            }
            MainActions actions = activity.actions;
            if (actions == null) {
                Intrinsics.throwUninitializedPropertyAccessException("actions");
                throw null;
            }
            // The text is stored before the launch, so it is already set when the picker can
            // return.
            actions.exportText = text;
            Object launched;
            try {
                ActivityResultLauncher launcher;
                String fileName;
                if (vmess) {
                    launcher = activity.vmessExportLauncher;
                    fileName = "cartunnel-vmess.txt";
                } else {
                    launcher = activity.jsonExportLauncher;
                    fileName = "cartunnel-profiles.json";
                }
                // The string is the suggested file name, with an extension that follows the chosen
                // format.
                launcher.launch(fileName);
                launched = Unit.INSTANCE;
            } catch (Throwable error) {
                launched = SupportUtils.failureOf(error);
            }
            if (ResultUtils.exceptionOrNull(launched) != null) {
                MainActions resetActions = activity.actions;
                if (resetActions == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actions");
                    throw null;
                }
                resetActions.exportText = null;
                TextView status = activity.status;
                if (status != null) {
                    status.setText("系统无法创建导出文件");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
            }
        } catch (Throwable undeclared$) {
            // JSONArray.toString(int) declares the checked JSONException, which onClick cannot
            // declare, so every Throwable goes through rethrow$ and leaves the method unchanged.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so nothing is checked and the original
        // throwable is thrown as is; the RuntimeException return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
