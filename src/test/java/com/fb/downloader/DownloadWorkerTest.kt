/*
 * Runs DownloadWorker through a real WorkManager against a local HTTPS server that serves one 50 *
 * 1024 = 51200-byte body. It checks where each file lands in MediaStore and that a completion
 * notification is posted. The nested download() enqueues a one-time request whose input data
 * carries the URL, the file name and the video flag. completed() counts completion notifications
 * across the whole test, so each wait targets the next total. A video is expected under
 * Movies/FBVideos in the video collection, and a picture under Pictures/FBVideos in the images
 * collection.
 */
package com.fb.downloader

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fb.downloader.worker.DownloadWorker
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadWorkerTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Formats each row as "relative_path/name size"; the folder comes back without a trailing
     * slash, hence the added one, e.g. "Movies/FBVideos/clip.mp4 51200".
     */
    private fun names(uri: android.net.Uri) = context.contentResolver.query(uri,
        arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.SIZE), null, null, null
    )!!.use { c -> generateSequence { if (c.moveToNext()) "${c.getString(1)}/${c.getString(0)} ${c.getLong(2)}" else null }.toList() }

    @Test
    fun workManagerRunsTheWorkerWhichDownloadsIntoFbVideosAndNotifies() {
        TestHost.installMediaStore()
        val server = TestHost.httpsServer(mapOf("/clip.mp4" to { TestHost.bytes(50 * 1024) }))
        // Robolectric starts no manifest providers, so the host initializes WorkManager itself.
        WorkManager.initialize(context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        // The input keys KEY_DOWNLOAD_URL, KEY_FILENAME and KEY_IS_VIDEO are the only data the
        // worker gets; the worker itself picks the collection and folder from the flag.
        fun download(name: String, isVideo: Boolean) = WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequest.Builder(DownloadWorker::class.java).setInputData(Data.Builder()
                .putString("KEY_DOWNLOAD_URL", TestHost.url(server, "/clip.mp4"))
                .putString("KEY_FILENAME", name)
                .putBoolean("KEY_IS_VIDEO", isVideo).build()).build())
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Cumulative over the test: the first wait needs 1, the second 2, and the repeat 3.
        fun completed() = notifications.allNotifications.count { it.extras.getString(Notification.EXTRA_TITLE) == "Download completed" }

        download("clip.mp4", true)
        TestHost.waitFor("the video") { completed() == 1 }
        // isVideo true puts the file in the video collection, and 51200 shows the whole body was
        // written.
        assertEquals(listOf("Movies/FBVideos/clip.mp4 51200"), names(MediaStore.Video.Media.EXTERNAL_CONTENT_URI))

        download("clip.jpg", false)
        TestHost.waitFor("the picture") { completed() == 2 }
        // isVideo false puts the same body in the images collection, under Pictures/FBVideos
        // instead.
        assertEquals(listOf("Pictures/FBVideos/clip.jpg 51200"), names(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))

        // The same name again is announced, not fetched again.
        val requests = server.requestCount
        download("clip.mp4", true)
        TestHost.waitFor("the announcement") { completed() == 3 }
        // The request count read just before the repeat must not change, so a name already stored
        // is only announced again.
        assertEquals(requests, server.requestCount)
        server.shutdown()
    }
}
