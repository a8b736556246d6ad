/*
 * Holds an error's message, which must be non-null, and an optional cause exception that may be
 * null.
 */
package com.fb.downloader.f;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class BaseError {
    private final Exception cause;
    private final String message;

    public BaseError(String message, Exception cause) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.cause = cause;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Bit 2 of mask replaces cause with null, so a subclass can pass mask 2 to leave the cause
     * out; marker is ignored.
     */
    public BaseError(String message, Exception cause, int mask, DefaultConstructorMarker marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
