/*
 * Runs InterstitialAdLoader against a LocalServer whose URL replaces the ad endpoint for each
 * test. Each test sets the server's status and reply, calls load, and checks the Result. A 200
 * gives the parsed ad, an error status gives AppException and a body that is not JSON gives
 * IllegalArgumentException. When a full board spot id is given, a failure gives the full board ad,
 * or FallbackFailure when that fails too.
 */
package app.interstitial

import android.net.ConnectivityManager
import android.os.Looper
import app.LocalServer
import app.ad.LoadedAd
import app.error.AppException
import app.error.FallbackFailure
import net.nend.android.NendAdFullBoard
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class InterstitialAdLoaderTest {
    private val server = LocalServer()
    /**
     * An empty listener: the tests check only the Result passed to the callback.
     */
    private val listener = object : NendAdFullBoard.FullBoardAdListener {}

    @Before
    fun pointAtServer() {
        // Set before each test, so the endpoint getter returns the local server's URL.
        System.setProperty("app.ad.endpoint", server.url)
    }

    @After
    fun stop() {
        // Cleared afterwards, so later code falls back to the default endpoint.
        System.clearProperty("app.ad.endpoint")
        server.close()
    }

    /** Loads an interstitial (spot 10), running the main looper until the callback has the result. */
    private fun load(fullBoardSpotId: Int = 0): Result<LoadedAd> {
        // Carries the result from the callback to the polling loop below.
        val result = AtomicReference<Result<LoadedAd>>()
        // The default full board spot id, 0, is what the tests without a fallback pass; the
        // fallback tests pass 5.
        InterstitialAdLoader(RuntimeEnvironment.getApplication())
            .cacheVideoAd(10, "key", "1.0", "user", fullBoardSpotId, "board-key", listener) { result.set(it) }
        val deadline = System.currentTimeMillis() + 10_000
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            // Idling runs the work posted to the main looper, which Robolectric otherwise holds
            // back, so a callback posted there can arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Fails with a message, instead of hanging, when nothing arrives within 10 seconds.
        return checkNotNull(result.get()) { "no result within 10 s" }
    }

    @Test
    fun deliversTheAdParsedFromA200() {
        server.reply = """{"ad":"video"}"""
        val ad = load().getOrThrow()
        assertEquals("video", ad.json!!.getString("ad"))
        val request = JSONObject(server.lastBody!!)
        assertEquals(10, request.getInt("spot_id"))
        // gaid must be present and non-empty, so the advertising ID has to be set before the body
        // is built.
        assertTrue(request.getString("gaid").isNotEmpty())
    }

    @Test
    fun errorStatusAndBadJsonFailWithoutFallback() {
        server.status = 500
        // A 500 without a full board spot id must fail at once and not fall back.
        assertTrue(load().exceptionOrNull() is AppException)
        // Both loads share one server; the second changes status and reply before loading again.
        server.status = 200
        server.reply = "not json"
        assertTrue(load().exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun failureFallsBackToTheFullBoardAd() {
        server.status = 500
        // With spot id 5, the same 500 ends in a LoadedAd whose fullBoard is set.
        assertNotNull(load(fullBoardSpotId = 5).getOrThrow().fullBoard)
    }

    @Test
    fun fallbackFailureWhenTheFullBoardFailsToo() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network, the full board load fails as well.
        shadowOf(manager).setActiveNetworkInfo(null)
        server.status = 500
        val error = load(fullBoardSpotId = 5).exceptionOrNull()
        assertTrue(error is FallbackFailure)
        // The message is the client error's name, which FallbackFailure passes to Exception.
        assertEquals("FAILED_AD_FALLBACK", error!!.message)
    }
}
