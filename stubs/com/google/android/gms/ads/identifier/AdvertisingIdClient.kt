// Stand-in for Play services' advertising-ID client: the ID is a random UUID made once and kept
// in the app's preferences.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    /**
     * Unlike Play services, this works on the main thread and never throws.
     */
    @JvmStatic
    @Synchronized
    fun getAdvertisingIdInfo(context: Context): Info {
        val prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
        val id = prefs.getString("id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
        return Info(id)
    }

    class Info(val id: String)
}
