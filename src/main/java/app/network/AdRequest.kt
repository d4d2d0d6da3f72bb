/*
 * The ID holder is an AtomicReference, so a set on one thread is visible to a later get on
 * another.
 */
package app.network

import java.util.concurrent.atomic.AtomicReference

/** The fields of one ad request for an ad of type [T]; the advertising ID is filled in before sending. */
class AdRequest<T>(val spotId: Int, val apiKey: String, val adExtData: String?) {
    val adIdHolder = AtomicReference<String>()
}
