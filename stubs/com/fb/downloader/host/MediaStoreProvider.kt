// Stand-in for the device's MediaStore (the host's part: Robolectric has no media provider), for
// runs and tests only, which register it under the "media" authority. One SQLite table holds the
// video and image rows of every volume. As on a device, each row's bytes live in the file that
// its _data column names (its relative path and name under external storage), rows still pending
// are left out of queries, the bucket is the last folder of the relative path, and the size is
// the file's.
package com.fb.downloader.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File

open class MediaStoreProvider : ContentProvider() {
    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        database = object : SQLiteOpenHelper(context, "media.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media TEXT, " +
                    "_display_name TEXT, title TEXT, mime_type TEXT, relative_path TEXT, _data TEXT, " +
                    "bucket_display_name TEXT, is_pending INTEGER DEFAULT 0, _size INTEGER DEFAULT 0, " +
                    "duration INTEGER, date_added INTEGER, datetaken INTEGER)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    /** content://media/<volume>/<video|images>/media[/<id>] */
    private fun media(uri: Uri) = uri.pathSegments[1]

    /**
     * This ignores the volume segment, so a row inserted under one volume is found through any
     * other; the platform MediaStore keeps the internal and external volumes apart.
     */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String, Array<String>> {
        var clause = "media = ?"
        val values = mutableListOf(media(uri))
        if (uri.pathSegments.size > 3) {
            clause += " AND _id = ?"
            values += uri.lastPathSegment!!
        }
        if (selection != null) clause += " AND ($selection)"
        args?.let { values.addAll(it) }
        return clause to values.toTypedArray()
    }

    private fun file(id: Long) = database.query("files", arrayOf(MediaColumns.DATA), "_id = ?", arrayOf("$id"), null, null, null)
        .use { it.moveToFirst(); File(it.getString(0)) }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val (clause, args) = where(uri, selection, selectionArgs)
        database.query("files", arrayOf(MediaColumns._ID), clause, args, null, null, null).use { rows ->
            while (rows.moveToNext()) {
                val size = ContentValues().apply { put(MediaColumns.SIZE, file(rows.getLong(0)).length()) }
                database.update("files", size, "_id = ?", arrayOf(rows.getString(0)))
            }
        }
        return database.query("files", projection?.let { arrayOf(*it) }, "is_pending = 0 AND $clause", args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply {
            put("media", media(uri))
            val path = getAsString(MediaColumns.RELATIVE_PATH)
            if (path != null) put(MediaColumns.BUCKET_DISPLAY_NAME, path.trimEnd('/').substringAfterLast('/'))
            put(MediaColumns.DATA, File(Environment.getExternalStoragePublicDirectory(path ?: ""), getAsString(MediaColumns.DISPLAY_NAME)).path)
            put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaColumns.DATE_TAKEN, System.currentTimeMillis())
        }
        val id = database.insertOrThrow("files", null, row)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (clause, args) = where(uri, selection, selectionArgs)
        return database.update("files", values, clause, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (clause, args) = where(uri, selection, selectionArgs)
        database.query("files", arrayOf(MediaColumns._ID), clause, args, null, null, null).use { rows ->
            while (rows.moveToNext()) file(rows.getLong(0)).delete()
        }
        return database.delete("files", clause, args)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = file(ContentUris.parseId(uri))
        file.parentFile!!.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * Gives null for every URI, while the platform MediaStore answers with a MIME type.
     */
    override fun getType(uri: Uri): String? = null
}
