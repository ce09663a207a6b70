package state

/**
 * A numbered role holder kept by BuildInfo; nothing reads it.
 */
class AppState(private val index: Int)
