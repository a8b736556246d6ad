/*
 * Reads, deletes and renames video rows in the device's MediaStore through the shared content
 * resolver. The private query walks a cursor over the external video collection. It keeps only
 * rows whose bucket name contains "FBVideos" and whose display name is not in VideoDownloader's
 * pending set. Each kept row becomes a LocalVideo with preformatted duration, size and date text.
 * queryLocalVideoSuspend is the public entry for that query and runs it on the IO dispatcher.
 * deleteVideo and renameVideo both address a row by its _ID and report success when the provider
 * changed at least one row.
 */
package com.fb.downloader.repository

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull
import com.fb.downloader.App
import com.fb.downloader.f.LocalVideo
import com.fb.downloader.util.DisplayFormatter
import com.fb.downloader.worker.VideoDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries and edits MediaStore video rows. Every call goes through App.shared.contentResolver.
 */
object MediaStoreRepository {

    private fun queryLocalVideos(): ArrayList<LocalVideo> {
        val newVidList = ArrayList<LocalVideo>()

        // On Q and later the collection URI is built for VOLUME_EXTERNAL, which spans every
        // external volume; older releases use the fixed EXTERNAL_CONTENT_URI.
        val videoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL
            )
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

        val projection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED
        )

        // Rows are appended in cursor order, so the returned list keeps this newest-first
        // DATE_TAKEN order even though DATE_TAKEN is not in the projection.
        val sortOrder = "${MediaStore.Video.Media.DATE_TAKEN} DESC"

        App.shared.contentResolver.query(
                videoUri,
                projection,
                null,
                null,
                sortOrder
        )?.use { cursor ->
            // Cache column indices.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val folderNameCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)

            while (cursor.moveToNext()) {
                // Get values of columns for a given video.
                val id = cursor.getLongOrNull(idColumn) ?: continue
                val name = cursor.getStringOrNull(nameColumn) ?: ""
                val duration = cursor.getIntOrNull(durationColumn) ?: -1
                val size = cursor.getIntOrNull(sizeColumn) ?: -1
                val date = cursor.getLongOrNull(dateColumn) ?: -1
                val folderName = cursor.getStringOrNull(folderNameCol) ?: ""

                // The item URI is always built on EXTERNAL_CONTENT_URI, even when the query above
                // used the VOLUME_EXTERNAL collection.
                val contentUri: Uri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                )

                // Only buckets whose name contains "FBVideos", in any case, are listed. Names
                // still in VideoDownloader.INSTANCE.pendingFileNames are left out.
                if (!folderName.isNullOrBlank() && folderName.contains("FBVideos", ignoreCase = true) && !VideoDownloader.INSTANCE.pendingFileNames.contains(name)) {
                    newVidList.add(LocalVideo(
                            id,
                            contentUri,
                            name,
                            DisplayFormatter.formatDuration(duration),
                            DisplayFormatter.formatFileSize(size.toLong()),
                            DisplayFormatter.formatDate(date * 1000),
                            folderName,
                            null
                    ))
                }
            }
            cursor.close()
        }

        return newVidList
    }

    /**
     * Deletes the row whose _ID equals video.id and returns true only if the provider reports at
     * least one deleted row; exceptions from the resolver are not caught here.
     */
    fun deleteVideo(video: LocalVideo): Boolean {
        val updateUriExternal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL
            )
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

        val contentResolver = App.shared.contentResolver
        return contentResolver.delete(updateUriExternal, "${MediaStore.Video.Media._ID} = ?", arrayOf(video.id.toString())) > 0
    }

    suspend fun queryLocalVideoSuspend(): ArrayList<LocalVideo> {
        // Any Exception from the query is printed and turned into an empty list, so a caller sees
        // a failed query the same way as a device with no matching videos.
        return withContext(Dispatchers.IO) {
            try {
                queryLocalVideos()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf()
            }
        }
    }

    /**
     * Only DISPLAY_NAME changes, and ".mp4" is always appended, so callers pass the bare name:
     * "clip" becomes "clip.mp4". Returns true when at least one row was updated.
     */
    fun renameVideo(newName: String, video: LocalVideo): Boolean {
        val contentResolver = App.shared.contentResolver
        val newValues = ContentValues()
        val contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.id)

        newValues.put(MediaStore.Video.Media.DISPLAY_NAME, "$newName.mp4")

        return contentResolver.update(contentUri, newValues, null, null) > 0
    }
}
