package media

import org.junit.Assert.assertEquals
import org.junit.Test

class MediaQueryTest {
    @Test
    fun theQueryKeepsTheCallersListLive() {
        val uris = arrayListOf<Any>("content://a")
        val query = MediaQuery(uris, object : MediaSource {}, null, null)
        uris.add("content://b")
        assertEquals(listOf("content://a", "content://b"), query.mediaUriList)
    }
}
