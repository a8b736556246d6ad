package com.fb.downloader.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * VideoWebViewClient is a custom WebViewClient that is responsible for
 * handling events received by a WebView.
 */

public final class VideoWebViewClient extends WebViewClient
{
    /**
     * Used only to start the external VIEW intent for links that match the YouTube checks.
     */
    private final Context context;
    private final WebView webView;
    /**
     * When true, urlCallback sees each followed link and the WebView still loads it. When false,
     * the default handling applies.
     */
    private final boolean interceptUrls;
    private final String jsFunction;
    // Callback that is triggered when the page finishes loading
    private Function0<Unit> pageFinishedCallback;
    // Callback that is triggered when the WebView receives a specific URL
    private Function1<? super String, Unit> urlCallback;

    /**
     * Constructor method for the VideoWebViewClient class.
     * @param context The context of the application.
     * @param webView The WebView being controlled by this client.
     * @param jsFunction The name of a JavaScript function that is attached to the video elements of the page.
     * @param interceptUrls A flag indicating whether URL callbacks should be triggered.
     */
    public VideoWebViewClient(Context context, WebView webView, String jsFunction, boolean interceptUrls)
    {
        this.context = context;
        this.webView = webView;
        this.jsFunction = jsFunction;
        this.interceptUrls = interceptUrls;
        // Register a back key listener.
        webView.setOnKeyListener((v, keyCode, event) ->
        {
            // The listener is only ever set on webView, so v is that WebView.
            final WebView view = (WebView) v;
            // If the Back key was pressed and the WebView is not at the beginning of your history.
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_BACK)
                    && view.canGoBack())
            {
                // Go back.
                view.goBack();
                // Returning true consumes the key, so the host activity does not also act on Back.
                // Only ACTION_DOWN is consumed; the matching ACTION_UP falls through and returns
                // false.
                return true;
            }
            // Otherwise, let the WebView handle the event.
            return false;
        });
    }

    /**
     * Secondary constructor method for the VideoWebViewClient class.
     * Passes these parameters to the class' other constructor method.
     * @param interceptUrls A flag indicating whether URL callbacks should be triggered.
     * @param mask If bit 8 is set, interceptUrls is replaced by false.
     */
    public VideoWebViewClient(Context context, WebView webView, String jsFunction, boolean interceptUrls, int mask, DefaultConstructorMarker marker)
    {
        // A nonzero value of mask & 0x8 forces interceptUrls to false. marker is not read.
        this(context, webView, jsFunction, (mask & 0x8) != 0 ? false : interceptUrls);
    }

    /**
     * Sets up a listener for when the page finishes loading.
     * @param pageFinishedListener A function that runs when the page finishes loading.
     */
    public final void setPageFinishedListener(Function0<Unit> pageFinishedListener)
    {
        // Only one listener is held; a new one replaces the old, and null clears it.
        this.pageFinishedCallback = pageFinishedListener;
    }

    /**
     * Sets up a listener for when the WebView receives a URL.
     * @param urlListener A function that runs when the WebView receives a URL.
     */
    public final void setUrlListener(Function1<? super String, Unit> urlListener)
    {
        // Only one listener is held; a new one replaces the old, and null clears it.
        this.urlCallback = urlListener;
    }

    /**
     * This method is called when the WebView loads any resource.
     * @param webView The WebView receiving resources.
     * @param url The URL of the resource being loaded.
     */
    @Override
    public void onLoadResource(WebView webView, String url)
    {
        // Run a JS function to scan for videos.
        webView.loadUrl("javascript:(window.prepareVideo = function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');" +
                "for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;" +
                "if(sigil.indexOf('inlineVideo') > -1){" +
                "delete el[i].dataset.sigil;console.log(i);" +
                "var jsonData = JSON.parse(el[i].dataset.store);" +
                "el[i].setAttribute('onClick', '" + this.jsFunction + "(\"'+jsonData['src']+'\"" +
                ",\"'+jsonData['videoID']+'\");');}}})()");
        // The scan is also kept as window.prepareVideo, so the page's onload can run it again.
        // This method runs for every loaded resource, so the scan above repeats many times. It
        // deletes data-sigil from each element it rewrites, so later runs skip elements already
        // handled. jsFunction is spliced inside a single-quoted JS string, so it must be a bare
        // function name with no quotes. Elements rewritten here pass two arguments: src and
        // videoID.
        webView.loadUrl("javascript:(function() { window.onload=prepareVideo; })()");
    }

    /**
     * This method is called when the WebView finishes loading a URL.
     * @param webView The WebView that has finished loading a URL.
     * @param url The URL of the page that has finished loading.
     */
    @Override
    public void onPageFinished(WebView webView, String url)
    {
        // Run a JS function to scan for videos.
        webView.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');" +
                "for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;" +
                "if(sigil.indexOf('inlineVideo') > -1){" +
                "delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);" +
                "el[i].setAttribute('onClick', '" + this.jsFunction + "(\"'+jsonData['src']+'\");');}}})()");
        // Trigger the page finish callback.
        Function0<Unit> callback = this.pageFinishedCallback;
        // The script above passes only src. data-sigil is deleted by whichever scan reaches an
        // element first, so jsFunction receives one or two arguments depending on which scan ran
        // first. A null callback is skipped.
        if (callback != null) callback.invoke();
        // Log the URL of the finished page.
        AppLogger instance = AppLogger.INSTANCE;
        // The finished URL is written at error level.
        instance.logWarning(url);
    }

    /**
     * This method is called when the WebView starts loading a URL.
     * @param webView The WebView that has started loading a URL.
     * @param url The URL of the page that has started to load.
     * @param favicon The favicon of the page.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon)
    {
        // Open YouTube links in an external app.
        super.onPageStarted(webView, url, favicon);
        // This catches matching URLs that start loading without passing through
        // shouldOverrideUrlLoading, such as a URL given to loadUrl directly. The WebView load
        // itself is not stopped here.
        if (StringsKt.contains(url, "www.youtube.com", false) || StringsKt.contains(url, "m.youtube.com", false))
        {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }

    /**
     * This method is called when the WebView receives an error.
     * @param webView The WebView that received the error.
     * @param errorCode The error code corresponding to the error.
     * @param description The description of the error.
     * @param failingUrl The URL that failed to load.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        AppLogger.logDebug("Error code = " + errorCode + " - Description: " + description);
        // Display a standard error message to the user.
        if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT)
        {
            // Only host-lookup and connect failures replace the page with this inline message.
            // Other errors are logged and the page is left as it is.
            webView.loadData("<h1 style='text-align:center; padding-top:50%; font-size:22px; opacity: 0.5;'>There is a problem!</h1>" +
                    " <h3 style='text-align:center; padding-top:1%; font-style: normal;font-size:18px; opacity: 0.3;'>Check the connection and refresh.</h3>", "text/html; charset=utf-8", "utf-8");
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * This method is called when the WebView receives an error.
     * @param webView The WebView that received the error.
     * @param req The request that failed to load.
     * @param rerr The error that the request encountered.
     */
    @TargetApi(23)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest req, WebResourceError rerr)
    {
        // Pass the error details on to the older callback.
        int errorCode = rerr.getErrorCode();
        String reason = rerr.getDescription().toString();
        String url = req.getUrl().toString();
        // This overload receives errors for every request; only the main frame's are passed on, so
        // a failed sub-resource leaves the loaded page as it is.
        if (req.isForMainFrame()) this.onReceivedError(webView, errorCode, reason, url);
    }

    /**
     * This method is called when the WebView attempts to open a URL.
     * @param view The WebView that has received a URL to open.
     * @param url The URL that the WebView is attempting to open.
     * @return "true" if the host application wants to leave the current WebView, and "false" otherwise.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Open YouTube links in an external app.
        if (StringsKt.contains(url, "www.youtube.com", false) || StringsKt.contains(url, "m.youtube.com", false))
        {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            // Returning true stops the WebView from loading the link itself.
            return true;
        }
        else if (this.interceptUrls)
        {
            // Trigger the URL callbacks, if there's any.
            Function1<? super String, Unit> callback = this.urlCallback;
            if (callback != null) callback.invoke(url);
            // Returning false lets the WebView go on to load the link after the callback.
            return false;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * This method is called when the WebView attempts to open a URL.
     * @param view The WebView that has received a URL to open.
     * @param request The URL request from the WebView.
     * @return "true" if the host application wants to leave the current WebView, and "false" otherwise.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        // This overload receives the same links as the String overload on newer platforms. Keep
        // the two in step.
        String url = request.getUrl().toString();
        // Open YouTube links in an external app.
        if (StringsKt.contains(url, "www.youtube.com", false) || StringsKt.contains(url, "m.youtube.com", false))
        {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        }
        // Trigger the URL callbacks, if there's any.
        else if (this.interceptUrls)
        {
            Function1<? super String, Unit> callback = this.urlCallback;
            if (callback != null) callback.invoke(url);
            return false;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
