package com.fb.downloader.repository

import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.AppPreferences.INSTANCE as AppPreferences
import com.fb.downloader.util.ads.GoogleAdsManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object AdsManagerRepository {
    // The "ads.config.url" setting points the refresh at another server, such as a local one.
    private val configUrl get() = System.getProperty("ads.config.url",
        "https://storage.example/remote-config/video-downloader/ads_config_prod.json")
    private var refreshIntervalSeconds = 10

    // ensure it refreshes on background thread and safely
    suspend fun refreshConfigAds() = withContext(Dispatchers.IO) {
        try {
            // Any exception is only printed, so callers never see a failed refresh.
            refreshIfNeeded()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshIfNeeded() {
        val lastTime = AppPreferences.lastTimeRequest
        val currentTime = System.currentTimeMillis()

        var isNeedRefresh = true
        // On the first run the timestamp is stored at once and a refresh still happens. So if that
        // download fails, calls in the next 10 s are skipped.
        if (lastTime > 0L) {
            // Integer division truncates to whole seconds, e.g. a 25,900 ms gap gives 25, which
            // meets the 10 s interval. abs keeps the gap positive if the clock moves backwards.
            val timeDifference = Math.abs(currentTime - lastTime) / (1000)
            AppLogger.logInfo("currentTime $timeDifference")
            isNeedRefresh = timeDifference >= refreshIntervalSeconds
        } else AppPreferences.lastTimeRequest = currentTime

        AppLogger.logInfo("isNeedRefresh $isNeedRefresh")
        if (isNeedRefresh) {
            val response = download(configUrl)
            // A failed download leaves the stored ids and timestamp as they were, so the next call
            // retries.
            response?.let {
                // Malformed JSON throws here, and refreshConfigAds catches it.
                val data = Gson().fromJson(response, GoogleAdsManager::class.java)
                applyAdsConfig(data)
                AppLogger.logInfo("response $response")
                AppLogger.logInfo("AppSettings.nativeAds1 ${AppPreferences.nativeAds1}")
                AppLogger.logInfo("AppSettings.nativeAds2 ${AppPreferences.nativeAds2}")
                AppLogger.logInfo("AppSettings.nativeAds3 ${AppPreferences.nativeAds3}")
                AppLogger.logInfo("AppSettings.fullAds1 ${AppPreferences.fullAds1}")
                AppLogger.logInfo("AppSettings.fullAds2 ${AppPreferences.fullAds2}")
                AppLogger.logInfo("AppSettings.openAds1 ${AppPreferences.openAds1}")
            }
        }
    }

    /**
     * Handy function to download content from a remote url
     */
    private fun download(url: String): String? {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()
        try {
            val response = client.newCall(request).execute()
            return response.body?.string()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun applyAdsConfig(manager: GoogleAdsManager) {
        // A missing isEnable leaves every stored id and the timestamp unchanged.
        val isEnable = manager.isEnable ?: return
        val listAds = manager.listAds

        if (!isEnable || listAds.isNullOrEmpty()) {
            // Clear all ads if disabled or no data
            AppPreferences.nativeAds1 = ""
            AppPreferences.nativeAds2 = ""
            AppPreferences.nativeAds3 = ""
            AppPreferences.fullAds1 = ""
            AppPreferences.fullAds2 = ""
            AppPreferences.openAds1 = ""
            // Record when the config was applied
            AppPreferences.lastTimeRequest = System.currentTimeMillis()
            return
        }

        // adsType: 2 = Native, 3 = Fullscreen, 4 = Open
        val fullscreenList = listAds.filter { it.adsType == 3 }
        if (fullscreenList.isNotEmpty()) {
            // Get "fullAds1" safely
            val fullAds1 = fullscreenList.getOrNull(0)
            // Slots follow list order among type-3 entries. A disabled first entry clears fullAds1
            // instead of letting the second entry move up.
            AppPreferences.fullAds1 = if (fullAds1?.isEnable == true) fullAds1.adsId else ""

            // Get "fullAds2" if it exists
            val fullAds2 = fullscreenList.getOrNull(1)
            AppPreferences.fullAds2 = if (fullAds2?.isEnable == true) fullAds2.adsId else ""
        } else {
            // No fullscreen ads found → clear both
            AppPreferences.fullAds1 = ""
            AppPreferences.fullAds2 = ""
        }

        // Open ads: just one → find first enabled, otherwise clear
        val openAd = listAds.firstOrNull { it.adsType == 4 && it.isEnable }
        AppPreferences.openAds1 = openAd?.adsId ?: ""

        // Native ads: clear each slot that is missing or not enabled
        val nativeList = listAds.filter { it.adsType == 2 }
        if (nativeList.isNotEmpty()) {
            // Get "nativeAds1" safely
            val nativeAds1 = nativeList.getOrNull(0)
            AppPreferences.nativeAds1 = if (nativeAds1?.isEnable == true) nativeAds1.adsId else ""

            // Get "nativeAds2" if it exists
            val nativeAds2 = nativeList.getOrNull(1)
            AppPreferences.nativeAds2 = if (nativeAds2?.isEnable == true) nativeAds2.adsId else ""

            // Get "nativeAds3" if it exists
            val nativeAds3 = nativeList.getOrNull(2)
            AppPreferences.nativeAds3 = if (nativeAds3?.isEnable == true) nativeAds3.adsId else ""
        } else {
            AppPreferences.nativeAds1 = ""
            AppPreferences.nativeAds2 = ""
            AppPreferences.nativeAds3 = ""
        }
        // Mark as processed
        AppPreferences.lastTimeRequest = System.currentTimeMillis()
    }


}
