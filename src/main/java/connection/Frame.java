package connection;

import java.nio.ByteBuffer;

/**
 * One frame: its bytes and whether more frames of the same message follow.
 */
public class Frame {
    private final byte[] data;
    private final boolean more;
    public final int length;

    public Frame(int size) {
        this(new byte[size], false);
    }

    public Frame(byte[] data, boolean more) {
        this.data = data;
        this.more = more;
        this.length = data.length;
    }

    public ByteBuffer buffer() {
        return ByteBuffer.wrap(data);
    }

    public byte byteAt(int index) {
        return data[index];
    }

    /**
     * True while more frames of the same message follow this one.
     */
    public boolean isLast() {
        return more;
    }
}
