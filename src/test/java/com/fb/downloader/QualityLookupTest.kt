/*
 * Checks that the quality dialog, given a video id, fetches the video page and both file sizes
 * over HTTPS, and fills its texts as answers arrive or time runs out. TestHost.httpsServer stands
 * in for Facebook on port 443 and answers by path, and each test reads the dialog's views after
 * showDialog.
 */
package com.fb.downloader

import android.os.Looper
import android.view.View
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.dialog.ChooseQualityDialog
import com.fb.downloader.f.FacebookVideo
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

/** A quality dialog built with a video id looks up HD and the sizes on Facebook (here: port 443 of this machine). */
@RunWith(RobolectricTestRunner::class)
class QualityLookupTest {
    /**
     * Shows the dialog for an SD video with id 42 and returns its view once the looper has run the
     * fragment transaction.
     */
    private fun showDialog(home: HomeActivity, sdUrl: String): View {
        val sd = FacebookVideo(sdUrl, "videosd42", "mp4", "Ready", true, "42")
        ChooseQualityDialog.newInstanceWithId(sd, true, true, "42").show(home.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return home.shown(ChooseQualityDialog::class.java)!!.requireView()
    }

    @Test
    fun theHdLinkAndTheSizesArriveLater() {
        lateinit var base: String
        // The page gives the SD link in an og:video meta tag and the HD link in a
        // playable_url_quality_hd field; the files are 20 KiB and 3 MiB.
        val server = TestHost.httpsServer(mapOf(
            "/video/video.php?v=42" to { MockResponse().setBody("<meta property=\"og:video\" content=\"$base/sd.mp4\" />" +
                "\"playable_url_quality_hd\":\"$base/hd.mp4\"") },
            "/sd.mp4" to { TestHost.bytes(20 * 1024) },
            "/hd.mp4" to { TestHost.bytes(3 * 1024 * 1024) },
        ), port = 443)
        base = "https://www.facebook.com"
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dialog = showDialog(home, "$base/sd.mp4")
        assertEquals("Fetching HD Video", dialog.textOf(R.id.txtSizeHD))
        // The expected texts show that sizes are divided by 1024 and printed with two decimals: 3
        // * 1024 * 1024 bytes gives 3.00 MB, and 20 * 1024 gives 20.00 KB.
        TestHost.waitFor("the HD size") { dialog.textOf(R.id.txtSizeHD) == "3.00 MB" }
        assertEquals("20.00 KB", dialog.textOf(R.id.txtSizeSD))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.progress_load)!!.visibility)
        server.shutdown()
    }

    @Test
    fun withNoAnswerInTenSecondsHdIsNotAvailable() {
        // Neither the page nor the SD file ever answers.
        val server = TestHost.httpsServer(mapOf(
            "/video/video.php?v=42" to { MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE) },
            "/sd.mp4" to { MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE) },
        ), port = 443)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dialog = showDialog(home, "https://www.facebook.com/sd.mp4")
        // Nine seconds of looper time is not enough, and one more turns the HD text to Not
        // Available, so the cutoff lies between nine and ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals("Fetching HD Video", dialog.textOf(R.id.txtSizeHD))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Not Available", dialog.textOf(R.id.txtSizeHD))
        // With no size received, the SD text keeps the status string passed to FacebookVideo.
        assertEquals("Ready", dialog.textOf(R.id.txtSizeSD))
        server.shutdown()
    }
}
