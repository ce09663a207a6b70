package decode

/**
 * What a decoder factory hands back.
 */
interface DecodeResult
