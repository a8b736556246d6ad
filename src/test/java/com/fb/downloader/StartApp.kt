package com.fb.downloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.activity.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

/**
 * Starts the app as the launcher does, under Robolectric (its host here): App, then the splash
 * screen's wait, then the screen it opens. Prints that screen and writes target/home.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // The ads config lives on a server that can't be reached from here: ask this machine.
        System.setProperty("ads.config.url", "http://127.0.0.1:9/ads_config.json")
        TestHost.installMediaStore()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next = android.content.Intent()
        TestHost.waitFor("the next screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        println("Splash opened ${next.component?.className}")
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)!!
        val navigation = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        val labels = (0 until navigation.menu.size()).map { navigation.menu.getItem(it).title }
        println("Screen: ${home.javaClass.simpleName}, title \"${toolbar.title}\", bottom navigation $labels")
        val root = home.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/home.png")
    }
}
