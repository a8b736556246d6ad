/*
 * Mutable pair of FacebookVideo entries, videoSD and videoHD, either of which may be null. The
 * no-argument constructor starts both as null through the mask constructor, and the setters fill
 * them in later. equals and hashCode defer to FacebookVideo, and two nulls count as equal.
 */
package com.fb.downloader.f;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoQualities {
    private FacebookVideo videoHD;
    private FacebookVideo videoSD;

    public VideoQualities(FacebookVideo videoSD, FacebookVideo videoHD) {
        this.videoSD = videoSD;
        this.videoHD = videoHD;
    }

    public final FacebookVideo getVideoHD() {
        return this.videoHD;
    }

    public final FacebookVideo getVideoSD() {
        return this.videoSD;
    }

    public final void setVideoHD(FacebookVideo facebookVideo) {
        this.videoHD = facebookVideo;
    }

    public final void setVideoSD(FacebookVideo facebookVideo) {
        this.videoSD = facebookVideo;
    }

    public VideoQualities(FacebookVideo videoSD, FacebookVideo videoHD, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask nulls videoSD and bit 2 nulls videoHD; the mask of 3 from the no-argument
        // constructor nulls both.
        this((mask & 1) != 0 ? null : videoSD, (mask & 2) != 0 ? null : videoHD);
    }

    public VideoQualities() {
        this(null, null, 3, null);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoQualities)) {
            return false;
        }
        VideoQualities videoQualities = (VideoQualities) obj;
        return Intrinsics.areEqual(this.videoSD, videoQualities.videoSD) && Intrinsics.areEqual(this.videoHD, videoQualities.videoHD);
    }

    public int hashCode() {
        FacebookVideo videoSD = this.videoSD;
        // A null entry counts as 0, so an instance with both entries null hashes to 0.
        int hashCode = (videoSD == null ? 0 : videoSD.hashCode()) * 31;
        FacebookVideo videoHD = this.videoHD;
        int hashCode2 = videoHD != null ? videoHD.hashCode() : 0;
        return hashCode + hashCode2;
    }

    public String toString() {
        // The printed label is FacebookVideoResponse, not the class name.
        return "FacebookVideoResponse(videoSD=" + this.videoSD + ", videoHD=" + this.videoHD + ')';
    }
}
