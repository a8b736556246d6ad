/*
 * Posts download notifications through the system notification manager, on a low-importance
 * channel that it creates when it is constructed. Each show method notifies under the id the
 * caller passes, so the progress, error and completion of one download replace each other in one
 * notification instead of stacking up. Only the completed notification carries a tap action, a
 * pending intent built per id.
 */
package com.fb.downloader.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.fb.downloader.activity.LocalPlayerActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

/**
 * Download notifications, one per download id: progress while it runs, then the error or the
 * finished file, which opens in the local player when tapped.
 */
class NotificationHelper(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Notification channels exist only from Android O on. Creating a channel whose id already
     * exists does not add a second one, so every new helper can run this.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    private fun builder(title: String) = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_downloader_info)
        .setContentTitle(title)

    fun showProgress(id: Int, progress: Int, max: Int, timeLeft: String, speed: String) {
        // The speed is appended with its unit, so callers pass only the number: "2 min left" and
        // "1.5" read "2 min left, 1.5 MB/s". A negative progress makes the bar indeterminate.
        // Alerting only once keeps the repeated updates silent, and ongoing keeps the notification
        // from being swiped away mid-download.
        manager.notify(id, builder("Downloading...")
            .setContentText("$timeLeft, $speed MB/s")
            .setProgress(max, progress, progress < 0)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build())
    }

    fun showError(id: Int, error: String) {
        manager.notify(id, builder("Download failed").setContentText(error).setAutoCancel(true).build())
    }

    fun showCompleted(id: Int, fileName: String, uri: Uri, isVideo: Boolean) {
        // Videos open in the app's player with the uri passed as a string. Other files go to any
        // app that handles ACTION_VIEW, and that app needs the read grant to open the uri.
        val open = if (isVideo) {
            Intent(context, LocalPlayerActivity::class.java)
                .putExtra("video_uri", uri.toString())
                .putExtra("video_name", fileName)
                .putExtra("play_after_download", false)
        } else {
            Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The download id doubles as the request code, so each download keeps its own pending
        // intent. With one shared code, FLAG_UPDATE_CURRENT would rewrite the extras behind
        // another download's notification.
        val pending = PendingIntent.getActivity(
            context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.notify(id, builder("Download completed")
            .setContentText(fileName)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build())
    }

    private companion object {
        const val CHANNEL_ID = "downloads"
    }
}
