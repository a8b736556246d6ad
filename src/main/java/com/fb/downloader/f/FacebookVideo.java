/*
 * Serializable value object for one downloadable video: its link, file name, extension, size text,
 * an isFromBrowser flag and an optional video id. equals, hashCode and toString cover all six
 * fields, so two instances holding identical values compare equal. The no-argument constructor
 * goes through the mask constructor, which yields empty strings, a false flag and a null id.
 */
package com.fb.downloader.f;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FacebookVideo implements Serializable {
    private String facebookDownloadLink;
    private String facebookFileExt;
    private String facebookFileName;
    private boolean isFromBrowser;
    /**
     * This is the only nullable field; equals treats two nulls as equal, and hashCode counts a
     * null as 0.
     */
    private String videoId;
    private String videoSize;

    /**
     * The four string arguments must be non-null; videoId may be null.
     */
    public FacebookVideo(String facebookDownloadLink, String facebookFileName, String facebookFileExt, String videoSize, boolean isFromBrowser, String videoId) {
        Intrinsics.checkNotNullParameter(facebookDownloadLink, "facebookDownloadLink");
        Intrinsics.checkNotNullParameter(facebookFileName, "facebookFileName");
        Intrinsics.checkNotNullParameter(facebookFileExt, "facebookFileExt");
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        this.facebookDownloadLink = facebookDownloadLink;
        this.facebookFileName = facebookFileName;
        this.facebookFileExt = facebookFileExt;
        this.videoSize = videoSize;
        this.isFromBrowser = isFromBrowser;
        this.videoId = videoId;
    }

    /**
     * getUrl, getExtension and getTitle return the link, extension and file name fields under
     * different names.
     */
    public final String getUrl() {
        return this.facebookDownloadLink;
    }

    public final String getExtension() {
        return this.facebookFileExt;
    }

    public final String getTitle() {
        return this.facebookFileName;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final String getSize() {
        return this.videoSize;
    }

    public final boolean isFromBrowser() {
        return this.isFromBrowser;
    }

    /**
     * Each set bit in mask swaps its argument for a default. Bits 1, 2, 4 and 8 give empty strings
     * for link, name, extension and size, bit 16 gives false, and bit 32 gives a null id. For
     * example, mask 5 blanks the link and extension and keeps the other four arguments.
     */
    public FacebookVideo(String facebookDownloadLink, String facebookFileName, String facebookFileExt, String videoSize, boolean isFromBrowser, String videoId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : facebookDownloadLink, (mask & 2) != 0 ? "" : facebookFileName, (mask & 4) != 0 ? "" : facebookFileExt, (mask & 8) != 0 ? "" : videoSize, (mask & 16) != 0 ? false : isFromBrowser, (mask & 32) != 0 ? null : videoId);
    }

    public FacebookVideo() {
        // Mask 63 (1+2+4+8+16+32) sets all six bits, so every null passed here is replaced by its
        // default before the non-null checks run.
        this(null, null, null, null, false, null, 63, null);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FacebookVideo)) {
            return false;
        }
        FacebookVideo facebookVideo = (FacebookVideo) obj;
        return Intrinsics.areEqual(this.facebookDownloadLink, facebookVideo.facebookDownloadLink) && Intrinsics.areEqual(this.facebookFileName, facebookVideo.facebookFileName) && Intrinsics.areEqual(this.facebookFileExt, facebookVideo.facebookFileExt) && Intrinsics.areEqual(this.videoSize, facebookVideo.videoSize) && this.isFromBrowser == facebookVideo.isFromBrowser && Intrinsics.areEqual(this.videoId, facebookVideo.videoId);
    }

    public int hashCode() {
        // Folds the fields with a multiplier of 31 in constructor order. The four strings are
        // non-null, so they need no null check here.
        int hashCode = ((((((this.facebookDownloadLink.hashCode() * 31) + this.facebookFileName.hashCode()) * 31) + this.facebookFileExt.hashCode()) * 31) + this.videoSize.hashCode()) * 31;
        int fromBrowserHash = this.isFromBrowser ? 1 : 0;
        String videoId = this.videoId;
        return ((hashCode + fromBrowserHash) * 31) + (videoId == null ? 0 : videoId.hashCode());
    }

    public String toString() {
        return "FacebookVideo(facebookDownloadLink=" + this.facebookDownloadLink + ", facebookFileName=" + this.facebookFileName + ", facebookFileExt=" + this.facebookFileExt + ", videoSize=" + this.videoSize + ", isFromBrowser=" + this.isFromBrowser + ", videoId=" + this.videoId + ')';
    }
}
