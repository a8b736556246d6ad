// Stand-in for the app-open ad: the ad network's SDK (play-services-ads) is not served here. No
// ad is ever shown, so the listener is told at once that the ad is done.
package com.fb.downloader.util.ads

import android.app.Activity
import com.fb.downloader.App

class AppOpenAdManager {
    val isShowingAd = false

    fun showAdIfAvailable(activity: Activity) {}

    fun showAdIfAvailableWithCallback(activity: Activity, listener: App.OnShowAdCompleteListener) {
        listener.onShowAdComplete()
    }
}
