/*
 * Covers the screens imported from the videodownloader package: splash, home, video manager, exit
 * screen and three players. Each screen is built with Robolectric from the intent the previous one
 * started. addVideo() writes a small video into the media store under Movies/FBVideos and returns
 * its file, which the manager then lists, plays, renames and deletes. next() waits for a screen to
 * start another, and rows() waits for the manager's list before laying it out. Player checks call
 * playable() with the URL before the player activity is built, then read its state through
 * player() once the looper has idled.
 */
package com.fb.downloader

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fb.downloader.dialog.BrowserTutorialFragment
import com.fb.downloader.dialog.DownloadTutorialFragment
import com.fb.downloader.dialog.RateDialogFragment
import com.fb.downloader.util.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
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
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.ExitActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.FullScreenActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.HomeActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.LocalPlayerActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.SplashActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.VideoManagerActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.PlayerVideoActivity
import xyz.doikki.videoplayer.player.VideoView

/** The older version's screens, which only start each other. */
@RunWith(RobolectricTestRunner::class)
class OlderVersionTest {
    /** A downloaded video in Movies/FBVideos, as the media store holds it; returns its file. */
    private fun addVideo(name: String): File {
        // Inserts into the primary external video volume with a trailing-slash folder and writes
        // 2048 zero bytes through the returned URI. It then reads the DATA column to get the file
        // on disk that the manager's rename and delete act on.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/FBVideos/")
        })!!
        resolver.openOutputStream(uri)!!.use { it.write(ByteArray(2048)) }
        return resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); File(it.getString(0)) }
    }

    private fun next(activity: android.app.Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // next rather than asked for again.
        TestHost.waitFor("the next screen") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun rows(manager: VideoManagerActivity): RecyclerView {
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The adapter is attached after setup returns, so the wait comes first; laying the list
        // out on 1080 x 1920 then creates the view holders tests read.
        TestHost.waitFor("the list") { list.adapter != null }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun splashOpensHomeWhoseDownloadsListTheVideosThatPlayInTheOldPlayer() {
        TestHost.installMediaStore()
        val file = addVideo("clip.mp4")
        // The splash may start home after setup has returned, hence next(); it also finishes
        // itself.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toHome = next(splash)
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        assertEquals(true, splash.isFinishing)

        // Home built from the splash's intent keeps the title Fb Downloader. Its download item
        // starts VideoManagerActivity, which lists clip.mp4 from the media store.
        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
        assertEquals("Fb Downloader", home.toolbar.title)
        home.onOptionsItemSelected(RoboMenuItem(R.id.item_download))
        val manager = Robolectric.buildActivity(VideoManagerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val row = rows(manager).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("clip.mp4", row.textOf(R.id.item_name))

        // Clicking the row starts LocalPlayerActivity. The file's URI is made playable before the
        // player is built, so once idled it is playing.
        row.performClick()
        val toPlayer = shadowOf(manager).nextStartedActivity
        assertEquals(LocalPlayerActivity::class.java.name, toPlayer.component!!.className)
        playable(android.net.Uri.fromFile(file).toString())
        val activity = Robolectric.buildActivity(LocalPlayerActivity::class.java, toPlayer).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VideoView.STATE_PLAYING, player(activity).currentPlayState)
        // The first back is taken by the player, leaving it neither full screen nor finishing;
        // only the second back finishes the activity.
        activity.onBackPressed()
        assertEquals(listOf(false, false), listOf(player(activity).isFullScreen, activity.isFinishing))
        activity.onBackPressed()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun homeStartedWithALinkFillsTheFieldAndSwitchesPagesTitlesAndTutorialsAndBackReturnsToTheFirstPage() {
        val link = "https://www.facebook.com/watch/?v=909090"
        // A CLIPBOARD action with a url extra fills editTextLink; the wait allows the field to be
        // set after setup.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent("CLIPBOARD").putExtra("url", link)).setup().get()
        TestHost.waitFor("the link in the field") { home.findViewById<EditText>(R.id.editTextLink)?.text.toString() == link }
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        // Exactly one download tutorial is added, and understand clears its first-open flag.
        assertEquals(1, home.supportFragmentManager.fragments.count { it is DownloadTutorialFragment })
        home.shown(DownloadTutorialFragment::class.java)!!.requireView().tap(R.id.btn_understand)
        assertEquals(false, AppPreferences.INSTANCE.isTheFirstOpenFbFragment())

        val navigation = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        navigation.selectedItemId = R.id.navigation_browser
        idle()
        assertEquals(1, home.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem)
        assertEquals("Browser", home.toolbar.title)
        // Selecting browser moves to page 1, titles it Browser and shows the browser tutorial.
        assertEquals(true, home.shown(BrowserTutorialFragment::class.java) != null)

        navigation.selectedItemId = R.id.navigation_setting
        idle()
        assertEquals("Setting", home.toolbar.title)
        // Back from Setting goes to page 0 with the home title. The download tutorial, already
        // understood, is not added again.
        home.onBackPressed()
        idle()
        assertEquals(0, home.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem)
        assertEquals("Fb Downloader", home.toolbar.title)
        assertEquals(0, home.supportFragmentManager.fragments.count { it is DownloadTutorialFragment })
    }

    @Test
    fun theExitPathEndsInTheOldExitScreenWhichClosesAfterTwoSeconds() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // showExitDialog(true) shows the rate dialog at once. Closing it finishes home and starts
        // ExitActivity, which then closes between 1.9 s and 2.1 s.
        home.showExitDialog(true)
        shadowOf(Looper.getMainLooper()).idle()
        home.shown(RateDialogFragment::class.java)!!.requireView().tap(R.id.img_close)
        assertEquals(true, home.isFinishing)
        val toExit = shadowOf(home).nextStartedActivity
        assertEquals(ExitActivity::class.java.name, toExit.component!!.className)
        val exit = Robolectric.buildActivity(ExitActivity::class.java, toExit).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(false, exit.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(true, exit.isFinishing)
    }

    @Test
    fun theManagerShowsAGridAndRenamesAndDeletesTheFiles() {
        TestHost.installMediaStore()
        val file = addVideo("first.mp4")
        val manager = Robolectric.buildActivity(VideoManagerActivity::class.java).setup().get()
        var list = rows(manager)
        val toggle = RoboMenuItem(R.id.item_change_layout)
        // The change-layout item switches the list to a grid and back. rows() runs again after
        // each switch so the rebuilt list is laid out before it is read.
        manager.onOptionsItemSelected(toggle)
        list = rows(manager)
        assertEquals(true, list.layoutManager is GridLayoutManager)
        val cell = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("first.mp4", cell.textOf(R.id.grid_name))
        // A grid cell starts the player with video_uri set to the file's path, not a content URI.
        cell.performClick()
        assertEquals(file.path, shadowOf(manager).nextStartedActivity.getStringExtra("video_uri"))
        manager.onOptionsItemSelected(toggle)
        list = rows(manager)
        assertEquals(false, list.layoutManager is GridLayoutManager)

        // A name that another file in the folder has is refused, and neither file changes.
        val other = File(file.parentFile, "taken.mp4").apply { writeText("other") }
        // taken.mp4 sits beside first.mp4, and typing taken maps to that name. The rename is
        // refused with the retry toast, and both files keep their contents.
        list.findViewHolderForAdapterPosition(0)!!.itemView.tap(R.id.btn_menu)
        chooseFromPopupMenu(R.id.menu_rename)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text)!!.setText("taken")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_rename)!!.performClick()
        assertEquals("Cannot rename video. Please retry!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(true, "other"), listOf(file.exists(), other.readText()))

        list.findViewHolderForAdapterPosition(0)!!.itemView.tap(R.id.btn_menu)
        chooseFromPopupMenu(R.id.menu_rename)
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.edit_text)!!
        // The field is prefilled with the name without its extension. Entering clip renames
        // first.mp4 to clip.mp4 on disk, and the list shows the new name.
        assertEquals("first", field.text.toString())
        field.setText("clip")
        dialog.findViewById<View>(R.id.button_rename)!!.performClick()
        assertEquals("Rename successfully!", ShadowToast.getTextOfLatestToast())
        val renamed = File(file.parentFile, "clip.mp4")
        assertEquals(listOf(false, true), listOf(file.exists(), renamed.exists()))
        list = rows(manager)
        assertEquals("clip.mp4", list.findViewHolderForAdapterPosition(0)!!.itemView.textOf(R.id.item_name))

        list.findViewHolderForAdapterPosition(0)!!.itemView.tap(R.id.btn_menu)
        // Delete asks for confirmation; the positive button removes the file, and once the looper
        // runs the empty-state layout is visible.
        chooseFromPopupMenu(R.id.menu_delete)
        (ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, renamed.exists())
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.no_videos_layout)!!.visibility)
    }

    @Test
    fun theFullScreenAndStreamPlayersPlayTheUrl() {
        val url = "https://video.example/clip.mp4"
        // FullScreenActivity starts the URL playing in full screen with the title Video Title.
        // Back first only leaves full screen, and the controller's back view then finishes the
        // activity.
        playable(url)
        val full = Robolectric.buildActivity(FullScreenActivity::class.java, Intent().putExtra("video_url", url)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VideoView.STATE_PLAYING, player(full).currentPlayState)
        assertEquals(true, player(full).isFullScreen)
        assertEquals("Video Title", full.window.decorView.textOf(xyz.doikki.videocontroller.R.id.title))
        full.onBackPressed()
        assertEquals(listOf(false, false), listOf(player(full).isFullScreen, full.isFinishing))
        full.findViewById<View>(xyz.doikki.videocontroller.R.id.back)!!.performClick()
        assertEquals(true, full.isFinishing)

        // PlayerVideoActivity hands the URL to the platform VideoView and shows a dialog until the
        // prepared callback, which hides it and starts playback.
        val stream = Robolectric.buildActivity(PlayerVideoActivity::class.java, Intent().putExtra("video_url", url)).setup().get()
        val video = stream.findViewById<android.widget.VideoView>(R.id.videoViewStream)!!
        assertEquals(url, shadowOf(video).videoURIString)
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
        shadowOf(video).onPreparedListener.onPrepared(null)
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertEquals(true, video.isPlaying)

        val failing = Robolectric.buildActivity(PlayerVideoActivity::class.java, Intent().putExtra("video_url", url)).setup().get()
        // An error callback also hides the dialog, so a failed stream does not leave it showing.
        shadowOf(failing.findViewById<android.widget.VideoView>(R.id.videoViewStream)!!).onErrorListener.onError(null, 1, 0)
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}
