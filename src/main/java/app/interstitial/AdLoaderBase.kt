/*
 * Base for ad loaders: it builds every request as an AdRequest typed for LoadedAd, keeps the
 * coroutine job handed to trackJob, and passes results straight to the callback.
 */
package app.interstitial

import android.content.Context
import app.ad.LoadedAd
import app.gaid.ResultCallback
import app.network.AbsNend2AdLoader
import app.network.AdRequest
import kotlinx.coroutines.Job

abstract class AdLoaderBase(context: Context) : AbsNend2AdLoader(context) {
    private var job: Job? = null

    /**
     * Each call replaces the job kept before, so only the latest one is held.
     */
    protected fun trackJob(job: Job) {
        this.job = job
    }

    /** Hands the outcome to the callback, on the loader's worker thread. */
    protected fun <T> deliverResult(result: Result<T>, callback: ResultCallback<T>) {
        callback.onResult(result)
    }

    /**
     * The fields are copied as given, and adExtData may be null.
     */
    override fun createAdRequest(adSpotId: Int, adApiKey: String, adExtData: String?): AdRequest<*> =
        AdRequest<LoadedAd>(adSpotId, adApiKey, adExtData)
}
