/*
 * Filters queued frames through a byte-prefix tree held in huffmanDecoder. queueFrame stores each
 * frame in both pendingFrames and headerTable; readFrame polls pendingFrames and, when filtering
 * is on and finished is unset, returns a frame only if its leading bytes reach a tree node with a
 * positive matchCount, dropping it otherwise. decodeFrame adds a tree pattern for frames starting
 * 0x01, removes one for 0x00, and records frames in headerTable.
 */
package hpack;

import java.nio.ByteBuffer;

import app.location.mock.HeaderListener;
import connection.Connection;
import connection.ConnectionHandler;
import connection.Frame;
import media.io.FrameWriter;
import media.queue.FrameQueue;

public class HeaderDecoder extends ConnectionHandler{
    public final FrameQueue pendingFrames;
    public final HeaderTable headerTable;
    public final HuffmanDecoder huffmanDecoder;
    public final HeaderListener listener = new HeaderListener(this);

    public boolean finished;

    public HeaderDecoder(Connection connection, int streamID, int defaultWindowSize) {
        super(connection, streamID, defaultWindowSize, false);
        config.queueSize = 10;
        finished = false;
        config.mode = 0;

        pendingFrames = new FrameQueue();
        headerTable = new HeaderTable();
        huffmanDecoder = new HuffmanDecoder();

        new Frame(0);
    }

    @Override
    public final void queueFrame(FrameWriter frame) {
        pendingFrames.queue(frame);
        headerTable.queue(frame);
    }

    @Override
    public final Frame readFrame() {
        Frame frame;
        readLoop:
        while (true) {
            frame = pendingFrames.poll(readState, null);
            if (frame == null) {
                return null;
            }
            // When finished is set or filtering is off, the polled frame is returned without any
            // matching.
            if (this.finished || !config.filterEnabled) {
                break;
            }
            //逐字节在前缀树中匹配帧数据,未匹配时丢弃并读取下一帧
            ByteBuffer buffer = frame.buffer();
            HuffmanDecoder node = huffmanDecoder;
            // The walk reads absolute indices from 0 up to the limit, independent of the buffer's
            // position.
            int remaining = buffer.limit();
            boolean matched = false;
            int index = 0;
            while (true) {
                // Only a prefix is needed: the first node with matchCount above zero accepts, even
                // if bytes remain.
                if (node.matchCount > 0) {
                    matched = true;
                } else if (remaining != 0) {
                    byte value = buffer.get(index);
                    byte first = node.firstByte;
                    // A node accepts bytes from firstByte to firstByte+childCount-1 in signed
                    // order; e.g. firstByte 0x41 with 3 children accepts 0x41 to 0x43 and picks
                    // children[value-0x41], while 0x44 ends the walk unmatched.
                    if (value >= first) {
                        int count = node.childCount;
                        if (value < first + count) {
                            // With one child the only byte in range is firstByte, so children[0]
                            // is taken without the null check below.
                            if (count == 1) {
                                node = node.children[0];
                                index++;
                                remaining--;
                                continue;
                            }
                            node = node.children[value - first];
                            if (node != null) {
                                index++;
                                remaining--;
                                continue;
                            }
                        }
                    }
                }
                if (matched) {
                    break readLoop;
                }
                // The unmatched message's later parts are dropped; if they have not arrived yet,
                // the next poll finds the queue empty and null is returned.
                while (frame != null && frame.isLast()) {
                    frame = pendingFrames.poll(readState, null);
                }
                continue readLoop;
            }
        }
        // While more frames of the returned message follow, the next call returns them unmatched.
        this.finished = frame.isLast();
        return frame;
    }

    @Override
    public boolean decodeFrame(Frame frame) {
        if (frame.length > 0 && frame.byteAt(0) == 0x01) {
            // Arguments 1 and length-1 skip the opcode byte; for a 5-byte frame they are 1 and 4.
            huffmanDecoder.add(frame, 1, frame.length - 1);
            headerTable.position = headerTable.start;
            headerTable.add(frame);
            return true;
        }
        if (frame.length > 0 && frame.byteAt(0) == 0x00) {
            // The frame is recorded only if remove reports success, yet the call still returns
            // true.
            if(huffmanDecoder.remove(frame, 1, frame.length - 1))
            {
                headerTable.position = headerTable.start;
                headerTable.add(frame);
            }
            return true;
        }

        // Empty frames and other first bytes are recorded without touching the tree; every path
        // returns true.
        headerTable.position = headerTable.start;
        headerTable.add(frame);
        return true;
    }

    @Override
    public final void flushAll(FrameWriter writer, boolean flush, boolean flushAll) {
        pendingFrames.flush(writer);
        headerTable.flush(writer);
        huffmanDecoder.flush(null, 0, 0, this.listener, writer);
        writer.flush();
    }
    @Override
    public final void flushHuffman(FrameWriter writer) {
        huffmanDecoder.flush(null, 0, 0, this.listener, writer);
        writer.flush();
    }

    @Override
    public final void writeFrames(FrameWriter writer) {
        pendingFrames.write(writer);
    }
    @Override
    public final void writeHeaders(FrameWriter writer) {
        headerTable.write(writer);
    }
}
