/*
 * Drives the home activity under Robolectric through its browser page and its login dialog.
 * WebView shadows record what the views load and let the test call their WebViewClient callbacks
 * directly. The first test walks the browser: its settings, error handling, the injected video
 * script, the bridge opening the quality dialog, reloads, and links outside the site. The second
 * serves a page with a login button to show that such a link opens the login dialog, which loads
 * the link once a login cookie is seen. The third checks that the dialog stays empty without a
 * network.
 */
package com.fb.downloader

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.CookieManager
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.dialog.ChooseQualityDialog
import com.fb.downloader.dialog.LoginDialog
import com.fb.downloader.fragment.BrowserFragment
import com.fb.downloader.repository.VideoJsBridge
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * The bridge is fetched by the name it was registered under, so the test calls it exactly as
     * the page's script would.
     */
    private fun bridge(web: WebView) = shadowOf(web).getJavascriptInterface("VideoJsBridge") as VideoJsBridge

    @Test
    fun theBrowserPageHandsInlineVideosToTheQualityDialog() {
        val home = home()
        // Selecting this navigation item is what brings up the browser page. The fragment appears
        // asynchronously, hence the wait that follows.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.navigation_browser
        TestHost.waitFor("the browser page") { home.shown(BrowserFragment::class.java)?.view != null }
        assertEquals("Browser", home.supportActionBar!!.title)
        val web = home.shown(BrowserFragment::class.java)!!.requireView().findViewById<WebView>(R.id.webView)!!
        assertEquals(true, web.settings.javaScriptEnabled)
        // The user agent must carry this Chrome version string.
        assertEquals(true, web.settings.userAgentString.contains("Chrome/80.0.3987.132"))
        assertEquals("https://m.facebook.com/", shadowOf(web).lastLoadedUrl)

        // A sub-resource that fails leaves the page; the page itself failing shows the message.
        fun fail(mainFrame: Boolean) = shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://m.facebook.com/")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        // An error for a sub-resource loads no replacement data, so lastLoadData stays null.
        fail(mainFrame = false)
        assertEquals(null, shadowOf(web).lastLoadData)
        fail(mainFrame = true)
        // A main-frame error replaces the page with data holding the error message.
        assertEquals(true, shadowOf(web).lastLoadData.data.contains("There is a problem!"))

        // The client's script wires inline videos to the bridge under the name it gives.
        shadowOf(web).webViewClient.onPageFinished(web, "https://m.facebook.com/")
        // The script reaches the page through loadUrl, so the last loaded url is the script itself
        // and must call the bridge by name.
        assertEquals(true, shadowOf(web).lastLoadedUrl.contains("VideoJsBridge.processVideo("))

        // The page's script calls the bridge (off the main thread, as WebView does).
        Thread { bridge(web).processVideo("https://video.example/v.mp4", "77") }.apply { start(); join() }
        // The bridge is called from a background thread, and join waits only for that call. The
        // dialog opens later on the main thread, so the test waits for it.
        TestHost.waitFor("the quality dialog") { home.shown(ChooseQualityDialog::class.java)?.view != null }
        val dialog = home.shown(ChooseQualityDialog::class.java)!!.requireView()
        // For an inline video, the SD size label reads Ready.
        assertEquals("Ready", dialog.textOf(R.id.txtSizeSD))
        home.shown(ChooseQualityDialog::class.java)!!.dismiss()

        web.loadUrl("https://m.facebook.com/watch")
        // The floating button brings the browser back to the start page, even from another page.
        home.findViewById<View>(R.id.fabProgressCircle)!!.performClick()
        assertEquals("https://m.facebook.com/", shadowOf(web).lastLoadedUrl)

        web.loadUrl("https://m.facebook.com/watch")
        // Publishing a login makes the browser reload the start page, and this happens
        // asynchronously.
        AppStateManager.updateLoginStatus(true)
        TestHost.waitFor("the reload") { shadowOf(web).lastLoadedUrl == "https://m.facebook.com/" }

        // A link off the site is handed to an ACTION_VIEW intent, for other apps, instead of
        // loading in the WebView.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://m.youtube.com/watch?v=1")
        val outside = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://m.youtube.com/watch?v=1", outside.dataString)
    }

    @Test
    fun aLoginPageOpensTheLoginDialogWhichLoadsTheLinkOnceLoggedIn() {
        // Served on the default https port, this answers the link's path with a form that has the
        // login button, which makes the link count as needing login.
        val server = TestHost.httpsServer(mapOf(
            "/watch/?v=5" to { MockResponse().setBody("<form><button name=\"login_form_login_button\"></button></form>") }), port = 443)
        val home = home()
        home.submit("https://www.facebook.com/watch/?v=5")
        TestHost.waitFor("the login dialog") { home.shown(LoginDialog::class.java)?.view != null }
        val login = home.shown(LoginDialog::class.java)!!.requireView()
        val web = login.findViewById<WebView>(R.id.webView)!!
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.relative_layout_content)!!.visibility)
        // The dialog has not loaded the link yet; it starts at the mobile start page.
        assertEquals("https://m.facebook.com/", shadowOf(web).lastLoadedUrl)

        var published = false
        // Unconfined starts collecting at once on this thread, so the collector is listening
        // before the cookie and page load below publish the status.
        val watcher = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) {
            AppStateManager.loginStatusFlow.collect { published = it }
        }
        CookieManager.getInstance().setCookie("https://m.facebook.com/", "c_user=1234")
        // With the c_user cookie present, a finished page load counts as logged in, and the dialog
        // loads the link it was waiting for.
        shadowOf(web).webViewClient.onPageFinished(web, "https://m.facebook.com/home.php")
        assertEquals("https://m.facebook.com/watch/?v=5", shadowOf(web).lastLoadedUrl)
        assertEquals(home.getString(R.string.login_to_download_1), login.textOf(R.id.how_to_download))
        TestHost.waitFor("the login status") { published }
        // Cancelling stops the collector so it does not outlive the test.
        watcher.cancel()

        // The bridge in the login dialog's WebView also opens the quality dialog.
        bridge(web).processVideo("https://video.example/v.mp4", "5")
        TestHost.waitFor("the quality dialog") { home.shown(ChooseQualityDialog::class.java)?.view != null }

        login.tap(R.id.btn_understand)
        TestHost.waitFor("the dismissal") { home.shown(LoginDialog::class.java) == null }
        server.shutdown()
    }

    @Test
    fun withoutANetworkTheLoginContentStaysHidden() {
        val home = home()
        // With no active network, the dialog shows no content and loads nothing.
        shadowOf(home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        LoginDialog().show(home.supportFragmentManager, null)
        TestHost.waitFor("the login dialog") { home.shown(LoginDialog::class.java)?.view != null }
        val login = home.shown(LoginDialog::class.java)!!.requireView()
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.relative_layout_content)!!.visibility)
        assertEquals(null, shadowOf(login.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl)
    }
}
