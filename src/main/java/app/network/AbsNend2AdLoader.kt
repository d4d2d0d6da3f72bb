package app.network

import android.content.Context
import app.error.AppException
import app.interstitial.AdClient
import app.model.AdModel
import app.util.AdEvents
import app.util.ApiRequests.AdIdFetcher
import app.util.ApiRequests.PostRequest
import app.util.ApiRequests.ResponseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.nend.android.NendAdUserFeature
import net.nend.android.internal.utilities.c_2
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Abstract class that manages the communication feature of the ad request based on the information necessary for API communication.
 *
 * @param context the context used to create the AdClient.
 */
abstract class AbsNend2AdLoader(context: Context) {
    private var userFeature: NendAdUserFeature? = null

    protected val adClient: AdClient
    /**
     * Held weakly so the loader does not keep the context alive; requestAd fails once it has been
     * collected.
     */
    protected var contextWeakReference: WeakReference<Context>
    protected var lastRequestTime: Long = 0

    /** NetworkChecker instance.  */
    private val networkChecker: NetworkChecker

    init {
        this.adClient = AdClient.create(context)
        this.contextWeakReference = WeakReference(context)
        this.networkChecker = NetworkChecker.getInstance()
        // init runs only while the checker reports it is not initialized, so later loaders reuse
        // the existing state.
        if (!networkChecker.isInitialized) {
            networkChecker.init(context)
        }
    }

    abstract class ResponseParser<V> : ResponseHandler<V> {
        override fun parse(response: HttpResponse): V {
            val code: Int = response.code
            val body: String = bytes2String(response.body)

            // Any status other than c_2.SUCCESS.a() becomes an AppException with the code and body
            // text; an empty or null body gives an empty string.
            if (c_2.SUCCESS.a() != code) {
                throw AppException(code, body)
            }

            try {
                return this.parseJson(JSONObject(body))
            } catch (e: JSONException) {
                // Malformed JSON reaches callers as IllegalArgumentException, not JSONException.
                throw IllegalArgumentException(e.cause)
            }
        }

        private fun bytes2String(bytes: ByteArray?): String {
            return if (bytes == null || bytes.isEmpty()) "" else String(bytes, Charsets.UTF_8)
        }

        protected abstract fun parseJson(json: JSONObject): V

        override fun makeResponse(entity: ByteArray): V? {
            return null
        }

        override fun getRequestUrl(): String {
            return Nend2EndpointFlavors.API_NEND2
        }
    }

    protected abstract fun createAdRequest(adSpotId: Int, adApiKey: String, adExtData: String?): AdRequest<*>

    /**
     * We send an ad request to the ad server and check the received response.
     *
     * @param adSpotId  spot identification
     * @param apiKey    api key
     * @param adExtData extension data
     * @param parser    response handler
     * @param <V>       adModel type
     * @return valid adModel
     * @throws AppException the network is not active or the server returns invalid content.
     */
    @Throws(AppException::class)
    protected suspend fun<V : AdModel?> requestAd(
        adSpotId: Int, apiKey: String,
        adExtData: String?, api: String?, parser: ResponseHandler<V>
    ): V {
        // Fails fast with IllegalStateException if the context has been collected.
        val ctx = this.contextWeakReference.get() ?: throw IllegalStateException("Context is null")

        AdEvents.send("ApiKeyEvent", apiKey)

        val request = createAdRequest(adSpotId, apiKey, adExtData)
        // The ad ID is stored in the request before buildRequestJson builds the parameters; a
        // null ID throws NullPointerException here.
        request.adIdHolder.set(AdIdFetcher(ctx).call()!!)

        // buildRequestJson runs on the main dispatcher.
        val parameters = withContext(Dispatchers.Main) {
            buildRequestJson(ctx, request, api)
        }

        AdEvents.send("JsonRequestEvent", parameters)
        // Checked only after the parameters are built and the event sent; on failure
        // lastRequestTime keeps its old value.
        if (!networkChecker.isActive) {
            throw AppException(NendVideoAdClientError.NETWORK_IS_NOT_ACTIVE)
        }

        this.lastRequestTime = System.currentTimeMillis()

        // A null parse result throws NullPointerException even though V may be nullable.
        return PostRequest.create(parser, parameters).call()!!
    }

    fun buildRequestJson(context: Context, request: AdRequest<*>, api: String?): JSONObject {
        return AdRequestBody.build(
            context,
            request,
            userFeature,
            this.networkChecker.deviceId,
            api
        ).json()
    }

    fun setUserFeature(userFeature: NendAdUserFeature?) {
        this.userFeature = userFeature
    }
}
