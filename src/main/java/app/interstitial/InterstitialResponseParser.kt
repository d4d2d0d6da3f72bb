/*
 * Wraps the already parsed response object in a LoadedAd as it is, without reading or checking any
 * field.
 */
package app.interstitial

import app.ad.LoadedAd
import app.network.AbsNend2AdLoader
import org.json.JSONObject

/** Parses the body of a successful interstitial ad response. */
internal class InterstitialResponseParser : AbsNend2AdLoader.ResponseParser<LoadedAd>() {
    override fun parseJson(json: JSONObject): LoadedAd = LoadedAd.from(json)
}
