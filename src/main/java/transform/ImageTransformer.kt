package transform

import pool.RequestSize
import resource.DecodedResource

/**
 * Transforms a decoded resource for a requested size.
 */
interface ImageTransformer {
    fun transformRequest(decoded: DecodedResource?, size: RequestSize?): DecodedResource?
}
