/*
 * Hosts the main screen: a ViewPager2 whose pages 0 to 2 match three bottom-navigation items, a
 * toolbar whose title follows the page, and an options menu. Bottom-bar taps move the pager, and
 * onPageSelected keeps the checked item, the title and the per-page dialogs in step. Back returns
 * to page 0, and from there leads to the rate/exit dialog or an ad dialog. On exit,
 * InterstitialAdManager runs a callback that finishes this activity and opens ExitActivity.
 */
package com.fb.downloader.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.fb.downloader.AppStateManager
import com.fb.downloader.adapter.TabPagerAdapter
import com.fb.downloader.binding.HomeBinding
import com.fb.downloader.dialog.RateDialogFragment
import com.fb.downloader.extension.getClipboardText
import com.fb.downloader.extension.isFacebookUrl
import com.fb.downloader.extension.ActivityExtensionsKt.showFirstDialog
import com.fb.downloader.extension.ActivityExtensionsKt.showFirstDialogIfEnabled
import com.fb.downloader.extension.ActivityExtensionsKt.showSecondDialogIfEnabled
import com.fb.downloader.extension.ActivityExtensionsKt.showShortToast
import com.fb.downloader.util.AppPreferences.INSTANCE as AppPreferences
import com.fb.downloader.util.CommonUtils
import com.fb.downloader.util.PermissionLifecycleObserver
import com.fb.downloader.util.ads.InterstitialAdManager
import java.util.Random
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class HomeActivity : AppCompatActivity() {
    /**
     * Set in onCreate; requestStoragePermission reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionLifecycleObserver: PermissionLifecycleObserver
    /**
     * Inflated on first access without synchronization, which holds because the activity touches
     * it only from main-thread callbacks.
     */
    private val binding: HomeBinding by lazy(LazyThreadSafetyMode.NONE) { HomeBinding.inflate(layoutInflater) }
    private var pageIndex: Int = 0
    /**
     * Returning true shows the tapped item as selected, and unknown ids return false. Moving the
     * pager here also fires onPageSelected, which sets the same title again and may show that
     * page's dialog.
     */
    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            pageIndex % 4
            when (item.itemId) {
                R.id.navigation_clipboard -> {
                    selectPage(0)
                    setToolbarTitle("Fb Downloader")
                    true
                }
                R.id.navigation_browser -> {
                    selectPage(1)
                    setToolbarTitle("Browser")
                    true
                }
                R.id.navigation_setting -> {
                    selectPage(2)
                    setToolbarTitle("Setting")
                    true
                }
                else -> false
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_fb)
            title = "Fb Downloader"
        }
    }

    private fun setupPageChangeListener() {
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Syncs the bottom bar with the pager, so the menu item order must match page
            // positions 0 to 2.
            override fun onPageSelected(position: Int) {
                pageIndex++
                binding.bottomNavigation.menu.getItem(position).isChecked = true
                // Page 0 calls the second-dialog helper and page 1 calls the first-dialog helper;
                // each helper decides for itself whether to show.
                when (position) {
                    0 -> {
                        setToolbarTitle("Fb Downloader")
                        showSecondDialogIfEnabled(this@HomeActivity)
                    }
                    1 -> {
                        setToolbarTitle("Browser")
                        showFirstDialogIfEnabled(this@HomeActivity)
                    }
                    2 -> {
                        setToolbarTitle("Setting")
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun selectPage(pageIndex: Int) {
        binding.viewPager.currentItem = pageIndex
    }

    private fun setupViewPager() {
        val pagerAdapter = TabPagerAdapter(this@HomeActivity)
        binding.viewPager.apply {
            // With swiping off, pages change only through the bottom bar, the back button or
            // selectPage. offscreenPageLimit 3 keeps up to three pages on each side of the current
            // one alive instead of recreating them.
            isUserInputEnabled = false
            offscreenPageLimit = 3
            adapter = pagerAdapter
        }
    }

    /**
     * Each back press clears any pending ad callback first. Off page 0 it only returns to page 0.
     * On page 0, nextInt(2) gives 0 or 1 with even odds, so about half the presses open the exit
     * rate dialog and the rest call CommonUtils.showAdDialog with true.
     */
    override fun onBackPressed() {
        InterstitialAdManager.setAdCallback(null)
        if (binding.viewPager.currentItem != 0) {
            binding.viewPager.currentItem = 0
        } else {
            if (Random().nextInt(2) == 1) {
                showExitDialog(true)
            } else {
                CommonUtils.showAdDialog(this, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out)

        // The permission observer gets the activity's result registry and joins its lifecycle
        // before any UI is built.
        permissionLifecycleObserver = PermissionLifecycleObserver(activityResultRegistry)
        lifecycle.addObserver(permissionLifecycleObserver)

        setContentView(binding.root)
        setupToolbar()
        setupBottomNavigation()
        setupPageChangeListener()
        setupViewPager()

        // Both interstitials are requested up front, so the exit ad may already be loaded when
        // back leads to the exit dialog.
        InterstitialAdManager.loadInterstitialAd(this)
        InterstitialAdManager.loadExitInterstitialAd(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home icon, drawn with the ic_fb indicator, asks CommonUtils to launch the
                // package com.facebook.katana.
                CommonUtils.openApp(this, "com.facebook.katana")
                true
            }
            R.id.item_instagram -> {
                CommonUtils.showAdDialog(this, false)
                true
            }
            R.id.item_tutorial -> {
                showFirstDialog(this)
                true
            }
            R.id.item_download -> {
                // Opens VideoManagerActivity only when the permission result is granted; a denial
                // shows a toast and stays on this screen.
                requestStoragePermission { isGranted ->
                    if (isGranted) {
                        startActivity(Intent(this, VideoManagerActivity::class.java))
                    } else {
                        showShortToast("This app needs storage permission to work properly.")
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A touch that starts outside the focused EditText's visible rectangle, checked against the
     * event's raw coordinates, clears its focus and hides the keyboard. The event is still passed
     * on, so the tap reaches its own target.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                val outRect = Rect()
                currentFocus.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    currentFocus.clearFocus()
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Check if clipboard listening is enabled through preferences
        if (AppPreferences.isAutoClipboard()) {
            // Get clipboard content
            val clipboardText = getClipboardText()

            // If window has focus and clipboard contains a Facebook URL, update the shared state
            if (hasFocus && isFacebookUrl(clipboardText)) {
                // Set clipboard URL in the shared state manager
                AppStateManager.updateClipboard(clipboardText)
            }
        }
    }

    /**
     * Because of the null-safe call, a null callback still triggers the request, but the result is
     * dropped.
     */
    fun requestStoragePermission(callback: ((Boolean) -> Unit)?) {
        permissionLifecycleObserver.requestPermission { isGranted -> callback?.invoke(isGranted) }
    }


    fun setToolbarTitle(title: String) {
        binding.toolbar.title = title
    }

    /**
     * The rate dialog always shows; only with showRate (on exit) does it leave. Rating exits at
     * once, and so does dismissing when ads are removed; otherwise dismissing plays the exit ad first.
     */
    fun showExitDialog(showRate: Boolean) {
        val rateDialog = RateDialogFragment()
        if (showRate) {
            rateDialog.setListener(object : RateDialogFragment.RateDialogListener {
                override fun onRated() {
                    finish()
                }

                override fun onDismiss() {
                    if (AppPreferences.isRemovesAds()) {
                        finish()
                        return
                    }
                    // ExitActivity clears this callback again in its onCreate, and onBackPressed
                    // clears it before each new back action.
                    InterstitialAdManager.setAdCallback {
                        finish()
                        startActivity(Intent(this@HomeActivity, ExitActivity::class.java))
                    }
                    InterstitialAdManager.showExitInterstitialAd(this@HomeActivity)
                }
            })
        }
        rateDialog.show(supportFragmentManager, null)
    }
}
