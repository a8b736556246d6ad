/*
 * Shows a full-screen splash, refreshes the ad configuration, waits, and then hands off to the
 * application's app-open ad before opening HomeActivity. The wait is 2 seconds when the ad-free
 * flag is set and 5 seconds otherwise. HomeActivity starts only from the ad-complete callback.
 */
package com.fb.downloader.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fb.downloader.App
import com.fb.downloader.repository.AdsManagerRepository
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.AppPreferences.INSTANCE as AppPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Cutout mode exists from API 28 onward; short-edges lets the full-screen layout extend
        // into a display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        setContentView(R.layout.activity_splash)
        lifecycleScope.launch {
            // The block starts again each time the activity reaches STARTED and is cancelled when
            // it stops. Leaving during the delay and coming back therefore repeats both the
            // refresh and the full wait.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AdsManagerRepository.refreshConfigAds()

                if (AppPreferences.isRemovesAds)
                    delay(2000)
                else
                    delay(5000)
                AppLogger.logDebug("launchHomeScreen ")
                (application as App).showAdIfAvailable(
                    this@SplashActivity, object : App.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            launchHome()
                        }
                    })
            }
        }
    }

    private fun launchHome() {
        // Start the next Activity.
        startActivity(Intent(this, HomeActivity::class.java))

        // Removes the splash from the back stack, so pressing Back in Home does not return to it.
        finish()
    }
}
