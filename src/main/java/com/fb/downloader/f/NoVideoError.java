/*
 * Error for a url that yields no video. It keeps its own copy of the message and the url, and
 * overrides getMessage to return its copy.
 */
package com.fb.downloader.f;

import kotlin.jvm.internal.Intrinsics;

public final class NoVideoError extends BaseError {
    private final String errorMessage;
    private String url;

    public NoVideoError(String message, String url) {
        // Mask 2 makes the parent store a null cause.
        super(message, null, 2, null);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(url, "url");
        this.errorMessage = message;
        this.url = url;
    }

    @Override
    public String getMessage() {
        return this.errorMessage;
    }
}
