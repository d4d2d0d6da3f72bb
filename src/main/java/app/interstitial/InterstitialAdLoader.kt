/*
 * Loads an interstitial ad on a background coroutine and, when that request fails and a full board
 * spot is configured, loads a full board ad in its place. cacheVideoAd launches a job registered
 * through trackJob, runs requestAd on the IO dispatcher and wraps the outcome in a Result.
 * Success, and failure without a fallback, go straight to deliverResult. The fallback path turns
 * the callback-based NendAdFullBoardLoader into a suspend call through suspendCoroutine, so its
 * outcome also reaches deliverResult as a Result.
 */
package app.interstitial

import android.content.Context
import android.text.TextUtils
import app.ad.LoadedAd
import app.error.FallbackFailure
import app.gaid.ResultCallback
import app.util.AdLogger
import app.network.AbsNend2AdLoader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.nend.android.NendAdFullBoard
import net.nend.android.NendAdFullBoardLoader
import net.nend.android.internal.utilities.video.NendVideoAdClientError

internal class InterstitialAdLoader(private val context: Context) :
    AdLoaderBase(context) {

    /**
     * This one parser instance is handed to requestAd on every cacheVideoAd call.
     */
    val parser: AbsNend2AdLoader.ResponseParser<LoadedAd> = InterstitialResponseParser()

    fun cacheVideoAd(
        spotId: Int,
        apiKey: String,
        version: String?,
        userId: String?,
        fullBoardSpotId: Int,
        fullBoardApiKey: String?,
        fullBoardAdListener: NendAdFullBoard.FullBoardAdListener?,
        callback: ResultCallback<LoadedAd>,
    ) {
        trackJob(
            GlobalScope.launch {
                // Any Throwable from the request becomes a failed Result instead of propagating,
                // so the launched coroutine always goes on to deliver or fall back.
                val result = withContext(Dispatchers.IO) {
                    try {
                        Result.success(
                            requestAd(spotId, apiKey, version, userId, parser)
                        )
                    } catch (throwable: Throwable) {
                        Result.failure(throwable)
                    }
                }
                if (result.isSuccess) {
                    deliverResult(result, callback)
                } else {
                    // A configured full board spot is used as a fallback when the interstitial fails.
                    if (fullBoardSpotId > 0 && !TextUtils.isEmpty(fullBoardApiKey)) {
                        AdLogger.log("Failed to load Interstitial Ad. Fallback full board ad.")
                        handleFallback(
                            fullBoardSpotId,
                            fullBoardApiKey,
                            fullBoardAdListener,
                            callback
                        )
                    } else {
                        AdLogger.log("You can use fallback option at Interstitial Ad. Let's check the wiki.")
                        deliverResult(result, callback)
                    }
                }
            }
        )
    }

    private suspend fun handleFallback(
        spotId: Int,
        apiKey: String?,
        adListener: NendAdFullBoard.FullBoardAdListener?,
        callback: ResultCallback<LoadedAd>,
    ) {
        // The apiKey check in cacheVideoAd guards the first !!. A null adListener makes the second
        // !! throw, which is caught here and delivered as a failure.
        val result = try {
            Result.success(loadFullBoardAd(context, spotId, apiKey!!, adListener!!))
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
        deliverResult(result, callback)
    }

    private suspend fun loadFullBoardAd(
        context: Context,
        spotId: Int,
        apiKey: String,
        adListener: NendAdFullBoard.FullBoardAdListener,
    ): LoadedAd {
        // The coroutine stays suspended until FullBoardLoaderCallback resumes it with an ad or an
        // exception.
        return suspendCoroutine { continuation ->
            NendAdFullBoardLoader(context, spotId, apiKey).loadAd(FullBoardLoaderCallback(continuation, context, spotId, apiKey, adListener))
        }
    }

    class FullBoardLoaderCallback(
        private val continuation: Continuation<LoadedAd>,
        context: Context,
        spotId: Int,
        apiKey: String,
        private val listener: NendAdFullBoard.FullBoardAdListener,
    ) : NendAdFullBoardLoader.Callback {
        override fun onFailure(error: NendAdFullBoardLoader.FullBoardAdError) {
            // The loader's own error is dropped, and every failure becomes a FallbackFailure.
            // handleFallback catches it when it is rethrown from loadFullBoardAd.
            continuation.resumeWithException(FallbackFailure(NendVideoAdClientError.FAILED_AD_FALLBACK))
        }

        override fun onSuccess(ad: NendAdFullBoard) {
            // The listener is attached before resuming, so the delivered ad already reports to it.
            ad.setAdListener(listener)
            continuation.resume(LoadedAd.from(ad))
        }
    }
}
