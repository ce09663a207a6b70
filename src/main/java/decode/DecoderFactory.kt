package decode

object DecoderFactory {
    /**
     * The result handed back when no decoder applies.
     */
    @JvmField
    val defaultResult = object : DecodeResult {}
}
