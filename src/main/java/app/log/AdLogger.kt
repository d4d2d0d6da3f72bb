package app.log

import android.util.Log

object AdLogger {
    private const val TAG = "AdLoader"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
