package app.error

import net.nend.android.internal.utilities.video.NendVideoAdClientError

/** The fallback ad failed as well. */
class FallbackFailure(error: NendVideoAdClientError) : Exception(error.name)
