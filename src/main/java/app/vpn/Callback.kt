package app.vpn

/**
 * Receives one value.
 */
interface Callback {
    fun accept(value: Any?)
}

/**
 * Runs when its event fires.
 */
interface Listener {
    fun run()
}
