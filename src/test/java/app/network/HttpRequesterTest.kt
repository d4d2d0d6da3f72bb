/*
 * Checks how HttpRequester.request handles each kind of reply from a LocalServer. A 200 gives its
 * status and body bytes, and an error status gives its code with a null body. A failed connection
 * comes back as status 500 with a null body.
 */
package app.network

import app.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HttpRequesterTest {
    private val server = LocalServer()

    @After
    fun stop() = server.close()

    @Test
    fun postsJsonAndReturnsStatusAndBody() {
        server.reply = """{"ok":true}"""
        // The JSON body must reach the server as sent, labeled application/json.
        val response = HttpRequester.request(server.url, "POST", JSONObject().put("spot_id", 3), true)
        assertEquals(200, response.code)
        assertEquals("""{"ok":true}""", String(response.body!!))
        assertEquals(3, JSONObject(server.lastBody!!).getInt("spot_id"))
        assertEquals("application/json", server.lastContentType)
    }

    @Test
    fun errorStatusGivesItsCodeAndNoBody() {
        server.status = 404
        server.reply = "missing"
        val response = HttpRequester.request(server.url, "POST", JSONObject(), true)
        assertEquals(404, response.code)
        // The server's body "missing" is dropped, so on an error status the caller gets only the
        // code.
        assertNull(response.body)
    }

    @Test
    fun unreachableServerGives500() {
        // Binding port 0 and closing the socket at once yields a port that was just free, so
        // nothing should be listening when the request is made.
        val port = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val response = HttpRequester.request("http://127.0.0.1:$port/ad", "POST", JSONObject(), true)
        // A failed connection is reported as this status instead of being thrown.
        assertEquals(500, response.code)
        assertNull(response.body)
    }
}
