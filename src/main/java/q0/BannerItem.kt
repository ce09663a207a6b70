package q0

/**
 * One page of a banner.
 */
abstract class BannerItem
