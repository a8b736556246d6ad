/*
 * Mutable record for one video variant: quality label, url, extension, file name, author, size
 * text, an image string and an int duration. The constructor and each setter keep every string
 * field non-null; duration is a plain int. The no-argument constructor goes through the mask
 * constructor to fill the strings with empty values and the duration with -1. equals, hashCode and
 * toString use all eight fields.
 */
package com.fb.downloader.f;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoInfo {
    private String author;
    private int duration;
    private String ext;
    private String filename;
    private String image;
    /**
     * quality has a setter but no getter; equals, hashCode and toString still read it.
     */
    private String quality;
    private String size;
    private String url;

    /**
     * The seven strings are null-checked; duration is not checked, so any int, negative included,
     * is accepted.
     */
    public VideoInfo(String quality, String url, String ext, String filename, String author, String size, String image, int duration) {
        Intrinsics.checkNotNullParameter(quality, "quality");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(ext, "ext");
        Intrinsics.checkNotNullParameter(filename, "filename");
        Intrinsics.checkNotNullParameter(author, "author");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(image, "image");
        this.quality = quality;
        this.url = url;
        this.ext = ext;
        this.filename = filename;
        this.author = author;
        this.size = size;
        this.image = image;
        this.duration = duration;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getExt() {
        return this.ext;
    }

    public final String getFilename() {
        return this.filename;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Each setter rejects null, so a string field can be cleared only by passing an empty string.
     */
    public final void setAuthor(String author) {
        Intrinsics.checkNotNullParameter(author, "<set-?>");
        this.author = author;
    }

    /**
     * A change through any setter changes equals and hashCode, so a VideoInfo must not be changed
     * while it is stored as a map key or set element.
     */
    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setExt(String ext) {
        Intrinsics.checkNotNullParameter(ext, "<set-?>");
        this.ext = ext;
    }

    public final void setFilename(String filename) {
        Intrinsics.checkNotNullParameter(filename, "<set-?>");
        this.filename = filename;
    }

    public final void setImage(String image) {
        Intrinsics.checkNotNullParameter(image, "<set-?>");
        this.image = image;
    }

    public final void setQuality(String quality) {
        Intrinsics.checkNotNullParameter(quality, "<set-?>");
        this.quality = quality;
    }

    public final void setSize(String size) {
        Intrinsics.checkNotNullParameter(size, "<set-?>");
        this.size = size;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    /**
     * Bits 1 through 64 replace the string arguments, in constructor order, with empty strings.
     * Bit 128 replaces duration with -1, not 0. For example, mask 130 (2 + 128) blanks only url
     * and sets duration to -1.
     */
    public VideoInfo(String quality, String url, String ext, String filename, String author, String size, String image, int duration, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : quality, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? "" : ext, (mask & 8) != 0 ? "" : filename, (mask & 16) != 0 ? "" : author, (mask & 32) != 0 ? "" : size, (mask & 64) != 0 ? "" : image, (mask & 128) != 0 ? -1 : duration);
    }

    public VideoInfo() {
        // Mask 255 sets all eight bits, so the nulls and the 0 passed here are all replaced: the
        // strings become empty and duration becomes -1.
        this(null, null, null, null, null, null, null, 0, 255, null);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoInfo)) {
            return false;
        }
        VideoInfo other = (VideoInfo) obj;
        return Intrinsics.areEqual(this.quality, other.quality) && Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.ext, other.ext) && Intrinsics.areEqual(this.filename, other.filename) && Intrinsics.areEqual(this.author, other.author) && Intrinsics.areEqual(this.size, other.size) && Intrinsics.areEqual(this.image, other.image) && this.duration == other.duration;
    }

    public int hashCode() {
        // duration is added as its own int value at the end of the multiply-by-31 chain, with no
        // hashing step.
        return (((((((((((((this.quality.hashCode() * 31) + this.url.hashCode()) * 31) + this.ext.hashCode()) * 31) + this.filename.hashCode()) * 31) + this.author.hashCode()) * 31) + this.size.hashCode()) * 31) + this.image.hashCode()) * 31) + this.duration;
    }

    public String toString() {
        // The printed label is FacebookFile rather than the class name.
        return "FacebookFile(quality=" + this.quality + ", url=" + this.url + ", ext=" + this.ext + ", filename=" + this.filename + ", author=" + this.author + ", size=" + this.size + ", image=" + this.image + ", duration=" + this.duration + ')';
    }
}
