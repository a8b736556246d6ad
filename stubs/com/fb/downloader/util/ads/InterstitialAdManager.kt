// Stand-in for the app's interstitial ads: the ad network's SDK (play-services-ads) is not served
// here. No ad ever loads, and every show goes straight to the callback the screen set.
package com.fb.downloader.util.ads

import android.app.Activity
import android.content.Context

object InterstitialAdManager {
    private var adCallback: Runnable? = null

    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun loadInterstitialAd(activity: Activity) {}

    @JvmStatic
    fun loadExitInterstitialAd(activity: Activity) {}

    /** The action to run once the ad is closed (here: at once); null clears it. */
    @JvmStatic
    fun setAdCallback(callback: Runnable?) {
        adCallback = callback
    }

    @JvmStatic
    fun showInterstitialAd(activity: Activity) {
        adCallback?.run()
    }

    @JvmStatic
    fun showExitInterstitialAd(activity: Activity) {
        adCallback?.run()
    }
}
