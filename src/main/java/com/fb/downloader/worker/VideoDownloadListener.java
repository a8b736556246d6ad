/*
 * Receives Fetch download events for one queued request and mirrors them into the progress
 * notification and the MediaStore row made for the file. VideoDownloader creates one per enqueued
 * request and registers it on the shared Fetch, so onProgress, onError, onCompleted, onCancelled
 * and onDeleted first compare the event's download id with the stored request's id. On completion
 * it drops the file name from VideoDownloader's pending set and publishes the file: clearing
 * IS_PENDING on Android Q and later, or asking the media scanner before that. Cancel, delete and
 * error remove the MediaStore row.
 */
package com.fb.downloader.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import com.fb.downloader.App;
import com.fb.downloader.util.AppLogger;
import com.fb.downloader.util.CommonUtils;

import java.io.File;
import java.util.List;

public final class VideoDownloadListener implements FetchListener {
     final ContentResolver resolver ;
     final Uri uri ;
     /**
      * The same ContentValues used for the insert; onCompleted clears and reuses it on Q and
      * later.
      */
     final ContentValues values ;
     final boolean isVideo ;
     /**
      * Only its id is used, to pick this download's events out of all the ones Fetch reports.
      */
     final Request request ;
    final String fileName ;

    /**
     * Built by VideoDownloader.enqueueDownload after the MediaStore row is inserted and the
     * request enqueued.
     */
    VideoDownloadListener(String fileName, ContentValues values, ContentResolver resolver, Uri uri, boolean isVideo, Request request){
        this.fileName = fileName;
        this.values = values;
        this.resolver = resolver;
        this.uri = uri;
        this.isVideo = isVideo;
        this.request = request;
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        AppLogger.INSTANCE.logDebug("onProgress: downloadedBytesPerSecond = " + downloadedBytesPerSecond + " etaInMilliSeconds = " + etaInMilliSeconds);
        {

            // Events for other downloads only reach the log line above.
            if (request.getId() == download.getId()) {

                AppLogger.INSTANCE.logDebug("onProgress: request.id = " + request.getId() + " download.id = " + download.getId());

                int progress = download.getProgress();

                StringBuilder stringTime = new StringBuilder();
                // Whole seconds with minutes split off past 60: 125000 ms gives 125 s, then "2m 5s
                // left"; exactly 60000 ms stays "60s left", and any ETA under 1000 ms, negative
                // ones included, gives "0s left".
                long seconds = etaInMilliSeconds / 1000;
                if (seconds > 60){
                    long minutes = seconds / 60;
                    seconds = seconds % 60;
                    stringTime.append(minutes + "m " + seconds+"s left");

                }else {
                    stringTime.append(seconds+"s left");
                }

                // Bytes per second to MiB per second, at most one decimal: 1572864 B/s is 1.5.
                String mbPerSecond = VideoDownloader.getDecimalFormat().format(downloadedBytesPerSecond / (1024F * 1024F));


                // Progress is a percentage, shown against a fixed maximum of 100, with the
                // notification keyed by the Fetch download id.
                VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showProgress(download.getId(), progress, 100, stringTime.toString(), mbPerSecond);
            }
        }

    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
        AppLogger.INSTANCE.logDebug("onDownloadBlockUpdated");

    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
        // Every listener hears every download; only this request's row is touched.
        if (request.getId() != download.getId()) return;
        AppLogger.INSTANCE.logDebug("onError");

        // Shows the Fetch error's enum name, then deletes the row inserted for this file.
        VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showError(download.getId(), error.name());
        resolver.delete(uri,null,null);
    }

    @Override
    public void onCompleted(Download download) {
        if (request.getId() != download.getId()) return;
        AppLogger.INSTANCE.logDebug("onCompleted");

        // The name was added by enqueueDownload when the row was inserted.
        VideoDownloader.INSTANCE.getPendingFileNames().remove(fileName);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // values still holds the insert columns; clearing it makes the update change only
            // IS_PENDING.
            values.clear();
            // 0 makes the finished item visible to other apps.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        } else {


            // Before Q: broadcast a scan of the file under Movies/FBVideos, where enqueueDownload
            // created it.
            App.Companion.getShared().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
                            + "/FBVideos/"+fileName))));

            // Also scans the folder from CommonUtils.getVideoFolderPath plus /FBVideos; the
            // callback only logs.
            File videosFolder = new File(CommonUtils.getVideoFolderPath() + "/FBVideos/");
            MediaScannerConnection.scanFile(App.Companion.getShared() ,new String[] {videosFolder.getAbsolutePath() },
                    null,
                    (path, uri) -> logPath(path, uri));
        }

        // isVideo comes from the constructor; enqueueDownload passes true.
        VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showCompleted(download.getId(), fileName, uri, isVideo);
    }

    /**
     * MediaScannerConnection gives a null uri when a scan fails; those results are not logged.
     */
    private static final void logPath(final String path,final Uri uri) {
        if (uri != null) {
            AppLogger.INSTANCE.logDebug("Path: " + path + " Uri: " + uri);
        }
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
        AppLogger.INSTANCE.logDebug("onQueued");

    }

    @Override
    public void onCancelled(Download download) {
        if (request.getId() != download.getId()) return;
        AppLogger.INSTANCE.logDebug("onCancelled");
        // Removes the row inserted for this file.
        resolver.delete(uri,null,null);

    }

    @Override
    public void onAdded(Download download) {
        AppLogger.INSTANCE.logDebug("onAdded");
    }

    @Override
    public void onRemoved(Download download) {
        AppLogger.INSTANCE.logDebug("onRemoved");

    }

    @Override
    public void onDeleted(Download download) {
        if (request.getId() != download.getId()) return;
        AppLogger.INSTANCE.logDebug("onDeleted");
        // Removes the row inserted for this file, as on cancel.
        resolver.delete(uri,null,null);

    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
        // Placeholder of 1 out of 100 with dashes for time and speed until the first onProgress;
        // unlike the handlers above it has no id check.
        VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showProgress(download.getId(), 1, 100, "-:-", "--");
        AppLogger.INSTANCE.logDebug("onStarted");

    }

    /**
     * Pausing changes nothing; the notification keeps its last state.
     */
    @Override
    public void onPaused(Download download) {

    }

    @Override
    public void onWaitingNetwork(Download download) {
        AppLogger.INSTANCE.logDebug("onWaitingNetwork");

    }
}
