package b2

/**
 * One packet of the packet library.
 */
interface Packet
