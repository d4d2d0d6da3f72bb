/*
 * Checks that fetching the advertising ID through AsyncWorker logs exactly one line under the
 * AdLoader tag, holding that ID.
 */
package app.gaid

import app.util.ApiRequests.AdIdFetcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AsyncWorkerTest {
    @Test
    fun logsTheAdvertisingIdFetchedOffTheMainThread() {
        val context = RuntimeEnvironment.getApplication()
        // runBlocking waits for the suspending call to finish before the log is read.
        runBlocking { AsyncWorker(context).getGaid() }
        val logs = ShadowLog.getLogsForTag("AdLoader").map { it.msg }
        // The expected line comes from a second, direct AdIdFetcher call, so the test needs both
        // fetches to return the same ID.
        assertEquals(listOf("Google Advertising ID = " + AdIdFetcher(context).call()), logs)
    }
}
