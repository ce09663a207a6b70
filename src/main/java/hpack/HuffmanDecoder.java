package hpack;

import java.util.Arrays;

import app.location.mock.HeaderListener;
import connection.Frame;
import media.io.FrameWriter;

/**
 * A byte prefix tree node. matchCount counts the patterns ending here; children covers the bytes
 * firstByte to firstByte + childCount - 1 (compared as signed bytes).
 */
public class HuffmanDecoder {
    public int matchCount;
    public byte firstByte;
    public int childCount;
    public HuffmanDecoder[] children;

    /**
     * Adds the pattern held in the frame's bytes start to start + size - 1.
     */
    public void add(Frame frame, int start, int size) {
        if (size == 0) {
            matchCount++;
            return;
        }
        byte value = frame.byteAt(start);
        if (childCount == 0 || value < firstByte || value >= firstByte + childCount) {
            int low = childCount == 0 ? value : Math.min(firstByte, value);
            int high = childCount == 0 ? value : Math.max(firstByte + childCount - 1, value);
            HuffmanDecoder[] grown = new HuffmanDecoder[high - low + 1];
            if (childCount > 0) {
                System.arraycopy(children, 0, grown, firstByte - low, childCount);
            }
            children = grown;
            firstByte = (byte) low;
            childCount = grown.length;
        }
        if (children[value - firstByte] == null) {
            children[value - firstByte] = new HuffmanDecoder();
        }
        children[value - firstByte].add(frame, start + 1, size - 1);
    }

    /**
     * Removes one count of the pattern; true when its last count went.
     */
    public boolean remove(Frame frame, int start, int size) {
        if (size == 0) {
            if (matchCount == 0) {
                return false;
            }
            return --matchCount == 0;
        }
        byte value = frame.byteAt(start);
        if (value < firstByte || value >= firstByte + childCount || children[value - firstByte] == null) {
            return false;
        }
        return children[value - firstByte].remove(frame, start + 1, size - 1);
    }

    /**
     * Hands every pattern (buff holds the bytes of the path to this node) to the listener for the
     * writer.
     */
    public void flush(byte[] buff, int size, int maxSize, HeaderListener listener, FrameWriter writer) {
        if (buff == null || size >= maxSize) {
            maxSize = size + 256;
            buff = buff == null ? new byte[maxSize] : Arrays.copyOf(buff, maxSize);
        }
        if (matchCount > 0) {
            listener.added(buff, size, writer);
        }
        for (int i = 0; i < childCount; i++) {
            if (children[i] != null) {
                buff[size] = (byte) (firstByte + i);
                children[i].flush(buff, size + 1, maxSize, listener, writer);
            }
        }
    }
}
