package ui.banner

/**
 * One page of a banner.
 */
abstract class BannerItem
