package mainui

/**
 * Progress of one of MainActivity's loads (map, map info, game info).
 */
enum class LoadState { NONE, START, SUCESS, FAIL }
