package app.network

/** An HTTP status with the response body, null when none could be read. */
class HttpResponse(val code: Int, val body: ByteArray?)
