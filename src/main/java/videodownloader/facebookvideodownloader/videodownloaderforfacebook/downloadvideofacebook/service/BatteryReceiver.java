/*
 * Maps three broadcast actions to a command and acts on it: power disconnected stops
 * ScreenStatusService, boot completed starts it, and power connected opens ChargeScreenActivity
 * and then starts the service. Nothing happens unless AppPreferences reports the charge screen
 * turned on. The two version branches differ only in how the service is started:
 * startForegroundService on Android O and later, plain startService before.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.ChargeScreenActivity;
import com.fb.downloader.util.AppPreferences;

public class BatteryReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Checked before the action is read, so with the setting off even a disconnect leaves an
        // already running service alone.
        if (!AppPreferences.INSTANCE.isChargeScreen()) {
            return;
        }
        // From O on, a service started from the background must go through startForegroundService,
        // and ScreenStatusService calls startForeground in its onCreate on those versions to meet
        // that rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String action = intent.getAction();
            // 65535 serves as a no-match value: any other action leaves it unchanged, it matches
            // none of the three branches below, and the receiver then does nothing.
            char command = 65535;
            switch (action) {
                case "android.intent.action.ACTION_POWER_CONNECTED":
                    command = 2;
                    break;
                case "android.intent.action.ACTION_POWER_DISCONNECTED":
                    command = 0;
                    break;
                case "android.intent.action.BOOT_COMPLETED":
                    command = 1;
                    break;
            }
            if (command == 0) {
                context.stopService(new Intent(context.getApplicationContext(), ScreenStatusService.class));
            } else if (command == 1) {
                context.startForegroundService(new Intent(context.getApplicationContext(), ScreenStatusService.class));
            } else if (command == 2) {
                // NEW_TASK is required to start an activity from a receiver's context, and
                // EXCLUDE_FROM_RECENTS keeps the charge screen out of the recents list.
                Intent chargeIntent = new Intent(context.getApplicationContext(), ChargeScreenActivity.class);
                chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(chargeIntent);
                // Starting the service as well keeps its screen-off listener registered, so later
                // screen-offs while charging reopen the charge screen.
                context.startForegroundService(new Intent(context.getApplicationContext(), ScreenStatusService.class));
            }
        } else {
            // Same mapping as the O branch, for older versions where a background startService is
            // still allowed.
            String action = intent.getAction();
            char command = 65535;
            switch (action) {
                case "android.intent.action.ACTION_POWER_CONNECTED":
                    command = 2;
                    break;
                case "android.intent.action.ACTION_POWER_DISCONNECTED":
                    command = 0;
                    break;
                case "android.intent.action.BOOT_COMPLETED":
                    command = 1;
                    break;
            }
            if (command == 0) {
                context.stopService(new Intent(context.getApplicationContext(), ScreenStatusService.class));
            } else if (command == 1) {
                context.startService(new Intent(context.getApplicationContext(), ScreenStatusService.class));
            } else if (command == 2) {
                Intent chargeIntent = new Intent(context.getApplicationContext(), ChargeScreenActivity.class);
                chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(chargeIntent);
                context.startService(new Intent(context.getApplicationContext(), ScreenStatusService.class));
            }
        }
    }
}
