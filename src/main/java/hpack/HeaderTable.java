package hpack;

import java.util.ArrayList;
import java.util.List;

import connection.Frame;
import media.io.FrameWriter;

/**
 * The writers frames are sent to. add sends a frame to the first position writers; start is the
 * number of writers held.
 */
public class HeaderTable {
    private final List<FrameWriter> writers = new ArrayList<>();
    public int position;
    public int start;

    public void queue(FrameWriter writer) {
        if (!writers.contains(writer)) {
            writers.add(writer);
            start = writers.size();
        }
    }

    public void flush(FrameWriter writer) {
        queue(writer);
    }

    public void write(FrameWriter writer) {
        queue(writer);
    }

    public boolean add(Frame frame) {
        for (int i = 0; i < position; i++) {
            writers.get(i).write(frame);
            writers.get(i).flush();
        }
        return true;
    }
}
