/*
 * Carries a list of VideoInfo together with an optional BaseError, with value equality, hashing
 * and toString over both fields. The no-argument constructor yields an empty list and a null error
 * by going through the default-argument constructor with both mask bits set.
 */
package com.fb.downloader.repository;

import com.fb.downloader.f.BaseError;
import com.fb.downloader.f.VideoInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DomainResponse {

    /**
     * Never null: the main constructor rejects a null list, and the default path puts in a new
     * empty one instead.
     */
    private ArrayList<VideoInfo> data;
    private BaseError error;

    public DomainResponse(ArrayList<VideoInfo> data, BaseError error) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.error = error;
    }

    public final ArrayList<VideoInfo> getData() {
        return this.data;
    }

    public final BaseError getError() {
        return this.error;
    }

    // Default-argument constructor: bit 1 means data was left out, bit 2 means error was left out.
    public DomainResponse(ArrayList data, BaseError error, int mask, DefaultConstructorMarker marker) {
        // Each defaulted instance gets its own new ArrayList, so empty responses never share one
        // mutable list.
        this((mask & 1) != 0 ? new ArrayList<VideoInfo>() : data, (mask & 2) != 0 ? null : error);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DomainResponse)) {
            return false;
        }
        DomainResponse other = (DomainResponse) object;
        if (!Intrinsics.areEqual(this.data, other.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Same fields as equals: the data hash times 31, plus the error hash, with a null error
        // counting as 0.
        int n = this.data.hashCode() * 31;
        BaseError errorInfo = this.error;
        return n + (errorInfo == null ? 0 : errorInfo.hashCode());
    }

    public String toString() {
        return "DomainResponse(data=" + this.data + ", error=" + this.error + ")";
    }

    public DomainResponse() {
        this(null, null, 3, null);
    }
}
