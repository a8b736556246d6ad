package com.fb.downloader.util.ads

/**
 * The remote ads config as JSON gives it: a master switch and the ad slots, each with its type
 * (2 = Native, 3 = Fullscreen, 4 = Open), its switch and its ad unit id.
 */
data class GoogleAdsManager(val isEnable: Boolean?, val listAds: List<AdsItem>?) {
    data class AdsItem(val adsType: Int, val isEnable: Boolean, val adsId: String)
}
