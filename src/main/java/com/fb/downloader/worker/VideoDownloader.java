/*
 * Turns a FacebookVideo into a Fetch download written straight into a MediaStore video entry under
 * Movies/FBVideos. startDownload builds the file name and calls enqueueDownload, which checks
 * whether the file already exists (a MediaStore query on Q and later, a createNewFile attempt
 * before); if so it shows a completed notification and returns. Otherwise it inserts a row,
 * records the name in the pending set, enqueues the request and attaches a VideoDownloadListener
 * for it. The Fetch client and NotificationHelper are static lazies built on first use by
 * FetchProvider and NotificationHelperProvider.
 */
package com.fb.downloader.worker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.work.ListenableWorker;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import com.fb.downloader.App;
import com.fb.downloader.f.FacebookVideo;
import com.fb.downloader.util.AppLogger;

import kotlin.io.FilesKt;
import kotlin.Lazy;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Objects;
import java.util.Random;
import kotlin.LazyKt;

public final class VideoDownloader {
    public static final VideoDownloader INSTANCE = new VideoDownloader();
    /**
     * Untyped Lazy; getNotificationHelper casts its value.
     */
    private static final Lazy lazyNotificationHelper = LazyKt.lazy(NotificationHelperProvider.INSTANCE);
    /**
     * Names whose rows were inserted; VideoDownloadListener removes each on completion.
     */
    private static final HashSet<String> pendingFileNames = new HashSet<>();
    private static final Lazy lazyFetch = LazyKt.lazy(FetchProvider.INSTANCE);

    /**
     * Static route for VideoDownloadListener to reach the private lazy helper.
     */
    public static final NotificationHelper notifierOf(VideoDownloader videoDownloader) {
        return videoDownloader.getNotificationHelper();
    }

    public static final DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    private VideoDownloader() {
    }

    private final Fetch getFetch() {
        return (Fetch) lazyFetch.getValue();
    }

    /**
     * "#.#" keeps at most one fraction digit and drops a trailing zero: 2.0 prints as "2", 2.46 as
     * "2.5".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");

    private final NotificationHelper getNotificationHelper() {
        return (NotificationHelper) lazyNotificationHelper.getValue();
    }

    /**
     * Returns a WorkManager success result on every path that does not throw, the already-exists
     * case included.
     */
    private final ListenableWorker.Result enqueueDownload(String fileName, String url) {
        try {
            ContentResolver resolver = App.Companion.getShared().getContentResolver();
            Uri uri = null;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.TITLE, fileName);
            // Guessed from the file extension; null when the extension is unknown.
            values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(fileName));
            Cursor cursor = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // IS_PENDING 1 hides the entry until onCompleted sets it to 0.
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/FBVideos");
                Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                // Matches by display name alone across the video collection, so a video with this
                // name in any folder counts as already downloaded.
                cursor = resolver.query(collection, null, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{fileName}, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    Log.d("!!!!", "already downloaded");
                    cursor.moveToFirst();

                    Uri videoUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    );
                    // Keyed by a random id, not a Fetch download id.
                    getNotificationHelper().showCompleted(new Random().nextInt(), fileName, videoUri, true);
                    cursor.close();
                    return ListenableWorker.Result.success();
                }else {
                    Log.d("!!!!", "not downloaded");
                }

                // RELATIVE_PATH places the file in Movies/FBVideos; requireNonNull turns a failed
                // insert into an exception the catch rethrows.
                uri = resolver.insert(collection, values);
                Objects.requireNonNull(uri);
                pendingFileNames.add(fileName);
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                File moviesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/FBVideos/");
                File picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/FBVideos/");
                // The mkdirs result is not checked; if the folder is still missing, createNewFile
                // below throws IOException.
                if (!moviesFolder.exists()) {
                    moviesFolder.mkdirs();
                }else {
                    if (!picturesFolder.exists()){
                        picturesFolder.mkdirs();
                    }
                }


                File targetFile = FilesKt.resolve(moviesFolder, fileName);
                // A name with separators or ".." resolves elsewhere: "../x.mp4" has parent Movies,
                // not Movies/FBVideos, and is rejected.
                if (!moviesFolder.getCanonicalFile().equals(targetFile.getCanonicalFile().getParentFile())) {
                    throw new IOException("Invalid file name: " + fileName);
                }

                // false means the file already exists, which is treated as already downloaded.
                if (!targetFile.createNewFile()) {
                    getNotificationHelper().showCompleted(new Random().nextInt(), fileName, Uri.fromFile(targetFile), true);

                    return ListenableWorker.Result.success();
                }

                // Before Q the row is tied to the file through its absolute path.
                values.put(MediaStore.Images.ImageColumns.DATA, targetFile.toString());
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                Objects.requireNonNull(uri);
                pendingFileNames.add(fileName);
            }


            // Fetch writes the body straight to the content uri.
            final Request request = new Request(url, uri);
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            getFetch().enqueue(request, queuedRequest -> logRequest(queuedRequest),
                          error -> logDownload(error));
            // Added after enqueue; it keeps the request so it can filter events by id.
            final FetchListener listener = new VideoDownloadListener(fileName, values, resolver, uri,  true, request);
            getFetch().addListener(listener);

            return ListenableWorker.Result.success();
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so checked exceptions such as IOException leave this
            // method unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static final void logRequest(final Request request) {
        AppLogger.INSTANCE.logDebug("enqueue " + request + '}');

    }

    private static final void logDownload(final Error error) {
        AppLogger.INSTANCE.logDebug("enqueue " + error + '}');

    }

    /**
     * The title is used as is; only the pre-Q path checks the resulting name, and the returned
     * Result is discarded.
     */
    public final void startDownload(FacebookVideo facebookVideo) {
         String extension = facebookVideo.getExtension();


        enqueueDownload(facebookVideo.getTitle() + "." + extension, facebookVideo.getUrl());
    }

    /**
     * The live static set, not a copy; VideoDownloadListener removes from it.
     */
    public final HashSet<String> getPendingFileNames() {
        return pendingFileNames;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged and
        // the return type is never reached.
        throw (T) thrown;
    }
}
