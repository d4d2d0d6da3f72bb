// Stand-in for the ad network SDK's video ad client errors.
package net.nend.android.internal.utilities.video

enum class NendVideoAdClientError {
    FAILED_AD_FALLBACK,
    NETWORK_IS_NOT_ACTIVE,
}
