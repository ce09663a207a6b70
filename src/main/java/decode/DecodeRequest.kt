package decode

/**
 * What a decoder is asked for.
 */
interface DecodeRequest
