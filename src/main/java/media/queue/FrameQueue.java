package media.queue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import connection.Frame;
import media.io.FrameWriter;

/**
 * Reads frames from its writers in turn; the frames of one message come from the same writer.
 */
public class FrameQueue {
    private final List<FrameWriter> writers = new ArrayList<>();
    private int current;

    public void queue(FrameWriter writer) {
        if (!writers.contains(writer)) {
            writers.add(writer);
        }
    }

    public void flush(FrameWriter writer) {
        queue(writer);
    }

    public void write(FrameWriter writer) {
        queue(writer);
    }

    /**
     * The next frame, or null with state set to EAGAIN (11) when no writer has one. When source is
     * given, its first slot gets the writer read from.
     */
    public Frame poll(AtomicInteger state, FrameWriter[] source) {
        for (int i = 0; i < writers.size(); i++) {
            FrameWriter writer = writers.get(current);
            Frame frame = writer.read();
            if (frame == null || !frame.isLast()) {
                current = (current + 1) % writers.size();
            }
            if (frame != null) {
                if (source != null) {
                    source[0] = writer;
                }
                return frame;
            }
        }
        state.set(11);
        return null;
    }
}
