package resource

/**
 * A decoded image resource.
 */
interface DecodedResource
