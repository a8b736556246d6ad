/*
 * Shows a brief full-screen goodbye screen and then closes itself. onCreate hides the status and
 * navigation bars, clears the shared interstitial callback, shows the quit layout and starts a
 * countdown that finishes the activity.
 */
package com.fb.downloader.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fb.downloader.util.ads.InterstitialAdManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // HomeActivity's exit flow registers a callback that opens this screen; clearing it keeps
        // a later ad event from running that flow again.
        InterstitialAdManager.setAdCallback(null)
        setContentView(R.layout.quit_layout)
        lifecycleScope.launch {
            // The block is cancelled when the activity stops and rerun when it starts, so the 2000
            // ms wait starts over: leaving after 1.5 s and returning still waits a full 2 s.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                delay(2000)
                finish()
            }
        }
    }
}
