package com.fb.downloader.f;

import d.c0.d.l;

public class BaseError {
    private final Exception cause;
    private final String message;

    public BaseError(String message, Exception cause) {
        l.e(message, "message");
        this.cause = cause;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Mask bit 2 forces cause to null. The marker argument is never read.
     */
    public BaseError(String message, Exception cause, int mask, d.c0.d.g marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
