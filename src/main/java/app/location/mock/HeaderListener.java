package app.location.mock;

import connection.Frame;
import hpack.HeaderDecoder;
import media.io.FrameWriter;

/**
 * Sends a subscribed pattern to a writer as a subscribe frame: 0x01 followed by the pattern.
 */
public final class HeaderListener {
    public final HeaderDecoder decoder;

    public HeaderListener(HeaderDecoder decoder) {
        this.decoder = decoder;
    }

    public void added(byte[] data, int size, FrameWriter writer) {
        byte[] frame = new byte[size + 1];
        frame[0] = 1;
        System.arraycopy(data, 0, frame, 1, size);
        writer.write(new Frame(frame, false));
    }
}
