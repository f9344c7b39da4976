/*
 * Receives the Uri chosen for an import and hands it to MainActivity.readImportFile. Both kind
 * values take the same path, so kind changes neither the handling nor equality. Equality and hash
 * are delegated to a function reference that is built fresh on each call. Two callbacks therefore
 * compare by how those references compare, not by object identity.
 */
package app.profile;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.net.Uri;

import com.cartunnel.client.ui.MainActivity;

public final class ImportFileCallback implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public ImportFileCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object latest) {
        switch (this.kind) {
            case 0:
                {
                    // The cast accepts null, so whatever the launcher delivers, null included,
                    // reaches readImportFile unchecked.
                    Uri uri = (Uri) latest;
                    MainActivity.readImportFile(this.activity, uri);
                    return;
                }
            default:
                {
                    Uri uri = (Uri) latest;
                    MainActivity.readImportFile(this.activity, uri);
                    return;
                }
        }
    }

    public final FunctionReferenceImpl readImportFileRef() {
        switch (this.kind) {
            case 0:
                // The reference is bound to this activity with arity 1. A new one is built on
                // every call, so equals and hashCode each compare or hash a fresh reference.
                return new FunctionReferenceImpl(1, this.activity, MainActivity.class, "readImportFile", "readImportFile(Landroid/net/Uri;)V", 0);
            default:
                return new FunctionReferenceImpl(1, this.activity, MainActivity.class, "readImportFile", "readImportFile(Landroid/net/Uri;)V", 0);
        }
    }

    @Override
    public final boolean equals(Object other) {
        switch (this.kind) {
            case 0:
                // other must itself be an ImportFileCallback. Any other ActivityResultCallback is never equal, even
                // one that reads the same file.
                return other instanceof ActivityResultCallback && other instanceof ImportFileCallback ? this.readImportFileRef().equals(((ImportFileCallback) other).readImportFileRef()) : false;
            default:
                return other instanceof ActivityResultCallback && other instanceof ImportFileCallback ? this.readImportFileRef().equals(((ImportFileCallback) other).readImportFileRef()) : false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                // The hash comes from the same reference that equals compares, so equal callbacks
                // get equal hashes.
                return this.readImportFileRef().hashCode();
            default:
                return this.readImportFileRef().hashCode();
        }
    }
}
