/*
 * Sets up process-wide state when the app starts and shows an app-open ad whenever the whole
 * process comes back to the foreground. onCreate stores this instance in shared, registers it as
 * an activity lifecycle callback and as a process lifecycle observer, then builds the ad manager
 * and configures WebView, notifications, preferences and the video player. onActivityStarted
 * records the latest started activity, and onMoveToForeground passes that activity to the ad
 * manager. appOpenManager is lateinit, so it must be assigned in onCreate before showAdIfAvailable
 * or either callback runs.
 */
package com.fb.downloader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager
import com.fb.downloader.util.AppPreferences
import com.fb.downloader.util.ads.AppOpenAdManager
import com.fb.downloader.util.ads.InterstitialAdManager

/** Application class that is responsible for initializing and maintaining global application level states. */
class App : MultiDexApplication(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

  interface OnShowAdCompleteListener {
    fun onShowAdComplete()
  }

  // === globally shared instance of the application ===
  companion object {
    // keeps instance of the current application
    @SuppressLint("StaticFieldLeak")
    lateinit var shared: App
    /**
     * Lets Java callers write App.getInstance() as a static call.
     */
    @JvmStatic
    fun getInstance(): App = shared
  }

  private lateinit var appOpenManager: AppOpenAdManager
  private var currentActivity: Activity? = null

  /**
   * Finds the entry in the running-process list whose pid matches this process and returns its
   * name, or null when none matches.
   */
  private fun getProcessName(context: Context): String? {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val pid = android.os.Process.myPid()
    for (processInfo in activityManager.runningAppProcesses)
      if (processInfo.pid == pid) return processInfo.processName
    return null
  }

  fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) =
      appOpenManager.showAdIfAvailableWithCallback(activity, onShowAdCompleteListener)
      
  override fun onActivityStarted(activity: Activity) {
    // While an ad is on screen, an activity that starts does not replace the stored one.
    if (!appOpenManager.isShowingAd) currentActivity = activity
  }
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityResumed(activity: Activity) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityDestroyed(activity: Activity) {}

  // Shows app open ad when user moves app to foreground (not on the splash screen)
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onMoveToForeground() {
    if (currentActivity != null) {
      var curActivity = currentActivity
      // Any class name containing "Splash", e.g. a class named SplashActivity, gets no ad here.
      if (!curActivity!!.componentName.className.contains("Splash"))
        appOpenManager.showAdIfAvailable(curActivity)
    }
  }

  override fun onCreate() {
    super.onCreate()
    shared = this

    val notificationManager =
        this.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    notificationManager?.cancelAll()
    registerActivityLifecycleCallbacks(this)
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    // App open ads.
    appOpenManager = AppOpenAdManager()
    // to avoid "Using WebView from more than one process at once with the same data directory is not
    // supported" error,
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // A process whose name differs from the package name is a secondary one. It gets its own
      // WebView data directory suffix and skips interstitial setup, so only the main process
      // initializes interstitials.
      val processName = getProcessName(this)
      if (this.packageName != processName) WebView.setDataDirectorySuffix(processName!!)
      else InterstitialAdManager.initialize(this)
    } else InterstitialAdManager.initialize(this)

    // This policy enables no detections and replaces any VM policy set earlier.
    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

    // Clears the remind-later flag on every process start.
    AppPreferences.INSTANCE.setRemindLater(false)

    // Video views use Android's MediaPlayer, with player logging on.
    VideoViewManager.setConfig(
        VideoViewConfig.newBuilder().setPlayerFactory(AndroidMediaPlayerFactory.create()).setLogEnabled(true).build())
  }
}
