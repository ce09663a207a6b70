package events

/** Hook the floating window service calls once both overlays are inflated; nothing listens to it. */
object AppEvents {
    @JvmStatic
    fun onServiceCreated() {
    }
}
