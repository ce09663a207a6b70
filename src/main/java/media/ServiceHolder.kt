package media


/**
 * A service holder; kind 1 is the file service media queries open files through.
 */
class ServiceHolder(@JvmField val kind: Int)
