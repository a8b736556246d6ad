/*
 * Keeps a receiver registered for screen-off and power-connected broadcasts for the whole life of
 * the service, and opens ChargeScreenActivity whenever one arrives while the charge-screen
 * preference is on and the battery reads as charging. onCreate registers that receiver and, on
 * Android O and later, puts the service in the foreground with a minimal ongoing notification.
 * onDestroy unregisters it, so the two calls must stay paired. Binding returns no interface;
 * BatteryReceiver drives it through start and stop calls.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity.ChargeScreenActivity;
import com.fb.downloader.activity.SplashActivity;
import com.fb.downloader.util.AppPreferences;

public class ScreenStatusService extends Service {
    /**
     * Held in a field so the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver screenStatusReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // The preference and the charging state are read afresh on each broadcast rather than
            // cached, so turning the setting off or unplugging takes effect at the next
            // screen-off.
            if ((intent.getAction().equals("android.intent.action.SCREEN_OFF") || intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) && AppPreferences.INSTANCE.isChargeScreen() && ScreenStatusService.this.isCharging(context.getApplicationContext())) {
                Intent chargeIntent = new Intent(context.getApplicationContext(), ChargeScreenActivity.class);
                chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(chargeIntent);
            }
        }
    };

    /**
     * Builds the notification that startForeground needs; tapping it opens SplashActivity in a new
     * task that replaces any existing one.
     */
    private void showChargeNotification() {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_MIN with VISIBILITY_SECRET keeps the notification collapsed and off the
            // lock screen; the builder below must use this same channel ID.
            NotificationChannel notificationChannel = new NotificationChannel("FBDownloader_Charge_ID", "FBDownloader_Charge", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription("This is FBDownloader_Charge channel");
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "FBDownloader_Charge_ID");
        builder.setContentTitle("Video Downloader").setContentText("Tap to open").setSmallIcon(R.drawable.ic_downloader_info).setPriority(NotificationCompat.PRIORITY_MIN).setContentIntent(activity).setOngoing(true);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR stops the notification from being removed by a clear-all.
        notification.flags = Notification.FLAG_NO_CLEAR | notification.flags;
        // 1001 is the notification ID, and startForeground requires it to be nonzero.
        startForeground(1001, notification);
    }

    @Override // android.app.Service
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isCharging(Context context) {
        // With a null receiver this registers nothing and just returns the current sticky
        // BATTERY_CHANGED intent, so there is nothing to unregister.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        boolean statusCharging = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // This returns true when plugged to AC or USB. Otherwise the status extra decides, and
        // missing extras read as -1, giving false.
        if (plugged != BatteryManager.BATTERY_PLUGGED_AC) {
            // A wireless charger reports neither AC nor USB, so it counts as charging only when
            // the status extra says so.
            return plugged == BatteryManager.BATTERY_PLUGGED_USB ? true : statusCharging;
        }
        return true;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        // Screen-off is delivered only to receivers registered at runtime, not to manifest
        // receivers, so this registration is what makes the feature work.
        registerReceiver(this.screenStatusReceiver, intentFilter);
        // Below O no notification is posted and the service stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showChargeNotification();
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so this relies on onCreate
        // having run.
        unregisterReceiver(this.screenStatusReceiver);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base Service implementation returns START_STICKY by default, so after the system
        // kills the service it may recreate it with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }
}
