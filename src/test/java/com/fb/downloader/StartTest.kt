/*
 * Checks the launch path: the splash screen waits, then opens Home, whose pager has three pages
 * and whose action bar shows the app's title.
 */
package com.fb.downloader

import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.activity.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherWaitsThenOpensHomeWithItsThreePages() {
        // Points the ads config at a local port, so starting does not depend on a remote server.
        System.setProperty("ads.config.url", "http://127.0.0.1:9/ads_config.json")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After one second of looper time, the splash has started nothing yet.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity())

        var next: android.content.Intent? = null
        // Polls for up to 20 seconds of wall time and keeps the intent the splash started; the
        // splash must be finishing by then.
        TestHost.waitFor("the next screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        assertEquals(true, splash.isFinishing)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val pager = home.findViewById<ViewPager2>(R.id.viewPager)!!
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals("Fb Downloader", home.supportActionBar!!.title)
    }
}
