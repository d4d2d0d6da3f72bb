/*
 * create stores the application context, or the given one when that is null; the private
 * constructor makes create the only way to get an instance.
 */
package app.interstitial

import android.content.Context

/** The client a loader holds, bound to the application context. */
class AdClient private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun create(context: Context): AdClient = AdClient(context.applicationContext ?: context)
    }
}
