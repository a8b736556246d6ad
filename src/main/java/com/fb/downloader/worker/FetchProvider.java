package com.fb.downloader.worker;

import c.c.a.d_2;
import c.c.a.e_2;

import com.fb.downloader.App;

import d.c0.d.m;

final class FetchProvider extends m<d_2> implements d.c0.c.a<d_2> {
    public static final FetchProvider INSTANCE = new FetchProvider();

    FetchProvider() {
        super(0);
    }

    @Override
    public final d_2 invoke() {
        // Runs once, on the first getFetch call, so App.Companion.getShared() must already be
        // available then.
        e_2 fetchConfiguration = new e_2.a(App.Companion.getShared())
                .b(5)
                .a();
        d_2 fetch = d_2.a_4.a(fetchConfiguration);
        fetch.g();
        return fetch;
    }
}
