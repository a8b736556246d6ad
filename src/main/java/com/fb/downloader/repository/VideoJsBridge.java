/*
 * Exposes processVideo to JavaScript running in an Android WebView and forwards each (url,
 * videoId) pair it receives, wrapped in a JsFacebookVideo, to an optional Kotlin callback. The
 * script name and the full function name are computed lazily on first use. The function name is
 * built from the script name, so both follow the class's simple name. With no callback, as from
 * the no-argument constructor, calls are only logged.
 */
package com.fb.downloader.repository;

import android.webkit.JavascriptInterface;

import com.fb.downloader.util.AppLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoJsBridge {
    private final Function1<JsFacebookVideo, Unit> callback;
    private final Lazy jsScriptName;
    /**
     * Resolved on the first getJsFunctionName() call. Its provider reads jsScriptName, so that
     * lazy value is forced first.
     */
    private final Lazy jsFunctionName;

    public VideoJsBridge() {
        this(null, 1, null);
    }

    public VideoJsBridge(Function1<? super JsFacebookVideo, Unit> callback) {
        this.callback = (Function1<JsFacebookVideo, Unit>) callback;
        this.jsScriptName = LazyKt.lazy(JsScriptNameProvider.instance);
        final class JsFunctionNameProvider extends Lambda<String> implements Function0<String> {
            JsFunctionNameProvider() {
                super(0);
            }

            @Override
            public final String invoke() {
                // Yields, for example, "VideoJsBridge.processVideo": the script name, a dot, then
                // the name of the bridged method below.
                return VideoJsBridge.this.getJsScriptName() + ".processVideo";
            }
        }
        this.jsFunctionName = LazyKt.lazy(new JsFunctionNameProvider());
    }

    // Default-argument constructor: bit 1 of the mask means the callback was left out.
    public VideoJsBridge(Function1 callback, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : callback);
    }

    private static final class JsScriptNameProvider extends Lambda<String> implements Function0<String> {
        public static final JsScriptNameProvider instance = new JsScriptNameProvider();

        JsScriptNameProvider() {
            super(0);
        }

        @Override
        public final String invoke() {
            return VideoJsBridge.class.getSimpleName();
        }
    }
    public final String getJsFunctionName() {
        return (String)this.jsFunctionName.getValue();
    }

    public final String getJsScriptName() {
        Object value = this.jsScriptName.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-jsScriptName>(...)");
        return (String)value;
    }

    /**
     * The WebView calls this from script on its own background thread, not the UI thread. The
     * callback therefore runs there too and must switch threads itself before touching views.
     */
    @JavascriptInterface
    public final void processVideo(String url, String videoId) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        AppLogger.logInfo(Intrinsics.stringPlus("Data json url encodeURI ", videoId));
        AppLogger.logInfo(Intrinsics.stringPlus("Data json url ", url));
        Function1<JsFacebookVideo, Unit> callback = this.callback;
        // With a null callback the pair is dropped after being logged.
        if (callback != null) {
            callback.invoke(new JsFacebookVideo(url, videoId));
        }
    }
}
