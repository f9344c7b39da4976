/*
 * Robolectric tests for helpers reached through SupportUtils and ThemeColors: reading the emoji
 * metadata root out of a font's meta table, range-argument checks, running a block undispatched,
 * and AppCompat helpers on the app's main activity. The font tests use fontWithTable to build a
 * big-endian OpenType-style header in a heap buffer, then append the table bytes. map then copies
 * the buffer to a temp file, so readMetadata is handed a MappedByteBuffer as it would be for a
 * real font. The tests share no state.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.profile.ThemeColors;
import com.cartunnel.client.ui.MainActivity;

import flatbuffer.FontMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import scope.ScopeJob;

@RunWith(RobolectricTestRunner.class)
public class SupportUtilsRulesTest {
    /**
     * Writes the whole backing array to a fresh temp file and maps it read-only; a mapping stays
     * valid after its channel closes, so it can be returned from inside try-with-resources.
     */
    private static MappedByteBuffer map(ByteBuffer bytes) throws IOException {
        File file = File.createTempFile("font", ".bin");
        file.deleteOnExit();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.write(bytes.array());
            // The mapped length is the buffer's capacity, not its position, so bytes never written
            // stay zero.
            return raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, bytes.capacity());
        }
    }

    /**
     * Offset table with one 16-byte table record at 12, so a table can start at 28.
     */
    private static ByteBuffer fontWithTable(String tag, int size) {
        // A fresh ByteBuffer is big-endian, which is the byte order the offset table and table
        // records need.
        ByteBuffer buffer = ByteBuffer.allocate(size);
        // Offset table: version 0x00010000, one table, then three 16-bit search fields, 12 bytes
        // in all, so the table record starts at 12.
        buffer.putInt(0x00010000).putShort((short) 1).putShort((short) 16).putShort((short) 0).putShort((short) 0);
        // Table record: a 4-byte tag, checksum 0, offset 28 (12 + 16) and a length that runs to
        // the end of the buffer.
        buffer.put(tag.getBytes()).putInt(0).putInt(28).putInt(size - 28);
        return buffer;
    }

    @Test
    public void readMetadataFindsEmojiRootTable() throws IOException {
        // 76 bytes: 28 for the headers, 28 for the meta header with one data map, and 20 for the
        // emji data at 56.
        ByteBuffer buffer = fontWithTable("meta", 76);
        // meta table at 28: version, flags, reserved, one data map 'emji' at meta + 28 = 56.
        buffer.putInt(1).putInt(0).putInt(0).putInt(1);
        // The data map's offset is relative to the meta table, 28 + 28 = 56, and its length 20
        // ends exactly at 76.
        buffer.put("emji".getBytes()).putInt(28).putInt(20);
        // The flatbuffer data is little-endian, so the byte order switches only after the
        // big-endian headers are written.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // At 56 the root offset 12 leads to the table at 68; its vtable (size 6) is at 60.
        buffer.putInt(12);
        // Vtable at 60: its own size 6, a table size of 8, and field 0 at table offset 4; the last
        // short pads up to 68.
        buffer.putShort((short) 6).putShort((short) 8).putShort((short) 4).putShort((short) 0);
        // At 68 the table's signed offset 8 points back to the vtable (68 - 8 = 60), and field 0
        // at 68 + 4 = 72 holds 7.
        buffer.putInt(68 - 60).putInt(7);

        FontMetadata metadata = SupportUtils.readMetadata(map(buffer));

        assertEquals(68, metadata.position);
        assertEquals(60, metadata.vtableStart);
        assertEquals(6, metadata.vtableSize);
        assertEquals(7, metadata.buffer.getInt(72));
    }

    @Test
    public void readMetadataWithoutMetaTableFails() throws IOException {
        // 44 bytes hold only the header and a single cmap record with a 16-byte table after it, so
        // there is no meta record to find.
        MappedByteBuffer font = map(fontWithTable("cmap", 44));
        assertThrows(IOException.class, () -> SupportUtils.readMetadata(font));
    }

    @Test
    public void checkRangeChecksBoundsBeforeOrder() {
        // The cases show the first two arguments forming the range and the third the limit; an
        // empty range at 2 is accepted.
        SupportUtils.checkRange(2, 2, 4);
        // An end of 5 past the limit of 4 is an index error, even though the range itself is in
        // order.
        assertThrows(IndexOutOfBoundsException.class, () -> SupportUtils.checkRange(3, 5, 4));
        // A start of 3 above an end of 2, both within bounds, is an argument error instead.
        assertThrows(IllegalArgumentException.class, () -> SupportUtils.checkRange(3, 2, 4));
    }

    @Test
    public void startUndispatchedReturnsRethrowsOrSuspends() throws Throwable {
        // A block that returns normally has its value returned directly.
        assertEquals("done", SupportUtils.startUndispatched(new ScopeJob(), new ScopeJob(), (receiver, scope) -> "done"));

        IllegalStateException failure = new IllegalStateException("boom");
        // A thrown exception comes back out as the same instance, not wrapped in another
        // exception.
        Throwable thrown = assertThrows(IllegalStateException.class, () -> SupportUtils.startUndispatched(new ScopeJob(), new ScopeJob(), (receiver, scope) -> {
            throw failure;
        }));
        assertSame(failure, thrown);

        // The coroutine suspension marker is passed through as the same object.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        assertSame(suspended, SupportUtils.startUndispatched(new ScopeJob(), new ScopeJob(), (receiver, scope) -> suspended));
    }

    @Test
    public void appCompatHelpersWorkOnTheAppsActivity() {
        // This extra is what defaultCreationExtras must expose inside the default-args bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from", "test");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        CreationExtras own = activity.getDefaultViewModelCreationExtras();
        // The helper's extras must carry the same application, saved-state registry owner and
        // view-model store owner as the activity's own extras.
        CreationExtras extras = SupportUtils.defaultCreationExtras(activity);
        assertSame(own.get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY), extras.get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY));
        assertSame(own.get(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY), extras.get(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY));
        assertSame(own.get(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY), extras.get(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY));
        assertEquals("test", ((Bundle) extras.get(SavedStateHandleSupport.DEFAULT_ARGS_KEY)).getString("from"));

        ThemeColors colors = new ThemeColors();
        // tintListFor must give the same tint lists that AppCompat resolves for the edit-text and
        // checkable-button drawables; the lists are compared by their string forms.
        assertEquals(AppCompatResources.getColorStateList(activity, R.color.abc_tint_edittext).toString(),
                colors.tintListFor(activity, R.drawable.abc_edit_text_material).toString());
        assertEquals(AppCompatResources.getColorStateList(activity, R.color.abc_tint_btn_checkable).toString(),
                colors.tintListFor(activity, R.drawable.abc_btn_check_material).toString());
        // The rating drawable built for the small star dimension has three layers.
        assertEquals(3, ThemeColors.ratingLayerDrawable(ResourceManagerInternal.get(), activity, R.dimen.abc_star_small).getNumberOfLayers());
    }
}
