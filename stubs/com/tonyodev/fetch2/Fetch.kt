// Stand-in for the Fetch download library (com.tonyodev.fetch2), which no registry here serves.
// Only the members the app calls: it really downloads each request's URL with OkHttp into the
// request's content uri through the ContentResolver, on its own threads, and tells the listeners
// on the main thread.
package com.tonyodev.fetch2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.tonyodev.fetch2core.DownloadBlock
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest

enum class Priority { LOW, NORMAL, HIGH }

enum class NetworkType { ALL, WIFI_ONLY }

enum class Error { REQUEST_NOT_SUCCESSFUL, UNKNOWN }

/**
 * Priority and networkType are stored but the transfer never reads them. A WIFI_ONLY request
 * therefore downloads on any network, unlike Fetch, which holds it until the allowed network is
 * present.
 */
class Request(val url: String, val fileUri: Uri) {
    val id: Int = (url + fileUri).hashCode()
    var priority = Priority.NORMAL
    var networkType = NetworkType.ALL
}

class Download internal constructor(val id: Int, val request: Request) {
    /** Percent done, or -1 while the size is unknown. */
    var progress = 0
        internal set
}

fun interface Func<T> {
    fun call(result: T)
}

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onPaused(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
    fun onDeleted(download: Download)
}

class FetchConfiguration private constructor(val context: Context, val downloadConcurrentLimit: Int) {
    class Builder(context: Context) {
        private val appContext = context.applicationContext
        private var limit = 1

        fun setDownloadConcurrentLimit(limit: Int) = apply { this.limit = limit }

        fun build() = FetchConfiguration(appContext, limit)
    }
}

class Fetch private constructor(private val configuration: FetchConfiguration) {
    companion object Impl {
        @JvmStatic
        fun getInstance(configuration: FetchConfiguration) = Fetch(configuration)
    }

    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(configuration.downloadConcurrentLimit)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<FetchListener>()
    private val queued = CopyOnWriteArrayList<Download>()

    fun addListener(listener: FetchListener) = apply { listeners.add(listener) }

    /** Drops every download that has not started yet. */
    fun removeAll() = apply {
        // Transfers that are already running keep going and still report. Fetch's removeAll
        // differs: it removes every download it manages, active ones included.
        val removed = queued.toList()
        queued.clear()
        removed.forEach { download -> notify { it.onRemoved(download) } }
    }

    /**
     * func2 is never called here. Fetch instead passes the error to it when a request cannot be
     * enqueued.
     */
    fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?) = apply {
        val download = Download(request.id, request)
        queued.add(download)
        mainHandler.post { func?.call(request) }
        notify { it.onAdded(download) }
        notify { it.onQueued(download, false) }
        executor.execute { if (queued.remove(download)) transfer(download) }
    }

    private fun notify(event: (FetchListener) -> Unit) {
        mainHandler.post { listeners.forEach(event) }
    }

    private fun transfer(download: Download) {
        val request = download.request
        notify { it.onStarted(download, emptyList(), 1) }
        try {
            client.newCall(HttpRequest.Builder().url(request.url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    notify { it.onError(download, Error.REQUEST_NOT_SUCCESSFUL, null) }
                    return
                }
                val total = body.contentLength()
                val output = configuration.context.contentResolver.openOutputStream(request.fileUri)
                    ?: throw java.io.IOException("Cannot write ${request.fileUri}")
                val start = SystemClock.elapsedRealtime()
                output.use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(64 * 1024)
                        var done = 0L
                        var reported = -1
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            done += read
                            val percent = if (total > 0) (done * 100 / total).toInt() else -1
                            if (percent != reported) {
                                reported = percent
                                val elapsed = (SystemClock.elapsedRealtime() - start).coerceAtLeast(1)
                                val speed = done * 1000 / elapsed
                                val eta = if (total > 0 && speed > 0) (total - done) * 1000 / speed else -1
                                download.progress = percent
                                notify { it.onProgress(download, eta, speed) }
                            }
                        }
                    }
                }
                download.progress = 100
                notify { it.onCompleted(download) }
            }
        } catch (e: Exception) {
            notify { it.onError(download, Error.UNKNOWN, e) }
        }
    }
}
