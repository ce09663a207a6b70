package media.io;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import connection.Frame;

/**
 * A two-way frame pipe: incoming holds the frames waiting to be read, sent the frames written and
 * flushed to the other side.
 */
public class FrameWriter {
    public final ArrayDeque<Frame> incoming = new ArrayDeque<>();
    public final List<Frame> sent = new ArrayList<>();
    private final List<Frame> unflushed = new ArrayList<>();

    public Frame read() {
        return incoming.poll();
    }

    public boolean write(Frame frame) {
        return unflushed.add(frame);
    }

    public void flush() {
        sent.addAll(unflushed);
        unflushed.clear();
    }
}
