/*
 * Starts a JDK HttpServer on a free local port when constructed. It answers every path with the
 * current status and reply, and records the last request body and Content-Type. Tests set the
 * fields before a request and read them after it.
 */
package app

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** A server on 127.0.0.1 that answers each request with [status] and [reply], keeping the last request. */
class LocalServer : AutoCloseable {
    @Volatile var status = 200
    @Volatile var reply = "{}"
    /**
     * Written on the server's handler thread and read on the test thread, so both are volatile.
     */
    @Volatile var lastBody: String? = null
    @Volatile var lastContentType: String? = null

    /**
     * Port 0 lets the system choose a free port, which url reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            lastBody = exchange.requestBody.readBytes().decodeToString()
            lastContentType = exchange.requestHeaders.getFirst("Content-Type")
            val bytes = reply.toByteArray()
            // The declared length is the reply's byte count, so the client reads exactly that many
            // bytes.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val url = "http://127.0.0.1:${server.address.port}/ad"

    /**
     * stop(0) closes the server at once, without waiting for open exchanges.
     */
    override fun close() = server.stop(0)
}
