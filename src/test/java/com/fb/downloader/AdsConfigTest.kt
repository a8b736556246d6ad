/*
 * Checks how the ads repository turns a remote JSON config into the six saved ad slots, served by
 * a local mock HTTP server. The server answers each request with whatever the config variable
 * holds at that moment. Each step changes the body and sets the last-request time to allow or
 * block a new request. The steps share the preferences and the server, so they only make sense in
 * order.
 */
package com.fb.downloader

import com.fb.downloader.repository.AdsManagerRepository
import com.fb.downloader.util.AppPreferences
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsConfigTest {
    /**
     * Slot order is three native, two fullscreen, then one open; the assertions use this order.
     */
    private fun slots() = AppPreferences.INSTANCE.run { listOf(nativeAds1, nativeAds2, nativeAds3, fullAds1, fullAds2, openAds1) }

    @Test
    fun theConfigFillsOrClearsTheSlotsAtMostEveryTenSeconds() {
        var config = """{"isEnable":true,"listAds":[
            {"adsType":2,"isEnable":true,"adsId":"native-1"},{"adsType":2,"isEnable":false,"adsId":"native-2"},
            {"adsType":3,"isEnable":false,"adsId":"full-1"},{"adsType":3,"isEnable":true,"adsId":"full-2"},
            {"adsType":4,"isEnable":false,"adsId":"open-1"},{"adsType":4,"isEnable":true,"adsId":"open-2"}]}"""
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            // The body is read when each request arrives, so reassigning config changes the next
            // response.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(config)
        }
        server.start()
        System.setProperty("ads.config.url", server.url("/ads_config.json").toString())
        // A last-request time of 0 lies outside any ten-second window, so the first refresh does
        // ask the server.
        AppPreferences.INSTANCE.setLastTimeRequest(0)

        runBlocking { AdsManagerRepository.refreshConfigAds() }
        // Disabled entries leave an empty string. native-2 and full-1 are off, so the second
        // native and first fullscreen slots stay empty, and the third native slot has no entry at
        // all.
        assertEquals(listOf("native-1", "", "", "", "full-2", "open-2"), slots())

        // Within ten seconds nothing is asked.
        config = """{"isEnable":false,"listAds":[]}"""
        runBlocking { AdsManagerRepository.refreshConfigAds() }
        // A count of one shows the second refresh never reached the server.
        assertEquals(1, server.requestCount)

        // A config without its master switch changes nothing.
        config = """{"listAds":[{"adsType":2,"isEnable":true,"adsId":"native-9"}]}"""
        // Moving the last request 11 seconds back reopens the window, so this refresh asks again.
        AppPreferences.INSTANCE.setLastTimeRequest(System.currentTimeMillis() - 11_000)
        runBlocking { AdsManagerRepository.refreshConfigAds() }
        assertEquals(2, server.requestCount)
        // The server was asked, as the count of two shows, yet the slots still hold the first
        // config's values.
        assertEquals(listOf("native-1", "", "", "", "full-2", "open-2"), slots())

        // Switched off, every slot is cleared.
        config = """{"isEnable":false,"listAds":[]}"""
        AppPreferences.INSTANCE.setLastTimeRequest(System.currentTimeMillis() - 11_000)
        runBlocking { AdsManagerRepository.refreshConfigAds() }
        // The config arrives with its master switch off, so all six slots become empty strings.
        assertEquals(listOf("", "", "", "", "", ""), slots())
        server.shutdown()
    }
}
