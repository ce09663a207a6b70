package app.db

import net.NetAddress
import net.TransportProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress
import java.net.SocketAddress

class SourceAdapterAddressTest {
    /**
     * The mapping the tests expect from a name to a port: the absolute hash mod 55536, plus 10000,
     * gives 10000..65535; a hash of -7 gives 10007.
     */
    private fun port(name: String) = Math.abs(name.hashCode()) % 55536 + 10000

    @Test
    fun tcpAddressesFormatBeforeAndAfterResolving() {
        val address = SourceAdapter(InetSocketAddress("127.0.0.1", 5555))
        assertEquals("tcp://127.0.0.1:5555", address.toString())
        // After connect(false), tertiary holds a NetAddress with the same socket address, and the
        // text stays unchanged.
        address.connect(false)
        assertEquals(InetSocketAddress("127.0.0.1", 5555), (address.tertiary as NetAddress).getInetSocketAddress())
        assertEquals("tcp://127.0.0.1:5555", address.toString())
        assertEquals("", SourceAdapter(TransportProtocol.tcp, "").toString())
        // A SocketAddress that is not an InetSocketAddress is rejected in the constructor.
        assertThrows(IllegalArgumentException::class.java) { SourceAdapter(object : SocketAddress() {}) }
    }

    @Test
    fun ipcNamesMapToLoopbackPortsAndBack() {
        // With "first;second" the first name gives the Inet address and the second name gives the
        // socket address and the text; "alpha;" leaves no second name, so the socket address is
        // null.
        val pair = SourceAdapter("alpha;beta")
        assertEquals(port("alpha"), pair.getInetSocketAddress()!!.port)
        assertTrue(pair.getInetSocketAddress()!!.address.isLoopbackAddress)
        assertEquals(port("beta"), (pair.getSocketAddress() as InetSocketAddress).port)
        assertEquals("ipc://beta", pair.toString())
        assertNull(SourceAdapter("alpha;").getSocketAddress())
        // "*" maps to port 0. toIpcUri then names the port that was actually bound, while a named
        // address keeps its own name.
        val any = SourceAdapter("*")
        assertEquals(0, any.getInetSocketAddress()!!.port)
        // the port bound for "*" turns back into a name that maps to that port
        val name = any.toIpcUri(23456).removePrefix("ipc://")
        assertEquals(23456, SourceAdapter(name).getInetSocketAddress()!!.port)
        assertEquals("ipc://alpha", SourceAdapter("alpha").toIpcUri(23456))
    }

    @Test
    fun optionalMethodsAreFoundByNameAndReturnType() {
        // The return type Int plus the name "length" finds String.length(), so invoking it on
        // "hello" gives 5. The return type String does not match, so findMethod gives null.
        val length = SourceAdapter(Int::class.javaPrimitiveType, "length", null, 3)
        assertEquals(5, length.invokeMethod(arrayOf(), "hello"))
        assertNull(SourceAdapter(String::class.java, "length", null, 3).findMethod(String::class.java))
        val missing = SourceAdapter(null, "missing", null, 3)
        // When the method is missing, invokeMethod fails with AssertionError, while
        // invokeMethodQuietly returns without throwing.
        assertThrows(AssertionError::class.java) { missing.invokeMethod(arrayOf(), "x") }
        missing.invokeMethodQuietly(arrayOf(), "x")
        val charAt = SourceAdapter(null, "charAt", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), 3)
        // The quiet form still passes on the invoked method's own exception: charAt(9) on "x".
        assertThrows(StringIndexOutOfBoundsException::class.java) { charAt.invokeMethodQuietly(arrayOf(9), "x") }
    }
}
