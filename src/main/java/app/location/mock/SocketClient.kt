package app.location.mock

import android.app.Activity

/**
 * What starts an activity for a result: type 15 is an Activity owner, any other type a Fragment owner.
 */
class SocketClient(@JvmField val type: Int, @JvmField val owner: Any) {
    constructor(activity: Activity) : this(15, activity)
}
