/*
 * Builds the message from an HTTP status and body, so 500 and "oops" give "HTTP 500: oops", or
 * from the client error's name.
 */
package app.error

import net.nend.android.internal.utilities.video.NendVideoAdClientError

/** A failed ad request: an HTTP status other than success with its body, or a client error. */
class AppException private constructor(message: String) : Exception(message) {
    constructor(code: Int, body: String) : this("HTTP $code: $body")

    constructor(error: NendVideoAdClientError) : this(error.name)
}
