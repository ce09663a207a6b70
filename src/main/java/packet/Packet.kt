package packet

/**
 * One packet of the packet library.
 */
interface Packet
