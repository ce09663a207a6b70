package pool

/**
 * The size a decoded resource is asked for.
 */
interface RequestSize
