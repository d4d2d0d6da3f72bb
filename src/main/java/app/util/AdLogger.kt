/*
 * Writes to the Android log under one tag at debug, info or error level. The status overload logs
 * the status's name as its message. AsyncWorkerTest reads the tag AdLoader, so changing TAG breaks
 * that test.
 */
package app.util

import android.util.Log
import net.nend.android.internal.utilities.c_2

object AdLogger {
    private const val TAG = "AdLoader"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun error(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun error(status: c_2, throwable: Throwable) {
        Log.e(TAG, status.name, throwable)
    }
}
