package com.fb.downloader.worker;

import com.fb.downloader.App;

import d.c0.d.m;

final class NotificationHelperProvider extends m<NotificationHelper> implements d.c0.c.a<NotificationHelper> {
    public static final NotificationHelperProvider INSTANCE = new NotificationHelperProvider();

    NotificationHelperProvider() {
        super(0);
    }

    @Override
    public final NotificationHelper invoke() {
        // Runs once, on the first getNotificationHelper call, and needs the shared App instance by
        // then.
        return new NotificationHelper(App.Companion.getShared());
    }
}
