package packet

/**
 * Marks a handler of the packet library.
 */
interface Handler
