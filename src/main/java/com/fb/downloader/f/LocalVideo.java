/*
 * Value object for a video on the device: its numeric id, content Uri, name, and its duration,
 * size and date as strings, plus a bucket name and an optional thumbnail Bitmap. Only the name can
 * change after construction, through setName. Bucket and thumbnail have no getter but still take
 * part in equals, hashCode and toString, which use all eight fields.
 */
package com.fb.downloader.f;

import android.graphics.Bitmap;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocalVideo {
    private String bucket;
    private String date;
    private final String duration;
    private final long id;
    private String name;
    private final String size;
    private final Bitmap thumbnail;
    private final Uri uri;

    /**
     * Every argument except thumbnail is checked for null.
     */
    public LocalVideo(long id, Uri uri, String name, String duration, String size, String date, String bucket, Bitmap thumbnail) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(bucket, "bucket");
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.date = date;
        this.bucket = bucket;
        this.thumbnail = thumbnail;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSize() {
        return this.size;
    }

    public final Uri getUri() {
        return this.uri;
    }

    /**
     * Renaming changes equals and hashCode, so an instance held in a hash set or used as a map key
     * must be removed before this call and added again after it.
     */
    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    /**
     * Only bit 128 of mask is used: it replaces thumbnail with null, and the other arguments pass
     * through unchanged.
     */
    public LocalVideo(long id, Uri uri, String name, String duration, String size, String date, String bucket, Bitmap thumbnail, int mask, DefaultConstructorMarker marker) {
        this(id, uri, name, duration, size, date, bucket, (mask & 128) != 0 ? null : thumbnail);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalVideo)) {
            return false;
        }
        LocalVideo localVideo = (LocalVideo) obj;
        // The thumbnail takes part in the comparison, so two records with the same id and text
        // fields but different thumbnail objects can compare unequal.
        return this.id == localVideo.id && Intrinsics.areEqual(this.uri, localVideo.uri) && Intrinsics.areEqual(this.name, localVideo.name) && Intrinsics.areEqual(this.duration, localVideo.duration) && Intrinsics.areEqual(this.size, localVideo.size) && Intrinsics.areEqual(this.date, localVideo.date) && Intrinsics.areEqual(this.bucket, localVideo.bucket) && Intrinsics.areEqual(this.thumbnail, localVideo.thumbnail);
    }

    public int hashCode() {
        // Long.valueOf(id).hashCode() folds the 64-bit id into an int as (int)(id ^ (id >>> 32)).
        // The seven other fields follow in the multiply-by-31 chain, and a null thumbnail adds 0.
        int result = ((((((((((((Long.valueOf(this.id).hashCode() * 31) + this.uri.hashCode()) * 31) + this.name.hashCode()) * 31) + this.duration.hashCode()) * 31) + this.size.hashCode()) * 31) + this.date.hashCode()) * 31) + this.bucket.hashCode()) * 31;
        Bitmap bitmap = this.thumbnail;
        return result + (bitmap == null ? 0 : bitmap.hashCode());
    }

    public String toString() {
        // The printed label is LocalFacebookVideo, not the class name, which matters when
        // searching logs.
        return "LocalFacebookVideo(id=" + this.id + ", uri=" + this.uri + ", name=" + this.name + ", duration=" + this.duration + ", size=" + this.size + ", date=" + this.date + ", bucket=" + this.bucket + ", thumbnail=" + this.thumbnail + ')';
    }
}
