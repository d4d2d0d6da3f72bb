// Stand-in for the ad network SDK's full board ad loader. There is no ad network here: a load
// succeeds while the device has an active network and fails otherwise, calling back once.
package net.nend.android

import android.content.Context
import android.net.ConnectivityManager

class NendAdFullBoardLoader(context: Context, spotId: Int, apiKey: String) {
    private val context: Context = context.applicationContext ?: context

    @Suppress("DEPRECATION")
    fun loadAd(callback: Callback) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (manager?.activeNetworkInfo?.isConnected == true) {
            callback.onSuccess(NendAdFullBoard())
        } else {
            callback.onFailure(FullBoardAdError.NO_NETWORK)
        }
    }

    interface Callback {
        fun onSuccess(ad: NendAdFullBoard)

        fun onFailure(error: FullBoardAdError)
    }

    enum class FullBoardAdError { NO_NETWORK }
}
