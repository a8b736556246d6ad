/*
 * Drives downloads end to end through HomeActivity against a local HTTPS server that serves a
 * video page and SD, HD and failing files. It then checks three things: the raw media database,
 * the videos the content resolver shows, and the posted notifications. Each step submits a page
 * link, waits for the quality dialog through qualityDialog, taps a card and polls for a
 * notification. All steps share one server, one HomeActivity and the downloader's accumulated
 * state. Counts of completions and rows therefore build on earlier steps, and the steps must keep
 * their order.
 */
package com.fb.downloader

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.view.View
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.activity.LocalPlayerActivity
import com.fb.downloader.activity.RemotePlayerActivity
import com.fb.downloader.dialog.ChooseQualityDialog
import com.fb.downloader.f.FacebookVideo
import com.fb.downloader.worker.VideoDownloader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private lateinit var server: MockWebServer
    private lateinit var home: HomeActivity
    /**
     * Incremented by the /gone.mp4 handler each time it runs; only the request made while it is
     * still 0 gets a body, so every later request gets the 404.
     */
    private var goneRequests = 0

    @Before
    fun setUp() {
        TestHost.installMediaStore()
        // Assigned only once the server's URL is known. page() reads it when a handler runs rather
        // than when the map is built, so no handler may run before that assignment.
        lateinit var base: String
        // The og:video meta tag carries the SD link and the script JSON carries the HD link under
        // playable_url_quality_hd; sd picks the SD path, so /fb/gone points SD at /gone.mp4 while
        // HD stays /hd.mp4.
        fun page(sd: String) = MockResponse().setBody("<html><head><meta property=\"og:video\" content=\"$base$sd\" />" +
            "<script>{\"playable_url_quality_hd\":\"$base/hd.mp4\"}</script></head></html>")
        server = TestHost.httpsServer(mapOf(
            "/fb/video" to { page("/sd.mp4") },
            "/fb/gone" to { page("/gone.mp4") },
            "/sd.mp4" to { TestHost.bytes(20 * 1024) },
            "/hd.mp4" to { TestHost.bytes(300 * 1024) },
            // Measured while the page is read, gone when the download starts.
            "/gone.mp4" to { if (goneRequests++ == 0) TestHost.bytes(20 * 1024) else MockResponse().setResponseCode(404) },
        ))
        base = TestHost.url(server, "")
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Submits the link and polls until the quality dialog's view is on screen, then returns that
     * view for the caller to tap a card or a button in.
     */
    private fun qualityDialog(path: String): View {
        home.submit(TestHost.url(server, path))
        TestHost.waitFor("the quality dialog") { home.shown(ChooseQualityDialog::class.java)?.view?.isShown == true }
        return home.shown(ChooseQualityDialog::class.java)!!.requireView()
    }

    /** Every row of the MediaStore stand-in, pending ones too: name, folder, size, pending. */
    private fun rows(): List<List<String>> {
        // Reads media.db read-only straight from disk instead of through the resolver, so rows
        // with is_pending 1 are listed too; each column comes back as a string, with null turned
        // into an empty string.
        val db = SQLiteDatabase.openDatabase(home.getDatabasePath("media.db").path, null, SQLiteDatabase.OPEN_READONLY)
        return db.rawQuery("SELECT _display_name, relative_path, _size, is_pending FROM files", null).use { c ->
            generateSequence { if (c.moveToNext()) (0..3).map { c.getString(it) ?: "" } else null }.toList()
        }.also { db.close() }
    }

    /**
     * Formats each external video as "name size", e.g. "videosd123.mp4 20480"; a queued file's
     * pending row does not appear here, which is how the test tells queued from finished files.
     */
    private fun visibleVideos() = home.contentResolver.query(
        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL),
        arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE), null, null, null
    )!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) + " " + c.getLong(1) else null }.toList() }

    private fun notifications(): List<Notification> =
        shadowOf(home.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Notifications pile up over the whole test, so callers wait for the next expected total
     * rather than for any match.
     */
    private fun titled(title: String) = notifications().filter { it.extras.getString(Notification.EXTRA_TITLE) == title }

    // One test: the downloader and its Fetch live for the whole process, as on a device.
    @Test
    fun qualitiesAreDownloadedIntoMoviesFbVideosAndAnnounced() {
        // The tap queues at once: right after it there is one row, in Movies/FBVideos with
        // is_pending 1, and no visible video yet.
        qualityDialog("/fb/video").tap(R.id.cardSD)
        assertEquals("Added to Download Queue: Check Notification", ShadowToast.getTextOfLatestToast())
        val pending = rows().single()
        assertEquals(listOf("Movies/FBVideos", "1"), listOf(pending[1], pending[3]))
        assertEquals(emptyList<String>(), visibleVideos())
        // The SD body is 20 * 1024 = 20480 bytes, so once done the visible entry must read
        // "videosd<digits>.mp4 20480".
        TestHost.waitFor("the SD download") { titled("Download completed").size == 1 }
        val sd = visibleVideos().single()
        assertEquals(true, sd.matches(Regex("videosd\\d+\\.mp4 20480")))
        // The completion notification's content intent opens LocalPlayerActivity, with video_name
        // equal to the stored display name.
        val open = shadowOf(titled("Download completed").single().contentIntent).savedIntent
        assertEquals(LocalPlayerActivity::class.java.name, open.component!!.className)
        assertEquals(sd.substringBefore(' '), open.getStringExtra("video_name"))

        qualityDialog("/fb/video").tap(R.id.cardHD)
        TestHost.waitFor("the HD download") { titled("Download completed").size == 2 }
        // HD is 300 * 1024 = 307200 bytes; the completion count is now 2 because the SD
        // notification stays.
        assertEquals(true, visibleVideos().any { it.matches(Regex("videohd\\d+\\.mp4 307200")) })

        // A failed transfer is announced and only its own entry goes.
        qualityDialog("/fb/gone").tap(R.id.cardSD)
        // Three rows while the failing transfer is queued: the two finished files plus its pending
        // entry.
        assertEquals(3, rows().size)
        TestHost.waitFor("the error") { titled("Download failed").isNotEmpty() }
        assertEquals("REQUEST_NOT_SUCCESSFUL", titled("Download failed").single().extras.getString(Notification.EXTRA_TEXT))
        // After the 404 the failure text is REQUEST_NOT_SUCCESSFUL and the rows drop back to 2, so
        // only the failed entry was removed.
        assertEquals(2, rows().size)
        assertEquals(2, visibleVideos().size)

        // A file already downloaded is announced again, not fetched again.
        val requests = server.requestCount
        // Reuses the finished SD file's name without .mp4. The third completion is asserted with
        // no wait, so the repeat is announced synchronously, with no new row and no request to the
        // server.
        VideoDownloader.INSTANCE.startDownload(FacebookVideo(TestHost.url(server, "/sd.mp4"), sd.substringBefore(".mp4"), "mp4", "", false, null))
        assertEquals(3, titled("Download completed").size)
        assertEquals(2, rows().size)
        assertEquals(requests, server.requestCount)

        // Watch streams the SD link.
        val dialog = qualityDialog("/fb/video")
        // Watch downloads nothing: it starts RemotePlayerActivity with the SD URL and a name
        // beginning with videosd.
        dialog.tap(R.id.butWatch)
        val watch = shadowOf(home).nextStartedActivity
        assertEquals(RemotePlayerActivity::class.java.name, watch.component!!.className)
        assertEquals(TestHost.url(server, "/sd.mp4"), watch.getStringExtra("video_url"))
        assertEquals(true, watch.getStringExtra("video_name")!!.startsWith("videosd"))

        // Without a network nothing is queued.
        shadowOf(home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // Taps the dialog still open from the Watch step; with no active network the tap only
        // toasts, and the row count stays 2.
        dialog.tap(R.id.cardSD)
        assertEquals("No internet connection. Please try again after active network!", ShadowToast.getTextOfLatestToast())
        assertEquals(2, rows().size)
    }
}
