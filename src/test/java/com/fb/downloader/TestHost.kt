package com.fb.downloader

import android.os.Looper
import com.fb.downloader.host.MediaStoreProvider
import java.net.InetAddress
import java.security.KeyStore
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

/** The host's part for tests: the MediaStore, a local HTTPS server in Facebook's place, waiting. */
object TestHost {
    fun installMediaStore(): MediaStoreProvider =
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")

    /** Runs the main looper (and lets other threads work) until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        error("Timed out waiting for $what")
    }

    /**
     * An HTTPS server on this machine whose certificate the app's connections trust. The tests'
     * hosts file sends Facebook's names here too; port 443 stands in for Facebook itself.
     */
    fun httpsServer(routes: Map<String, () -> MockResponse>, port: Int = 0): MockWebServer {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1")
            .addSubjectAlternativeName("www.facebook.com").addSubjectAlternativeName("m.facebook.com").build()
        val server = MockWebServer()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                routes[request.path]?.invoke() ?: MockResponse().setResponseCode(404)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        val trust = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.sslSocketFactory())
        // OkHttp reads the platform's trust store: point it at one that holds this certificate.
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("local", certificate.certificate) }
        val file = java.io.File.createTempFile("trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, "local".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "local")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        return server
    }

    fun url(server: MockWebServer, path: String) = "https://127.0.0.1:${server.port}$path"

    fun bytes(size: Int) = MockResponse().setBody(Buffer().write(ByteArray(size) { it.toByte() }))
}

/** The host's media framework knows this video: ten seconds, ready at once. */
fun playable(uri: String) = org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
    org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), android.net.Uri.parse(uri), null),
    org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10_000, 0))

/** The screen's DKPlayer video view. */
fun player(activity: android.app.Activity): xyz.doikki.videoplayer.player.VideoView =
    generateSequence(listOf(activity.window.decorView)) { views -> views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
        .flatten().filterIsInstance<xyz.doikki.videoplayer.player.VideoView>().first()

fun android.view.View.textOf(id: Int) = findViewById<android.widget.TextView>(id)!!.text.toString()

/** Types [link] into the Fb Downloader page and taps Download. */
fun androidx.fragment.app.FragmentActivity.submit(link: String) {
    findViewById<android.widget.EditText>(R.id.editTextLink)!!.setText(link)
    findViewById<android.view.View>(R.id.butDownload)!!.performClick()
}

fun <T : androidx.fragment.app.Fragment> androidx.fragment.app.FragmentActivity.shown(type: Class<T>): T? =
    supportFragmentManager.fragments.filterIsInstance(type).firstOrNull()

/** Picks [item] in the popup menu on screen. */
fun chooseFromPopupMenu(item: Int) {
    val window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
    val menu = window.contentView as? android.widget.ListView
        ?: (window.contentView as android.view.ViewGroup).getChildAt(0) as android.widget.ListView
    val index = (0 until menu.adapter.count).single { (menu.adapter.getItem(it) as android.view.MenuItem).itemId == item }
    menu.performItemClick(null, index, 0)
}

fun android.view.View.tap(id: Int) = findViewById<android.view.View>(id)!!.performClick()
