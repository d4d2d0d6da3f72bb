// Stand-in for the ad network SDK's full board ad: a loaded ad that holds its listener.
package net.nend.android

class NendAdFullBoard internal constructor() {
    private var listener: FullBoardAdListener? = null

    fun setAdListener(listener: FullBoardAdListener) {
        this.listener = listener
    }

    interface FullBoardAdListener
}
