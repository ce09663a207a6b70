package hpack

import connection.Connection
import connection.Frame
import media.io.FrameWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HeaderDecoderTest {
    private fun frame(text: String, more: Boolean = false) = Frame(text.toByteArray(), more)
    private fun texts(writer: FrameWriter) = writer.sent.map { String(it.buffer().array()) }

    @Test
    fun onlyMessagesStartingWithASubscribedPrefixAreRead() {
        val decoder = HeaderDecoder(Connection(), 0, 0)
        decoder.config.filterEnabled = true
        val pipe = FrameWriter()
        decoder.flushAll(pipe, false, false)
        decoder.decodeFrame(frame("\u0001ab"))
        assertEquals(listOf("\u0001ab"), texts(pipe))
        // a writer attached later is sent the subscriptions held
        val late = FrameWriter()
        decoder.flushAll(late, false, false)
        assertEquals(listOf("\u0001ab"), texts(late))

        // an unmatched message is dropped with all its parts; a matched one keeps its later parts
        pipe.incoming.addAll(listOf(frame("xy", true), frame("ab-part"), frame("abc", true), frame("tail"), frame("a")))
        assertEquals("abc", String(decoder.readFrame().buffer().array()))
        assertEquals("tail", String(decoder.readFrame().buffer().array()))
        assertNull(decoder.readFrame())
        // an unmatched message whose later parts have not come yet leaves nothing to read
        pipe.incoming.add(frame("xy", true))
        assertNull(decoder.readFrame())

        decoder.decodeFrame(frame("\u0000ab"))
        assertEquals("\u0000ab", texts(pipe).last())
        pipe.incoming.add(frame("abc"))
        assertNull(decoder.readFrame())
        // removing a prefix that is not held sends nothing
        decoder.decodeFrame(frame("\u0000zz"))
        assertEquals(2, pipe.sent.size)
    }
}
