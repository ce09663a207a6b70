package packet

object ByteEncoder {
    /**
     * The frame to queue for the bytes: a copy when copy is set, else the array itself.
     */
    @JvmStatic
    fun encode(data: ByteArray, copy: Boolean): ByteArray = if (copy) data.copyOf() else data
}
