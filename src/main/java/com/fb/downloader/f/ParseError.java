package com.fb.downloader.f;

/**
 * A page that could not be read or parsed; its message is shown to the user as is.
 */
public final class ParseError extends BaseError {
    public ParseError(String message) {
        super(message, null);
    }
}
