package app.listener

enum class JoystickState { OPEN, CLOSE, GO, PAUSE;

    companion object {
        /** GO under the name the floating window's click listener uses. */
        @JvmField val START = GO
    }
}
