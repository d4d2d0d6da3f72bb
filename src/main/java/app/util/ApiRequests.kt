/*
 * Groups two Callables that block and are run off the main thread. One returns the advertising ID.
 * The other posts a JSON body and turns the HTTP reply into a value through a ResponseHandler. The
 * handler supplies both the URL and the parsing, so one handler fixes where a request goes and how
 * its reply is read.
 */
package app.util

import android.content.Context
import app.network.HttpRequester
import app.network.HttpResponse
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.json.JSONObject
import java.util.concurrent.Callable

object ApiRequests {

    /** Fetches the advertising ID; it blocks, so it runs off the main thread. */
    class AdIdFetcher(private val context: Context) : Callable<String?> {
        /**
         * Exceptions from getAdvertisingIdInfo are not caught here, so they reach whoever runs
         * call.
         */
        override fun call(): String? = AdvertisingIdClient.getAdvertisingIdInfo(context).id
    }

    /** Posts the request JSON to the handler's URL and parses the response with it. */
    class PostRequest<V> private constructor(
        private val handler: ResponseHandler<V>,
        private val json: JSONObject,
    ) : Callable<V?> {
        /**
         * parse receives every reply, whatever its status, so the handler alone decides between a
         * value and a failure.
         */
        override fun call(): V? =
            handler.parse(HttpRequester.request(handler.getRequestUrl(), "POST", json, true))

        companion object {
            @JvmStatic
            fun <V> create(handler: ResponseHandler<V>, json: JSONObject): PostRequest<V> =
                PostRequest(handler, json)
        }
    }

    /**
     * parse and getRequestUrl are the two members PostRequest uses.
     */
    interface ResponseHandler<V> {
        fun parse(response: HttpResponse): V

        fun makeResponse(entity: ByteArray): V?

        fun getRequestUrl(): String
    }
}
