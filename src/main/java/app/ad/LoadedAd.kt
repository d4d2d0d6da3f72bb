/*
 * Exactly one of json and fullBoard is set: each factory passes null for the other, and the
 * private constructor leaves no other way to build one.
 */
package app.ad

import app.model.AdModel
import net.nend.android.NendAdFullBoard
import org.json.JSONObject

/** A loaded ad: the parsed body of an ad response, or a full board ad loaded as the fallback. */
class LoadedAd private constructor(val json: JSONObject?, val fullBoard: NendAdFullBoard?) : AdModel {
    companion object {
        @JvmStatic
        fun from(json: JSONObject): LoadedAd = LoadedAd(json, null)

        @JvmStatic
        fun from(ad: NendAdFullBoard): LoadedAd = LoadedAd(null, ad)
    }
}
