/*
 * Drives the app's video player screens under Robolectric and checks the DKPlayer view's play
 * state, its title and where each back press leads. Each test registers its URI with playable so
 * the shadow media player can prepare it. It then builds the activity with its extras, runs the
 * main looper and finds the view with player. The first back press only leaves full screen and the
 * second closes the screen; for the local player, the play_after_download extra also decides
 * whether Home is started.
 */
package com.fb.downloader

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.activity.LocalPlayerActivity
import com.fb.downloader.activity.RemotePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.FullScreenActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.LocalPlayerActivity as OlderLocalPlayerActivity
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Reads the title shown by DKPlayer's controller, found by the controller library's view id
     * from the decor view.
     */
    private fun title(activity: android.app.Activity) = activity.window.decorView
        .findViewById<TextView>(xyz.doikki.videocontroller.R.id.title)!!.text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLocalPlayerPlaysTheVideoFullScreenAndBackLeavesThroughTheAd() {
        val uri = "content://media/external/video/media/7"
        // Gives the shadow media player a ten-second source that prepares with no delay; without
        // it, this URI is unknown to the shadow.
        playable(uri)
        val controller = Robolectric.buildActivity(LocalPlayerActivity::class.java, Intent()
            .putExtra("video_uri", uri).putExtra("video_name", "clip.mp4")).setup()
        val activity = controller.get()
        idle()
        val video = player(activity)
        assertEquals(true, video.isFullScreen)
        assertEquals(VideoView.STATE_PLAYING, video.currentPlayState)
        assertEquals("clip.mp4", title(activity))

        // A lifecycle pause pauses playback, but resume alone is not enough: the looper must run
        // before the state is back to playing.
        controller.pause()
        assertEquals(VideoView.STATE_PAUSED, video.currentPlayState)
        controller.resume()
        idle()
        assertEquals(VideoView.STATE_PLAYING, video.currentPlayState)

        // Back first only leaves full screen; the next back leaves through the ad.
        activity.onBackPressed()
        // Both values are checked in one assertion: full screen is off and the activity is still
        // open.
        assertEquals(listOf(false, false), listOf(video.isFullScreen, activity.isFinishing))
        activity.onBackPressed()
        assertEquals(true, activity.isFinishing)
        // No activity is started, unlike the play_after_download case below, which opens Home.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        controller.destroy()
        // Destroying the activity returns the player to idle.
        assertEquals(VideoView.STATE_IDLE, video.currentPlayState)
    }

    @Test
    fun openedAfterADownloadBackReturnsHome() {
        val uri = "content://media/external/video/media/8"
        playable(uri)
        val activity = Robolectric.buildActivity(LocalPlayerActivity::class.java, Intent()
            .putExtra("video_uri", uri).putExtra("video_name", "clip.mp4").putExtra("play_after_download", false)).setup().get()
        activity.onBackPressed()
        assertEquals(false, activity.isFinishing)
        activity.onBackPressed()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun theRemotePlayerStreamsTheUrlTitledVideoTitleWithoutAName() {
        val url = "https://video.example/clip.mp4"
        playable(url)
        val activity = Robolectric.buildActivity(RemotePlayerActivity::class.java, Intent().putExtra("video_url", url)).setup().get()
        idle()
        // With no name extra, the title falls back to the text Video Title.
        assertEquals("Video Title", title(activity))
        assertEquals(VideoView.STATE_PLAYING, player(activity).currentPlayState)
        activity.onBackPressed()
        assertEquals(listOf(false, false), listOf(player(activity).isFullScreen, activity.isFinishing))
        // After full screen is left, a click on the controller's back button finishes the screen.
        activity.findViewById<android.view.View>(xyz.doikki.videocontroller.R.id.back)!!.performClick()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun openedWithoutAVideoEachPlayerClosesOnBack() {
        listOf(LocalPlayerActivity::class.java, RemotePlayerActivity::class.java,
            OlderLocalPlayerActivity::class.java, FullScreenActivity::class.java).forEach {
            val activity = Robolectric.buildActivity(it, Intent()).setup().get()
            activity.onBackPressed()
            // The class name is the assertion message, so a failure names the screen that stayed
            // open.
            assertEquals(it.name, true, activity.isFinishing)
        }
    }
}
