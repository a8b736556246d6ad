/*
 * Result wrapper with three nested cases. Success carries data, Loading carries optional data, and
 * ErrorResource carries a required BaseError plus optional data. Success exposes its data and
 * ErrorResource its error through getters; the data held by Loading and by ErrorResource has no
 * getter. Callers tell the cases apart by type checks.
 */
package com.fb.downloader.f;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Resource<T> {
    private Resource() {
    }

    public Resource(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Success<T> extends Resource<T> {
        private final T data;

        public Success(T data) {
            super(null);
            this.data = data;
        }

        public final T getData() {
            return this.data;
        }
    }

    public static final class Loading<T> extends Resource<T> {
        private final T data;

        public Loading(T data) {
            super(null);
            this.data = data;
        }

        /**
         * Bit 1 of mask swaps data for null, so a Loading can be built without data.
         */
        public Loading(Object data, int mask, DefaultConstructorMarker marker) {
            this((T) ((mask & 1) != 0 ? null : data));
        }
    }

    public static final class ErrorResource<T> extends Resource<T> {
        private final BaseError error;
        private final T data;

        public ErrorResource(BaseError error, T data) {
            super(null);
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
            this.data = data;
        }

        public final BaseError getError() {
            return this.error;
        }

        /**
         * Bit 2 of mask drops data to null; the error must still be non-null.
         */
        public ErrorResource(BaseError error, Object data, int mask, DefaultConstructorMarker marker) {
            this(error, (T) ((mask & 2) != 0 ? null : data));
        }
    }
}
