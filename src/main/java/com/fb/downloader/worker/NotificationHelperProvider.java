/*
 * Zero-argument Kotlin function object that VideoDownloader passes to LazyKt.lazy, so one
 * NotificationHelper bound to the application context is created on first use.
 */
package com.fb.downloader.worker;

import com.fb.downloader.App;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class NotificationHelperProvider extends Lambda<NotificationHelper> implements Function0<NotificationHelper> {
    public static final NotificationHelperProvider INSTANCE = new NotificationHelperProvider();

    NotificationHelperProvider() {
        super(0);
    }

    @Override
    public final NotificationHelper invoke() {
        return new NotificationHelper(App.Companion.getShared());
    }
}
