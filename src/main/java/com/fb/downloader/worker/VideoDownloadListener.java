package com.fb.downloader.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import c.c.a.a;
import c.c.a.k;
import c.c.a.q;
import c.c.b.c_2;

import com.fb.downloader.App;
import com.fb.downloader.util.AppLogger;
import com.fb.downloader.util.CommonUtils;

import java.io.File;
import java.util.List;

/**
 * Tied to one request. It deletes the MediaStore row on error, cancel or delete, and publishes it
 * on completion.
 */
public final class VideoDownloadListener implements k {
     final ContentResolver resolver ;
     final Uri uri ;
     final ContentValues values ;
     final boolean isVideo ;
     final q request ;
    final String fileName ;

    VideoDownloadListener(String fileName, ContentValues values, ContentResolver resolver, Uri uri, boolean isVideo, q request){
        this.fileName = fileName;
        this.values = values;
        this.resolver = resolver;
        this.uri = uri;
        this.isVideo = isVideo;
        this.request = request;
    }

    @Override
    public void d(a download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        AppLogger.INSTANCE.logDebug("onProgress: downloadedBytesPerSecond = " + downloadedBytesPerSecond + " etaInMilliSeconds = " + etaInMilliSeconds);
        {

            // Progress arrives for every download, so only the matching request updates the
            // notification.
            if (request.getId() == download.getId()) {

                AppLogger.INSTANCE.logDebug("onProgress: request.id = " + request.getId() + " download.id = " + download.getId());

                int progress = download.getProgress();

                StringBuilder stringTime = new StringBuilder();
                // Integer division truncates. 125000 ms gives "2m 5s left", while exactly 60 s
                // stays "60s left".
                long seconds = etaInMilliSeconds / 1000;
                if (seconds > 60){
                    long minutes = seconds / 60;
                    seconds = seconds % 60;
                    stringTime.append(minutes + "m " + seconds+"s left");

                }else {
                    stringTime.append(seconds+"s left");
                }

                // Bytes per second to MiB per second, e.g. 3145728 gives "3".
                String mbPerSecond = VideoDownloader.getDecimalFormat().format(downloadedBytesPerSecond / (1024F * 1024F));


                VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showProgress(download.getId(), progress, 100, stringTime.toString(), mbPerSecond);
            }
        }

    }

    @Override
    public void e(a download, c_2 downloadBlock, int totalBlocks) {
        AppLogger.INSTANCE.logDebug("onDownloadBlockUpdated");

    }

    @Override
    public void b(a download, c.c.a.c_2 error, Throwable throwable) {
        AppLogger.INSTANCE.logDebug("onError");

        VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showError(download.getId(), error.name());
        resolver.delete(uri,null,null);
    }

    @Override
    public void v(a download) {
        AppLogger.INSTANCE.logDebug("onCompleted");

        VideoDownloader.INSTANCE.getPendingFileNames().remove(fileName);
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            // Clearing first makes the update change only IS_PENDING and leave the other columns
            // as inserted.
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        } else {


            // Below API 29 no pending flag exists, so media scans make the new file visible
            // instead.
            App.Companion.getShared().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
                            + "/FBVideos/"+fileName))));

            File videosFolder = new File(CommonUtils.getVideoFolderPath() + "/FBVideos/");
            MediaScannerConnection.scanFile(App.Companion.getShared() ,new String[] {videosFolder.getAbsolutePath() },
                    null,
                    (path, uri) -> logPath(path, uri));
        }

        // uri is the MediaStore uri inserted in enqueueDownload on both API branches.
        VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showCompleted(download.getId(), fileName, uri, isVideo);
    }

    private static final void logPath(final String path,final Uri uri) {
        if (uri != null) {
            AppLogger.INSTANCE.logDebug("Path: " + path + " Uri: " + uri);
        }
    }

    @Override
    public void w(a download, boolean waitingOnNetwork) {
        AppLogger.INSTANCE.logDebug("onQueued");

    }

    @Override
    public void m(a download) {
        AppLogger.INSTANCE.logDebug("onCancelled");
        resolver.delete(uri,null,null);

    }

    @Override
    public void g(a download) {
        AppLogger.INSTANCE.logDebug("onAdded");
    }

    @Override
    public void o(a download) {
        AppLogger.INSTANCE.logDebug("onRemoved");

    }

    @Override
    public void q(a download) {
        AppLogger.INSTANCE.logDebug("onDeleted");
        resolver.delete(uri,null,null);

    }

    @Override
    public void a(a download, List<? extends c_2> downloadBlocks, int totalBlocks) {
        // Shows 1 of 100 with placeholder text until the first progress callback arrives.
        VideoDownloader.notifierOf(VideoDownloader.INSTANCE).showProgress(download.getId(), 1, 100, "-:-", "--");
        AppLogger.INSTANCE.logDebug("onStarted");

    }

    @Override
    public void s(a download) {

    }

    @Override
    public void j(a download) {
        AppLogger.INSTANCE.logDebug("onWaitingNetwork");

    }
}
