package connection;

import java.util.concurrent.atomic.AtomicInteger;

import media.io.FrameWriter;

/**
 * Base of the per-stream handlers of a connection.
 */
public abstract class ConnectionHandler {
    /**
     * The handler's settings. filterEnabled turns on the prefix filter of readFrame.
     */
    public static final class Config {
        public int queueSize;
        public int mode;
        public boolean filterEnabled;
    }

    public final Config config = new Config();

    /**
     * The error code of the last read; EAGAIN (11) once the queue was found empty.
     */
    public final AtomicInteger readState = new AtomicInteger();

    protected ConnectionHandler(Connection connection, int streamID, int defaultWindowSize, boolean threadSafe) {
    }

    public abstract void queueFrame(FrameWriter frame);

    public abstract Frame readFrame();

    public abstract boolean decodeFrame(Frame frame);

    public abstract void flushAll(FrameWriter writer, boolean flush, boolean flushAll);

    public abstract void flushHuffman(FrameWriter writer);

    public abstract void writeFrames(FrameWriter writer);

    public abstract void writeHeaders(FrameWriter writer);
}
