package mode

/**
 * The game the app works with; SOCIAL is no game. The order is the ordinal GameInfoCallback reads.
 */
enum class GoMode { SOCIAL, POGO, MHN, DQW }
