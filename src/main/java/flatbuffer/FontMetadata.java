package flatbuffer;

import java.nio.ByteBuffer;

/**
 * The root table of the emoji metadata flatbuffer. position is the table's absolute offset in
 * buffer, vtableStart the absolute offset of its vtable, and vtableSize the vtable's size in
 * bytes.
 */
public final class FontMetadata {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
