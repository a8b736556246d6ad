// Stand-in for native ads: the ad network's SDK (play-services-ads) is not served here. No ad ever
// loads, so the ad containers stay empty.
package com.fb.downloader.util.ads

import android.app.Activity
import android.view.View

object NativeAdLoader {
    @JvmStatic
    fun loadNativeAd(activity: Activity?, adView: View?, templateLayout: String, showMedia: Boolean) {}
}
