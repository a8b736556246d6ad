/*
 * Checks the downloaded-videos screen against a media store that holds back its answer until the
 * screen has started. Rows are added through the content resolver as a scanner would add them. The
 * screen is reached from Home's toolbar item, and rows are read after a forced layout of the list.
 * The tests cover which folder is listed, how duration, size and date are shown, tapping a row to
 * play it, and the row menu's rename, delete and share.
 */
package com.fb.downloader

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.activity.LocalPlayerActivity
import com.fb.downloader.activity.VideoManagerActivity
import com.fb.downloader.host.MediaStoreProvider
import android.database.Cursor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

/**
 * Top-level, so the provider that Robolectric creates can reach it; setUp and addVideo each
 * replace it with a closed latch, and openManager opens it.
 */
private var gate = CountDownLatch(1)

@RunWith(RobolectricTestRunner::class)
class VideoManagerTest {
    /**
     * The list is asked for while the screen starts and answered once it has started, as a
     * device's busy media store does (Robolectric's looper could otherwise answer in between).
     */
    class StartedMediaStore : MediaStoreProvider() {
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            // Waits at most five seconds and then answers anyway, so a query that nobody releases
            // is late but not stuck.
            gate.await(5, TimeUnit.SECONDS)
            return super.query(uri, projection, selection, selectionArgs, sortOrder)
        }
    }

    @Before
    fun setUp() {
        gate = CountDownLatch(1)
        // Registers the gated provider under the media authority, so the screen's queries go
        // through the query override above.
        Robolectric.setupContentProvider(StartedMediaStore::class.java, "media")
    }

    /** A video as the device's media scanner leaves it: a row, its bytes and its duration. */
    private fun addVideo(name: String, folder: String, bytes: Int, durationMs: Long): Uri {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // The row is inserted under the primary external volume; the stub provider ignores the
        // volume, so later external queries still see it.
        val uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
            put(MediaStore.Video.Media.DURATION, durationMs)
        })!!
        // Writes the file that the row's _data names; the provider copies its length into the size
        // column at the next query.
        resolver.openOutputStream(uri)!!.use { it.write(ByteArray(bytes)) }
        // Leaves a closed gate for the next screen that is opened.
        gate = CountDownLatch(1)
        return uri
    }

    /** Opens the video manager from Home's toolbar menu, as a user does. */
    private fun openManager(): VideoManagerActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onOptionsItemSelected(RoboMenuItem(R.id.item_download))
        val intent = shadowOf(home).nextStartedActivity
        val manager = Robolectric.buildActivity(VideoManagerActivity::class.java, intent).setup().get()
        // The gate opens only after setup has returned, so the list's answer comes once the screen
        // has started.
        gate.countDown()
        // The wait ends when either rows appear or the empty view shows, because a test may expect
        // either outcome.
        TestHost.waitFor("the list") { list(manager).adapter!!.itemCount > 0 || emptyView(manager).visibility == View.VISIBLE }
        return manager
    }

    private fun list(manager: VideoManagerActivity) = manager.findViewById<RecyclerView>(R.id.recycler_view)!!
    private fun emptyView(manager: VideoManagerActivity) = manager.findViewById<View>(R.id.no_videos_layout)!!
    private fun row(manager: VideoManagerActivity, position: Int): View {
        // The activity is never made visible, so the list gets no layout pass of its own. This
        // forced layout creates and binds holders for the first rows; without it,
        // findViewHolderForAdapterPosition returns null.
        list(manager).measure(0, 0); list(manager).layout(0, 0, 1080, 1920)
        return list(manager).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun chooseFromRowMenu(manager: VideoManagerActivity, position: Int, item: Int) {
        // Opens the row's popup by its menu button, then picks the item from the latest popup
        // window.
        row(manager, position).tap(R.id.btn_menu)
        chooseFromPopupMenu(item)
    }

    @Test
    fun listsTheDownloadedVideosAndPlaysOneOnTap() {
        addVideo("first.mp4", "Movies/FBVideos", 2048, 5_000)
        addVideo("other.mp4", "Movies/Other", 1024, 1_000)
        addVideo("second.mp4", "Movies/FBVideos", 3 * 1024 * 1024, 65_000)
        val manager = openManager()
        // Three rows were added, but only the two in Movies/FBVideos are listed.
        assertEquals(2, list(manager).adapter!!.itemCount)
        // The names are sorted because the test fixes no order.
        val names = (0..1).map { row(manager, it).textOf(R.id.item_name) }.sorted()
        assertEquals(listOf("first.mp4", "second.mp4"), names)
        val second = (0..1).map { row(manager, it) }.single { it.textOf(R.id.item_name) == "second.mp4" }
        // 65,000 ms is one minute five seconds, shown as 01:05, and 3,145,728 bytes shows as 3 MB.
        assertEquals("Duration: 01:05  Size: 3 MB", second.textOf(R.id.item_duration))
        // The date depends on when the row was added, so only its format is checked.
        assertEquals(true, second.textOf(R.id.item_date).matches(Regex("Date \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d (AM|PM)")))

        second.performClick()
        val play = shadowOf(manager).nextStartedActivity
        assertEquals(LocalPlayerActivity::class.java.name, play.component!!.className)
        assertEquals("second.mp4", play.getStringExtra("video_name"))
        // The URI uses the external volume, although the row was inserted under the primary
        // external one.
        assertEquals(true, play.getStringExtra("video_uri")!!.startsWith("content://media/external/video/media/"))
    }

    @Test
    fun withNoDownloadsTheEmptyViewShows() {
        addVideo("other.mp4", "Movies/Other", 1024, 1_000)
        val manager = openManager()
        assertEquals(View.VISIBLE, emptyView(manager).visibility)
        // The list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list(manager).visibility)
    }

    @Test
    fun renameRefusesAnEmptyNameThenRenamesTheEntry() {
        addVideo("first.mp4", "Movies/FBVideos", 2048, 5_000)
        val manager = openManager()
        chooseFromRowMenu(manager, 0, R.id.menu_rename)
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.edit_text)!!
        // The field shows the name without its .mp4 extension.
        assertEquals("first", field.text.toString())
        field.setText("")
        dialog.findViewById<View>(R.id.button_rename)!!.performClick()
        // An empty name brings a toast and leaves the dialog open.
        assertEquals("Please enter name of video!", ShadowToast.getTextOfLatestToast())
        assertEquals(true, dialog.isShowing)
        field.setText("clip")
        dialog.findViewById<View>(R.id.button_rename)!!.performClick()
        assertEquals(false, dialog.isShowing)
        // The extension is added back: clip becomes clip.mp4, both in the row and in the stored
        // DISPLAY_NAME read below.
        TestHost.waitFor("the row") { row(manager, 0).textOf(R.id.item_name) == "clip.mp4" }
        val stored = manager.contentResolver.query(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL),
            arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        assertEquals("clip.mp4", stored)
    }

    @Test
    fun deleteAsksThenRemovesTheEntryAndTheLastRowLeavesTheEmptyView() {
        addVideo("first.mp4", "Movies/FBVideos", 2048, 5_000)
        val manager = openManager()
        chooseFromRowMenu(manager, 0, R.id.menu_delete)
        val confirm = ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Confirming deletes the only row, and the screen then shows the empty view.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestHost.waitFor("the empty view") { emptyView(manager).visibility == View.VISIBLE }
        val left = manager.contentResolver.query(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), null, null, null, null)!!.use { it.count }
        assertEquals(0, left)
    }

    @Test
    fun shareOpensAChooserCarryingTheUri() {
        val uri = addVideo("first.mp4", "Movies/FBVideos", 2048, 5_000)
        val manager = openManager()
        chooseFromRowMenu(manager, 0, R.id.menu_share)
        val chooser = shadowOf(manager).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val streams = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The streams are compared by id, so a different volume segment in the shared URI does not
        // change the result.
        assertEquals(listOf(android.content.ContentUris.parseId(uri)), streams.map { android.content.ContentUris.parseId(it) })
    }
}
