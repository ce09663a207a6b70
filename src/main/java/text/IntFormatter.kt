package text

object IntFormatter {
    /**
     * Appends a text whose hashCode is value (value >= 0): the name an ipc port was derived from.
     */
    @JvmStatic
    fun appendTo(builder: StringBuilder, value: Int) {
        builder.append(zmq.util.Utils.unhash(value))
    }
}
