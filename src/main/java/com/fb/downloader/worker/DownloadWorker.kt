/*
 * Downloads one file from a URL into shared storage as a MediaStore row and reports its progress
 * through notifications. doWork reads the URL, file name and video flag from the input data. If
 * the file or a row with that name already exists, it shows a completed notification and returns;
 * otherwise it inserts a row under Movies/FBVideos for videos or Pictures/FBVideos for anything
 * else. The new row's URI is the target of a Fetch request, and a listener added after enqueueing
 * drives the progress, error and completion notifications. getForegroundInfoAsync supplies the
 * ongoing notification WorkManager shows while the worker runs in the foreground.
 */
package com.fb.downloader.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.fb.downloader.util.AppLogger
import com.google.common.util.concurrent.ListenableFuture
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.text.DecimalFormat
import java.util.Random

class DownloadWorker(val context: Context, private val workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Built on the first access through notifier.value and then shared by the early-return paths
     * and every listener callback of this worker.
     */
    private val notifier = lazy { NotificationHelper(context) }
    /**
     * Each worker builds its own configuration with a limit of three concurrent downloads and asks
     * Fetch for an instance matching it.
     */
    private val fetchConfig: FetchConfiguration = FetchConfiguration.Builder(context).setDownloadConcurrentLimit(3).build()
    private val fetch: Fetch = Fetch.getInstance(fetchConfig)
    /**
     * Formats speed with at most one decimal place, e.g. 1.26 gives "1.3" and 2.0 gives "2".
     */
    private var sizeFormat = DecimalFormat("#.#")

    @Throws(IOException::class)
    override fun doWork(): Result {
        val isVideo = workerParams.inputData.getBoolean("KEY_IS_VIDEO", false)
        // URL and file name are required inputs; if either key is missing, the !! throws
        // NullPointerException out of doWork.
        val url = Uri.parse(workerParams.inputData.getString("KEY_DOWNLOAD_URL")!!)
        val fileName: String = workerParams.inputData.getString("KEY_FILENAME")!!

        val resolver = applicationContext.contentResolver

        //FINDING AND INSERTING CONTENT VALUES
        val cv = ContentValues()
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        cv.put(MediaStore.MediaColumns.TITLE, fileName)
        // The MIME type is guessed from the file name's extension and is null when the extension
        // is not recognised.
        cv.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(fileName))

        val file: Uri

        // Before Q the file is created on disk first and its absolute path is stored in DATA; from
        // Q on, the row is placed through RELATIVE_PATH and marked pending instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath + "/FBVideos/"
            val rootDir = File(saveDir)

            val rootDirPicture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/FBVideos/"
            val rootDirtPicture = File(rootDirPicture)

            // The else branch is taken both for non-video files and for videos whose Movies folder
            // already exists.
            if (isVideo && !rootDir.exists()) {
                rootDir.mkdirs()
            } else if (!rootDirtPicture.exists()) {
                rootDirtPicture.mkdirs()
            }

            val path = if (isVideo) rootDir.resolve(fileName) else rootDirtPicture.resolve(fileName)
            // createNewFile returns false when the file already exists, which is treated as an
            // earlier download: a completed notification with a random id points at the existing
            // file and nothing is fetched.
            if (!path.createNewFile()) {
                notifier.value.showCompleted(Random().nextInt(), fileName, Uri.fromFile(path), isVideo)
                return Result.success()
            }
            cv.put(MediaStore.MediaColumns.DATA, path.toString())
            file = resolver.insert(if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)!!
        } else {
            // On Q and later, rows go into the "external_primary" volume of the video or image
            // collection.
            val contentUri = if (isVideo) MediaStore.Video.Media.getContentUri("external_primary") else MediaStore.Images.Media.getContentUri("external_primary")
            // IS_PENDING 1 keeps the row hidden from other apps until onCompleted sets it back to
            // 0.
            cv.put(MediaStore.MediaColumns.IS_PENDING, 1)
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, (if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + "/FBVideos")
            val selection = "${MediaStore.MediaColumns.DISPLAY_NAME} = ?"
            // Any row in the collection with the same DISPLAY_NAME counts as already downloaded,
            // whatever folder it is in.
            val cursor = resolver.query(contentUri, null, selection, arrayOf(fileName), null, null)

            if (cursor != null && cursor.count > 0) {
                Log.d("!!!!", "already downloaded")
                cursor.moveToFirst()
                val videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                // Only the first match is used, and its URI is rebuilt on EXTERNAL_CONTENT_URI for
                // the notification.
                val uri = ContentUris.withAppendedId(if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, videoId)

                notifier.value.showCompleted(Random().nextInt(), fileName, uri, isVideo)
                cursor.close()
                return Result.success()
            }
            Log.d("!!!!", "not downloaded")

            file = resolver.insert(contentUri, cv)!!
            cursor?.close()
        }

        //PROGRESS LISTENING ONLY FOR FILES THAT ARE NEWLY PLACED FOR DOWNLOAD
        val clcv = cv
        val resolverClosure = resolver

        // Fetch writes the body straight into the inserted row's content URI rather than to a file
        // path.
        val request = Request(url.toString(), file)
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL

        // Both enqueue callbacks only log the request or the error; failures during the download
        // arrive through the listener below.
        fetch.enqueue(request, { logRequest(it) }, { logDownload(it) })

        // The listener is registered on the whole Fetch instance, so it receives events for every
        // download there; only onProgress compares ids with this request.
        fetch.addListener(object : FetchListener {
            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                AppLogger.logDebug("onStarted")
            }

            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                AppLogger.logDebug("onError")
                notifier.value.showError(download.id, error.name)
                // The inserted row is deleted on error, so a failed download leaves no partial
                // entry behind.
                resolverClosure.delete(file, null, null)
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                AppLogger.logDebug("onProgress: downloadedBytesPerSecond = $downloadedBytesPerSecond etaInMilliSeconds = $etaInMilliSeconds")
                if (request.id == download.id) {
                    AppLogger.logDebug("onProgress: request.id = ${request.id} download.id = ${download.id}")
                    val progress = download.progress

                    // Example: 125000 ms gives 125 s, shown as "2m 5s left". 60 s stays "60s left"
                    // because the test is strictly greater than 60.
                    val etaInSeconds = etaInMilliSeconds / 1000//CONVERTING MILLISECONDS TO SECONDS
                    val sb = StringBuilder()
                    if (etaInSeconds > 60L) {
                        sb.append("" + (etaInSeconds / 60L) + "m ${etaInSeconds % 60}s left")
                    } else {
                        sb.append("" + etaInSeconds + "s left")
                    }

                    val mbPerSecond =
                            sizeFormat.format(downloadedBytesPerSecond / (1024f * 1024f))
                    // The maximum of 100 matches Fetch's progress percentage, and the notification
                    // id is the download id.
                    notifier.value.showProgress(
                            download.id,
                            progress,
                            100,
                            sb.toString(),
                            mbPerSecond
                    )
                }
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
                AppLogger.logDebug("onDownloadBlockUpdated")
            }

            override fun onAdded(download: Download) {
                AppLogger.logDebug("onAdded")
            }

            override fun onWaitingNetwork(download: Download) {
                AppLogger.logDebug("onWaitingNetwork")
            }

            override fun onCancelled(download: Download) {
                AppLogger.logDebug("onCancelled")
            }

            override fun onRemoved(download: Download) {
                AppLogger.logDebug("onRemoved")
            }

            override fun onDeleted(download: Download) {
                AppLogger.logDebug("onDeleted")
            }

            override fun onPaused(download: Download) {
            }

            override fun onCompleted(download: Download) {
                AppLogger.logDebug("onCompleted")

                // Only the Q-and-later path inserted the row with IS_PENDING, so only there is it
                // cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    clcv.clear()
                    clcv.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    resolverClosure.update(file, clcv, null, null)
                }

                // Uses download.id, the same id passed to the progress notifications, together
                // with the inserted row's URI.
                notifier.value.showCompleted(download.id, fileName, file, isVideo)
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                AppLogger.logDebug("onQueued")
            }
        })
        // Returns success without waiting for the download; its outcome is reported only through
        // the listener callbacks.
        return Result.success()
    }

    // Foreground notification shown while the worker runs
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val notificationId = 1337
        val notificationChannelId = "FB VideoDownloader"

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            // This string is passed as the channel id, and the builder below uses the same
            // literal, so the notification is posted to this channel.
            val descriptionText = "88"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(descriptionText, name, importance)

            //SKIP THE DEFAULT SOUND
            mChannel.setSound(null, null)

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(mChannel)
        }

        val builder = NotificationCompat.Builder(context, "88")
                .setSmallIcon(R.drawable.ic_fb)
                .setOngoing(true) //DONT WANT USER TO CLEAR IT
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(context.getString(R.string.app_name))
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setContentText("FB VideoDownloader Service")

        val notification = builder.build()

        // The future completes at once inside the attach callback; the string returned from the
        // lambda serves only as the future's debug label.
        val future = CallbackToFutureAdapter.getFuture<ForegroundInfo> { completer ->
            completer.set(ForegroundInfo(notificationId, notification))
            notificationChannelId
        }
        return future
    }

    companion object {
        private fun logRequest(request: Request?) {
            AppLogger.logDebug("enqueue ${request}}")
        }

        private fun logDownload(download: Error?) {
            AppLogger.logDebug("enqueue ${download}}")
        }
    }
}
