package com.fb.downloader.repository;

import android.webkit.JavascriptInterface;

import com.fb.downloader.util.AppLogger;

import d.c0.d.g;
import d.c0.d.l;
import d.c0.d.m;
import d.f;
import d.h;
import d.v;

public final class VideoJsBridge {
    private final d.c0.c.l<JsFacebookVideo, v> callback;
    private final f jsScriptName;
    private final f jsFunctionName;

    public VideoJsBridge() {
        this(null, 1, null);
    }

    public VideoJsBridge(d.c0.c.l<? super JsFacebookVideo, v> callback) {
        this.callback = (d.c0.c.l<JsFacebookVideo, v>) callback;
        this.jsScriptName = h.b(JsScriptNameProvider.instance);
        final class JsFunctionNameProvider extends m<String> implements d.c0.c.a<String> {
            JsFunctionNameProvider() {
                super(0);
            }

            @Override
            public final String invoke() {
                // This is the name page script calls, for example "VideoJsBridge.processVideo". It
                // must keep matching the name of the method below.
                return VideoJsBridge.this.getJsScriptName() + ".processVideo";
            }
        }
        this.jsFunctionName = h.b(new JsFunctionNameProvider());
    }

    // Default-argument constructor: bit 1 of the mask means the callback was left out.
    public VideoJsBridge(d.c0.c.l callback, int mask, g marker) {
        this((mask & 1) != 0 ? null : callback);
    }

    private static final class JsScriptNameProvider extends m<String> implements d.c0.c.a<String> {
        public static final JsScriptNameProvider instance = new JsScriptNameProvider();

        JsScriptNameProvider() {
            super(0);
        }

        @Override
        public final String invoke() {
            // The name comes from the class name, so renaming the class changes what page script
            // must call.
            return VideoJsBridge.class.getSimpleName();
        }
    }
    public final String getJsFunctionName() {
        return (String)this.jsFunctionName.getValue();
    }

    public final String getJsScriptName() {
        Object value = this.jsScriptName.getValue();
        l.d(value, "<get-jsScriptName>(...)");
        return (String)value;
    }

    @JavascriptInterface
    public final void processVideo(String url, String videoId) {
        l.e(url, "url");
        l.e(videoId, "videoId");
        AppLogger.logInfo(l.l("Data json url encodeURI ", videoId));
        AppLogger.logInfo(l.l("Data json url ", url));
        d.c0.c.l<JsFacebookVideo, v> callback = this.callback;
        // With the no-argument constructor there is no callback, and the video is only logged.
        if (callback != null) {
            callback.invoke(new JsFacebookVideo(url, videoId));
        }
    }
}
