/*
 * Tests, under Robolectric, the charge screen that reacts to power broadcasts. Plugging in starts
 * the charge screen activity and the screen status service. The activity shows battery values from
 * the sticky battery broadcast, and switching the feature off in its settings dialog stops the
 * service and finishes the activity. Broadcasts and their follow-up work run only when the main
 * looper is idled, which is why each broadcast is followed by an idle.
 */
package com.fb.downloader

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import com.fb.downloader.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.ChargeScreenActivity
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.service.ScreenStatusService

@RunWith(RobolectricTestRunner::class)
class ChargeScreenTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Both tests start with the feature on; the first test turns it off itself near its end.
     */
    @Before
    fun chargeScreenOn() = AppPreferences.INSTANCE.setChargeScreen(true)

    @Test
    fun plugginInOpensTheChargeScreenUntilItIsDisabled() {
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        // Robolectric queues broadcast delivery on the main looper, and idling it runs the
        // receivers.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(ChargeScreenActivity::class.java.name, screen.component!!.className)
        assertEquals(ScreenStatusService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val service = Robolectric.buildService(ScreenStatusService::class.java).create().get()
        // Creating the service puts it in the foreground under notification id 1001.
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)

        // The activity is built from the intent that was actually started, so it gets the same
        // extras.
        val activity = Robolectric.buildActivity(ChargeScreenActivity::class.java, screen).setup().get()
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4215).putExtra(BatteryManager.EXTRA_HEALTH, 3)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        assertEquals("87%", root.textOf(R.id.tv_percent))
        // Temperature arrives in tenths of a degree, so 312 is 31.2 and shows as 31°C.
        assertEquals("31°C", root.textOf(R.id.tvBatteryStatus1))
        // Voltage arrives in millivolts, so 4215 is 4.215 V and shows with two decimals as 4.22V.
        assertEquals("4.22V", root.textOf(R.id.tvBatteryStatus2))
        // Health 3 is BatteryManager.BATTERY_HEALTH_OVERHEAT.
        assertEquals(activity.getString(R.string.str_health_over_head), root.textOf(R.id.tvBatteryStatus3))
        // The clock shows hours and minutes with two digits each.
        assertEquals(true, root.textOf(R.id.tvTime).matches(Regex("\\d\\d:\\d\\d")))

        // The settings button opens a dialog, and its negative button switches the charge screen
        // off.
        root.tap(R.id.bt_setting_container)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(false, AppPreferences.INSTANCE.isChargeScreen())
        assertEquals(ScreenStatusService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Switching the feature off also stops the service and finishes the screen.
        assertEquals(true, activity.isFinishing)

        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // With the preference now off, plugging in starts no activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun unpluggingStopsTheService() {
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Unplugging stops the service even though this test never started it.
        assertEquals(ScreenStatusService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
