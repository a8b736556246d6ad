/*
 * Checks how HomeActivity turns a submitted link into a quality dialog, a login dialog or a toast,
 * using a local HTTPS server whose paths each serve one kind of page. Each test gets a fresh
 * server and HomeActivity from setUp and submits a link through submit(). The result arrives after
 * submit returns, so the tests poll with TestHost.waitFor. The quality dialog shows the sizes of
 * the SD and HD files the page links to. Two tests drive the clipboard: the paste button, and the
 * focus-triggered auto-detect switched through AppPreferences.
 */
package com.fb.downloader

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.dialog.ChooseQualityDialog
import com.fb.downloader.dialog.LoginDialog
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

@RunWith(RobolectricTestRunner::class)
class FetchVideoTest {
    private lateinit var server: MockWebServer
    private lateinit var home: HomeActivity

    /**
     * Returns a response factory rather than a response, so entries whose body holds no server
     * link can pass it straight into the map.
     */
    private fun page(body: String) = { MockResponse().setBody("<html><head>$body</head><body></body></html>") }

    @Before
    fun setUp() {
        TestHost.installMediaStore()
        // Assigned once the server's URL is known. Entries that interpolate it call page(...)()
        // inside their own lambda, so the string is built at request time, after the assignment,
        // and not while the map is built.
        lateinit var base: String
        server = TestHost.httpsServer(mapOf(
            "/fb/video" to { page("<meta property=\"og:video\" content=\"$base/sd.mp4\" /><script>{\"playable_url_quality_hd\":\"$base/hd.mp4\"}</script>")() },
            "/fb/login" to page("<button name=\"login_form_login_button\">Log in</button>"),
            "/fb/sdonly" to { page("<meta property=\"og:video\" content=\"$base/sd.mp4\" />")() },
            "/fb/none" to page("<title>Watch</title>"),
            "/fb/broken" to { MockResponse().setResponseCode(500) },
            "/sd.mp4" to { TestHost.bytes(20 * 1024) },
            "/hd.mp4" to { TestHost.bytes(2 * 1024 * 1024) },
        ))
        base = TestHost.url(server, "")
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun submit(link: String) = home.submit(link)

    private fun <T : DialogFragment> shown(type: Class<T>): T? = home.shown(type)

    @Test
    fun downloadFetchesThePageAndOffersBothQualitiesWithTheirSizes() {
        submit(TestHost.url(server, "/fb/video"))
        // The progress dialog is already showing right after submit, before the page has been
        // read.
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals(true, progress.isShowing)
        TestHost.waitFor("the quality dialog") { shown(ChooseQualityDialog::class.java)?.view != null }
        val dialog = shown(ChooseQualityDialog::class.java)!!.requireView()
        // 20 * 1024 bytes reads as 20.00 KB and 2 * 1024 * 1024 as 2.00 MB, so units step by 1024
        // with two decimals; the progress dialog has closed by the time the quality dialog is up.
        assertEquals("20.00 KB", dialog.textOf(R.id.txtSizeSD))
        assertEquals("2.00 MB", dialog.textOf(R.id.txtSizeHD))
        assertEquals(false, progress.isShowing)
    }

    @Test
    fun aPageWithOnlyAnSdLinkOffersItAndOneWithNoVideoSaysSoOnce() {
        submit(TestHost.url(server, "/fb/sdonly"))
        TestHost.waitFor("the quality dialog") { shown(ChooseQualityDialog::class.java)?.view != null }
        val dialog = shown(ChooseQualityDialog::class.java)!!
        // A page with no playable_url_quality_hd entry still offers SD and shows HD as Not
        // available.
        assertEquals(listOf("20.00 KB", "Not available"), listOf(dialog.requireView().textOf(R.id.txtSizeSD), dialog.requireView().textOf(R.id.txtSizeHD)))
        dialog.dismiss()

        submit(TestHost.url(server, "/fb/none"))
        TestHost.waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == "No available facebook video" }
        // A count of 1 means the no-video message appeared exactly once, and the SD-only step
        // before it raised no toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun aLinkThatIsNotFacebooksIsRefusedWithoutAFetch() {
        submit("https://example.com/watch/1")
        assertEquals("Kindly enter a valid Facebook Link", ShadowToast.getTextOfLatestToast())
        // Refused before any fetch: the server saw 0 requests.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun aLoginPageOpensTheLoginDialog() {
        submit(TestHost.url(server, "/fb/login"))
        // A page holding the login_form_login_button element opens LoginDialog instead of a
        // quality dialog.
        TestHost.waitFor("the login dialog") { shown(LoginDialog::class.java) != null }
    }

    @Test
    fun aPageThatCannotBeReadToastsTheParseError() {
        submit(TestHost.url(server, "/fb/broken"))
        TestHost.waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == "Could not parse the url!" }
        // A 500 response ends in the parse toast, with no quality dialog.
        assertEquals(null, shown(ChooseQualityDialog::class.java))
    }

    @Test
    fun pasteFillsTheFieldFromTheClipboardOrSaysItIsEmpty() {
        val paste = home.findViewById<TextView>(R.id.butPaste)!!
        paste.performClick()
        // With an empty clipboard the paste button only toasts; after a plain-text clip is set, it
        // copies the text into editTextLink.
        assertEquals("You have nothing copied to your clipboard.", ShadowToast.getTextOfLatestToast())
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.facebook.com/watch/?v=42"))
        paste.performClick()
        assertEquals("https://www.facebook.com/watch/?v=42", home.findViewById<EditText>(R.id.editTextLink)!!.text.toString())
    }

    @Test
    fun aFacebookLinkInTheClipboardIsFetchedWhenHomeGainsFocusWhileAutoDetectIsOn() {
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", TestHost.url(server, "/fb/video")))
        com.fb.downloader.util.AppPreferences.INSTANCE.setAutoClipboard(false)
        // With auto-detect off, focus gain must leave the field empty. The two waits and the 200
        // ms sleep let any work the focus change posted run before that is checked.
        home.onWindowFocusChanged(true)
        TestHost.waitFor("a moment") { true }
        Thread.sleep(200)
        TestHost.waitFor("nothing") { true }
        assertEquals("", home.findViewById<EditText>(R.id.editTextLink)!!.text.toString())

        com.fb.downloader.util.AppPreferences.INSTANCE.setAutoClipboard(true)
        // With auto-detect on, focus gain copies the clipboard link into the field and fetches it,
        // ending at the quality dialog.
        home.onWindowFocusChanged(true)
        TestHost.waitFor("the quality dialog") { shown(ChooseQualityDialog::class.java)?.view != null }
        assertEquals(TestHost.url(server, "/fb/video"), home.findViewById<EditText>(R.id.editTextLink)!!.text.toString())
    }
}
