package screens

/**
 * A screen shown inside the visit hub; ScreenChangeBannerCollector rechecks the banner on each one.
 */
interface Screen
