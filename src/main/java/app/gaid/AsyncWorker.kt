/*
 * Fetches the advertising ID on the IO dispatcher and logs it, or logs an error with the thrown
 * exception when the fetch fails or returns null.
 */
package app.gaid

import android.content.Context
import app.util.AdLogger
import app.util.ApiRequests.AdIdFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncWorker(private val context: Context) {
    suspend fun getGaid() {
        val result = withContext(Dispatchers.IO) {
            runCatching { AdIdFetcher(context).call() }
        }
        result.getOrNull()?.let { gaid -> AdLogger.info("Google Advertising ID = $gaid") }
            ?: AdLogger.error("Cannot get Google Advertising ID...", result.exceptionOrNull())
    }
}
