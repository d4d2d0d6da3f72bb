/*
 * One process-wide instance holds the context that init sets. Until init runs, isActive is false
 * and deviceId is null, because both read through the nullable context. The field is volatile, so
 * an init on one thread is seen by reads on other threads.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings

/** Connectivity and the device id, from the application context given to [init]. */
class NetworkChecker private constructor() {
    @Volatile
    private var context: Context? = null

    val isInitialized: Boolean
        get() = context != null

    /**
     * A second call replaces the stored context.
     */
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @Suppress("DEPRECATION")
    val isActive: Boolean
        get() {
            // A missing connectivity service and a missing active network both count as offline.
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected == true
        }

    val deviceId: String?
        get() = context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }

    companion object {
        private val instance = NetworkChecker()

        @JvmStatic
        fun getInstance(): NetworkChecker = instance
    }
}
