// Stand-in for the ad network SDK's internal request statuses (the name as the callers write it).
package net.nend.android.internal.utilities

import java.net.HttpURLConnection

@Suppress("ClassName")
enum class c_2(private val code: Int) {
    SUCCESS(HttpURLConnection.HTTP_OK),
    ERR_HTTP_REQUEST(HttpURLConnection.HTTP_INTERNAL_ERROR);

    fun a(): Int = code
}
