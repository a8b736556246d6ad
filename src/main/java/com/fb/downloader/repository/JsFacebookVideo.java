/*
 * Immutable pair of a URL and a video id, both required to be non-null, that
 * VideoJsBridge.processVideo builds for each call it receives. Equals, hashCode and toString all
 * cover both fields.
 */
package com.fb.downloader.repository;

import kotlin.jvm.internal.Intrinsics;

public final class JsFacebookVideo {
    private final String url;
    private final String videoId;

    public JsFacebookVideo(String url, String videoId) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        this.url = url;
        this.videoId = videoId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JsFacebookVideo)) {
            return false;
        }
        JsFacebookVideo other = (JsFacebookVideo)object;
        if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoId, other.videoId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines both fields as the url hash times 31 plus the videoId hash, matching equals,
        // which compares the same two fields. Int overflow simply wraps around.
        return this.url.hashCode() * 31 + this.videoId.hashCode();
    }

    public String toString() {
        return "JsFacebookVideo(url=" + this.url + ", videoId=" + this.videoId + ")";
    }
}
