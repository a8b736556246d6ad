/*
 * Exercises HomeActivity under Robolectric: bottom navigation and tutorials, the back and exit
 * flow, the toolbar menu, the settings list and the rate dialog. It also covers the two-second
 * ExitActivity and RemoveAdsActivity. home() builds a started activity and idles the main looper
 * so that posted work, such as showing tutorial dialogs, has run. navigate() selects a
 * bottom-navigation item and idles, and page() reads the ViewPager2 position this moved to. Most
 * checks read AppPreferences flags, shown dialog fragments or the next intent the activity
 * started; Robolectric hands each started intent out once.
 */
package com.fb.downloader

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fb.downloader.activity.ExitActivity
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.activity.RemoveAdsActivity
import com.fb.downloader.dialog.BrowserTutorialFragment
import com.fb.downloader.dialog.DownloadTutorialFragment
import com.fb.downloader.dialog.RateDialogFragment
import com.fb.downloader.util.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun navigate(home: HomeActivity, item: Int) {
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = item
        idle()
    }
    private fun page(home: HomeActivity) = home.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem

    /** AppPreferences keeps its store for the process, which outlives one test here: start each anew. */
    @Before
    fun freshSettings() = AppPreferences.INSTANCE.run {
        // Resets every flag the tests read to a first launch: ads not removed, auto-detect on,
        // both tutorials not yet understood.
        setRemovesAds(false); setAutoClipboard(true); setTheFirstOpenFbFragment(true); setTheFirstOpenBrowserFragment(true)
    }

    @Test
    fun bottomNavigationSwitchesPagesAndTitlesAndTutorialsShowUntilUnderstood() {
        val home = home()
        // On a first launch the download tutorial is shown; tapping understand clears its
        // first-open flag.
        assertEquals(true, home.shown(DownloadTutorialFragment::class.java) != null)
        home.shown(DownloadTutorialFragment::class.java)!!.requireView().tap(R.id.btn_understand)
        idle()
        assertEquals(false, AppPreferences.INSTANCE.isTheFirstOpenFbFragment())

        // Browser is page 1 and Setting is page 2, each with its own title. Returning to the
        // clipboard page restores Fb Downloader and, with its flag cleared, shows no tutorial.
        navigate(home, R.id.navigation_browser)
        assertEquals(1, page(home))
        assertEquals("Browser", home.supportActionBar!!.title)
        home.shown(BrowserTutorialFragment::class.java)!!.requireView().tap(R.id.btn_understand)
        idle()
        assertEquals(null, home.shown(BrowserTutorialFragment::class.java))
        assertEquals(false, AppPreferences.INSTANCE.isTheFirstOpenBrowserFragment())

        navigate(home, R.id.navigation_setting)
        assertEquals(2, page(home))
        assertEquals("Setting", home.supportActionBar!!.title)
        navigate(home, R.id.navigation_clipboard)
        assertEquals("Fb Downloader", home.supportActionBar!!.title)
        assertEquals(null, home.shown(DownloadTutorialFragment::class.java))

        // The browser tutorial does not come back once understood. Back from a page other than the
        // first returns to page 0 instead of leaving.
        navigate(home, R.id.navigation_browser)
        assertEquals(null, home.shown(BrowserTutorialFragment::class.java))
        home.onBackPressed()
        idle()
        assertEquals(0, page(home))
    }

    @Test
    fun backOnTheFirstPageOffersRatingOrInstagramAndExitLeavesThroughTheExitScreen() {
        var sawRate = false
        var sawInstagram = false
        // Back on the first page shows either the rate dialog or a dialog with an EXIT button,
        // varying between runs. Fresh activities are built until both have appeared, so the loop
        // only ends once each branch has run.
        while (!(sawRate && sawInstagram)) {
            val home = home()
            home.onBackPressed()
            idle()
            val rate = home.shown(RateDialogFragment::class.java)
            if (rate != null) {
                sawRate = true
                // Closing the rate dialog on this path leaves the app, unlike closing it from
                // settings further down.
                rate.requireView().tap(R.id.img_close)
            } else {
                sawInstagram = true
                val dialog = ShadowDialog.getLatestDialog()
                assertEquals("EXIT", dialog.findViewById<TextView>(R.id.btn_cancel)!!.text.toString())
                dialog.findViewById<View>(R.id.btn_cancel)!!.performClick()
            }
            idle()
            // Both branches finish HomeActivity and start ExitActivity.
            assertEquals(true, home.isFinishing)
            assertEquals(ExitActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun toolbarMenuOpensFacebookInstagramAndTheTutorial() {
        val home = home()
        home.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals("market://details?id=com.facebook.katana", shadowOf(home).nextStartedActivity.dataString)

        home.onOptionsItemSelected(RoboMenuItem(R.id.item_instagram))
        val instagram = ShadowDialog.getLatestDialog()
        // The Instagram dialog's download button dismisses it and opens a store page whose id
        // starts with instasaver.
        instagram.findViewById<View>(R.id.btn_download)!!.performClick()
        assertEquals(false, instagram.isShowing)
        assertEquals(true, shadowOf(home).nextStartedActivity.dataString!!.startsWith("market://details?id=instasaver."))

        home.onOptionsItemSelected(RoboMenuItem(R.id.item_tutorial))
        idle()
        // The tutorial item adds a BrowserTutorialFragment to the activity's fragment manager.
        assertEquals(true, home.supportFragmentManager.fragments.filterIsInstance<BrowserTutorialFragment>().isNotEmpty())
    }

    private fun settingRow(home: HomeActivity, index: Int): View {
        navigate(home, R.id.navigation_setting)
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so with
        // ids equal to positions "f2" is the settings page at position 2.
        val list = home.supportFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById<RecyclerView>(R.id.list)!!
        // A RecyclerView creates no view holders until it is laid out, so it is measured and laid
        // out on 1080 x 1920 before a row is asked for.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun settingsToggleAutoDetectRateAndOpenThePolicy() {
        val home = home()
        val toggle = settingRow(home, 0)
        assertEquals("Auto Detect Clipboard", toggle.textOf(R.id.title_setting))
        // Row 0 toggles auto-detect: one click turns it off, and the rebound row shows the
        // toggle_off drawable.
        toggle.performClick()
        idle()
        assertEquals(false, AppPreferences.INSTANCE.isAutoClipboard())
        val icon = settingRow(home, 0).findViewById<android.widget.ImageView>(R.id.image_toggle)!!
        assertEquals(R.drawable.toggle_off, shadowOf(icon.drawable).createdFromResId)

        // Row 1 opens the rate dialog; closing it here keeps HomeActivity running.
        settingRow(home, 1).performClick()
        idle()
        val rate = home.shown(RateDialogFragment::class.java)!!
        rate.requireView().tap(R.id.img_close)
        idle()
        assertEquals(false, home.isFinishing)

        settingRow(home, 2).performClick()
        // Row 2 starts an ACTION_VIEW intent. checkActivities(true) makes Robolectric reject
        // intents no activity resolves, so the second click must end in the no-browser toast.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).nextStartedActivity.action)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        settingRow(home, 2).performClick()
        assertEquals("No application can handle this request. Please install a web browser", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rateDialogScoresStarsThanksOrOpensTheStoreAndRemindsLater() {
        val home = home()
        fun rate(): View {
            home.showExitDialog(false)
            idle()
            return home.shown(RateDialogFragment::class.java)!!.requireView()
        }
        var dialog = rate()
        // Two stars label the button NOT GOOD, and tapping it gives only a thank-you toast with no
        // intent. Four stars label it GOOD and open the store page for this package.
        dialog.tap(R.id.img2)
        assertEquals("NOT GOOD", dialog.textOf(R.id.but_rate))
        dialog.tap(R.id.but_rate)
        assertEquals("Thank for feedback! Hope it useful for you!", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(home).nextStartedActivity)
        idle()

        dialog = rate()
        dialog.tap(R.id.img4)
        assertEquals("GOOD", dialog.textOf(R.id.but_rate))
        dialog.tap(R.id.but_rate)
        assertEquals("market://details?id=${home.packageName}", shadowOf(home).nextStartedActivity.dataString)
        idle()

        // Remind later stores REMIND_LATER as true and dismisses the dialog.
        rate().tap(R.id.but_remind)
        idle()
        // The flag has no getter: read the store AppPreferences writes to (kept for the process).
        val store = AppPreferences::class.java.getDeclaredMethod("getSharedPreferences").apply { isAccessible = true }
            .invoke(AppPreferences.INSTANCE) as android.content.SharedPreferences
        // getSharedPreferences is private, so reflection with setAccessible fetches the same store
        // to read the flag.
        assertEquals(true, store.getBoolean("REMIND_LATER", false))
        assertEquals(null, home.shown(RateDialogFragment::class.java))
    }

    @Test
    fun theExitScreenClosesAfterTwoSeconds() {
        val exit = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        // Still open after 1900 ms and finished 200 ms later, so the close happens between 1.9 s
        // and 2.1 s after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(false, exit.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(true, exit.isFinishing)
    }

    @Test
    fun removeAdsStaysUnpaidHereUntilATestMarksItBought() {
        val home = home()
        // The home screen's remove-ads button starts RemoveAdsActivity, which is then built from
        // that very intent.
        home.findViewById<View>(R.id.btn_remove_ads)!!.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, intent.component!!.className)
        val removeAds = Robolectric.buildActivity(RemoveAdsActivity::class.java, intent).setup().get()
        idle()
        removeAds.findViewById<View>(R.id.btn_remove_ads)!!.performClick()
        // While removesAds is false, the buy tap ends in the billing initialization failure toast.
        assertEquals("Billing Client initialized failure. Please make sure you have network connection & valid payment!",
            ShadowToast.getTextOfLatestToast())

        // With removesAds set, the same tap reports an earlier purchase, and a newly built home
        // hides its remove-ads button.
        AppPreferences.INSTANCE.setRemovesAds(true)
        removeAds.findViewById<View>(R.id.btn_remove_ads)!!.performClick()
        assertEquals("You already purchase before!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, home().findViewById<View>(R.id.btn_remove_ads)!!.visibility)
    }
}
