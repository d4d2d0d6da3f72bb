/*
 * Performs one blocking HTTP call with an optional JSON body and returns an HttpResponse holding
 * the status code and raw body bytes. request opens the connection, writes the body, reads the
 * status, then reads the body through StreamReader. Any Throwable is logged and becomes a response
 * with a null body and the last status seen, which is 500 if no status was read.
 */
package app.network

import app.util.AdLogger
import net.nend.android.internal.utilities.c_2
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

object HttpRequester {

    @JvmStatic
    fun request(urlStr: String?, method: String, body: JSONObject?, skipErrorBody: Boolean): HttpResponse {
        // Stays 500 unless responseCode is read, so a failure before the server answers is
        // reported as an internal error.
        var respCode = HttpURLConnection.HTTP_INTERNAL_ERROR
        var conn: HttpURLConnection? = null
        try {
            conn = URL(urlStr).openConnection() as HttpURLConnection
            conn.requestMethod = method
            conn.readTimeout = 10000
            conn.connectTimeout = 10000
            conn.doInput = true
            conn.useCaches = false

            if (body != null) {
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("Accept", "application/json")
                conn.doOutput = true // for POST.

                conn.outputStream?.use { output ->
                    val bytes: ByteArray = body.toString().toByteArray(StandardCharsets.UTF_8)
                    output.write(bytes)
                    output.flush()
                }
            }

            // Send request.
            conn.connect()
            respCode = conn.responseCode
            // With skipErrorBody, inputStream throws for HTTP error statuses, so the catch returns
            // the read code with a null body; otherwise the error stream's body is read.
            val inputStream: InputStream? = if (skipErrorBody) conn.inputStream else getInputStreamOrError(conn)
            val entity = inputStream?.use {
                StreamReader.readAllBytes(it)
            }
            return HttpResponse(respCode, entity)
        } catch (e: Throwable) {
            AdLogger.error(c_2.ERR_HTTP_REQUEST, e)
        } finally {
            // Close connection.
            conn?.disconnect()
        }
        // Reached only through the catch, since the try block returns on success.
        return HttpResponse(respCode, null)
    }

    /**
     * Falls back to errorStream when inputStream throws, which HttpURLConnection does for HTTP
     * error statuses, so error bodies are still returned.
     */
    private fun getInputStreamOrError(conn: HttpURLConnection?): InputStream? {
        try {
            return conn?.inputStream
        } catch (e: Throwable) {
            return conn?.errorStream
        }
    }

    private object StreamReader {
        fun readAllBytes(stream: InputStream?): ByteArray? {
            val output = ByteArrayOutputStream()
            val buff = ByteArray(1024)

            return try {
                var read: Int
                // Copies 1024-byte chunks until read returns -1. A null stream or a failed read
                // yields null rather than partial bytes.
                while (-1 != stream!!.read(buff).also { read = it }) {
                    output.write(buff, 0, read)
                }
                output.toByteArray()
            } catch (e: Throwable) {
                null
            }
        }
    }
}
