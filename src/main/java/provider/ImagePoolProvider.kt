package provider

import decode.DecodeRequest
import decode.DecodeResult

/**
 * Provides the decoder for a request.
 */
interface ImagePoolProvider {
    fun getDecoder(request: DecodeRequest?): DecodeResult
}
