/*
 * Turns an AdRequest plus device data into the JSON object sent as the ad request. build always
 * puts spot_id, api_key and the app's package name. It adds ext_data, gaid, device_id and api with
 * putOpt, which leaves a key out when its value is null.
 */
package app.network

import android.content.Context
import net.nend.android.NendAdUserFeature
import org.json.JSONObject

/** The JSON body of an ad request. Building it does no I/O, so it may run on the main thread. */
class AdRequestBody private constructor(private val json: JSONObject) {
    /**
     * Returns the same object on every call, not a copy, so a change made through it shows in
     * later reads.
     */
    fun json(): JSONObject = json

    /**
     * gaid is read from adIdHolder when build runs, so a body built before the ID is set has no
     * gaid key at all.
     */
    companion object {
        // The user feature stand-in carries no fields, so it adds nothing to the body.
        @JvmStatic
        fun build(
            context: Context,
            request: AdRequest<*>,
            @Suppress("UNUSED_PARAMETER") userFeature: NendAdUserFeature?,
            deviceId: String?,
            api: String?,
        ): AdRequestBody = AdRequestBody(
            JSONObject()
                .put("spot_id", request.spotId)
                .put("api_key", request.apiKey)
                .putOpt("ext_data", request.adExtData)
                .putOpt("gaid", request.adIdHolder.get())
                .putOpt("device_id", deviceId)
                .putOpt("api", api)
                .put("package", context.packageName)
        )
    }
}
