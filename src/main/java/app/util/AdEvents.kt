/*
 * Writes each event to the verbose log, so send("x", 3) logs "x: 3" and a null value prints as
 * null.
 */
package app.util

import android.util.Log

/** A side channel for request events: they are logged, and sending one never throws. */
object AdEvents {
    private const val TAG = "AdEvents"

    @JvmStatic
    fun send(name: String, value: Any?) {
        Log.v(TAG, "$name: $value")
    }
}
