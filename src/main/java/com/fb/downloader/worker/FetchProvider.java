/*
 * Zero-argument Kotlin function object that VideoDownloader hands to LazyKt.lazy, so the shared
 * Fetch client is built on first use, limited to five concurrent downloads.
 */
package com.fb.downloader.worker;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

import com.fb.downloader.App;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class FetchProvider extends Lambda<Fetch> implements Function0<Fetch> {
    public static final FetchProvider INSTANCE = new FetchProvider();

    FetchProvider() {
        super(0);
    }

    @Override
    public final Fetch invoke() {
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(App.Companion.getShared())
                .setDownloadConcurrentLimit(5)
                .build();
        Fetch fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // Runs once per lazy initialisation; every download Fetch already has recorded is removed
        // before the instance is handed out.
        fetch.removeAll();
        return fetch;
    }
}
