/*
 * Shows a battery status screen with the date and time, charge percentage, temperature, voltage
 * and health, plus three segments that light up and blink to reflect the charge state. onCreate
 * inflates the layout and binds all views first, and only then registers batteryReceiver for
 * battery and time broadcasts. The sticky ACTION_BATTERY_CHANGED broadcast fills in the values as
 * soon as the receiver is registered, and later broadcasts keep them current until onDestroy
 * unregisters it. Opening the screen sets the charge-screen preference to true and starts
 * ScreenStatusService; the settings button offers to turn it off, which clears the preference,
 * stops the service and closes the screen.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.service.ScreenStatusService;
import com.fb.downloader.util.ads.NativeAdLoader;
import com.fb.downloader.util.AppPreferences;

public class ChargeScreenActivity extends Activity implements View.OnClickListener {
    /**
     * Placeholder value until the first battery broadcast overwrites it with the reported level.
     */
    private int batteryLevel = 75;
    private LinearLayout shimmerBatteryLayout;
    private FrameLayout shimmerContainer1, shimmerContainer2, shimmerContainer3;
    private ProgressBar batteryProgress;
    private TextView dateText, timeText, percentText, temperatureText, voltageText, healthText;
    private ImageView percentImage;

    /**
     * Handles two groups of actions: battery changes refresh every battery view and the segment
     * animation, and clock or timezone changes refresh only the date and time texts.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The raw EXTRA_LEVEL value is shown as the percentage and is also used as the
                // progress value; a missing extra gives 0.
                int batteryPct = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                percentText.setText(batteryPct + "%");
                batteryLevel = batteryPct;
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                // truncates, so 315 is shown as 31°C.
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                // EXTRA_VOLTAGE is in millivolts: 4120 becomes 4.12V, and a missing extra falls
                // back to 5000, shown as 5.00V.
                float voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 5000) / 1000.0F;
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                temperatureText.setText(temperature + "°C");
                // Formatting uses the default locale, so some devices show a comma as the decimal
                // separator.
                voltageText.setText(String.format("%.2fV", voltage));
                String healthStr = getString(R.string.str_health_good);
                // The cases are the BatteryManager.BATTERY_HEALTH_* codes: 1 unknown, 2 good, 3
                // overheat, 4 dead, 5 over-voltage, 6 unspecified failure (shown as unknown) and 7
                // cold. Any other value, including a missing extra read as 0, keeps the "good"
                // default.
                switch (health) {
                    case 1:
                    case 6:
                        healthStr = getString(R.string.str_health_unknown);
                        break;
                    case 2:
                        healthStr = getString(R.string.str_health_good);
                        break;
                    case 3:
                        healthStr = getString(R.string.str_health_over_head);
                        break;
                    case 4:
                        healthStr = getString(R.string.str_health_dead);
                        break;
                    case 5:
                        healthStr = getString(R.string.str_health_over_voltage);
                        break;
                    case 7:
                        healthStr = getString(R.string.str_health_cold);
                        break;
                }
                healthText.setText(healthStr);
                batteryProgress.setProgress(batteryLevel);
                updateAnimations(batteryLevel, status);
            } else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                updateTime();
            }
        }
    };

    private void setupLayout() {
    }

    /**
     * Binds the text, image and progress views and the two button listeners, then calls the public
     * onViewsInitialized hook and requests a native ad with the ad id stored in AppPreferences.
     */
    private void initViews() {
        dateText = findViewById(R.id.tvDate);
        timeText = findViewById(R.id.tvTime);
        percentText = findViewById(R.id.tv_percent);
        percentImage = findViewById(R.id.iv_percent);
        temperatureText = findViewById(R.id.tvBatteryStatus1);
        voltageText = findViewById(R.id.tvBatteryStatus2);
        healthText = findViewById(R.id.tvBatteryStatus3);
        batteryProgress = findViewById(R.id.progressBarBattery);
        findViewById(R.id.bt_setting_container).setOnClickListener(this);
        findViewById(R.id.bt_close_container).setOnClickListener(this);
        onViewsInitialized();
        NativeAdLoader.loadNativeAd(this, null, AppPreferences.INSTANCE.getNativeAds1(), false);
    }

    /**
     * Binds the layout and three containers that updateAnimations changes. They must be bound
     * before the receiver is registered, because the first battery broadcast calls
     * updateAnimations.
     */
    private void initShimmerViews() {
        shimmerBatteryLayout = findViewById(R.id.shimmer_battery);
        shimmerContainer1 = findViewById(R.id.shimmer_view_container_1);
        shimmerContainer2 = findViewById(R.id.shimmer_view_container_2);
        shimmerContainer3 = findViewById(R.id.shimmer_view_container_3);
        TextView shimmer1 = findViewById(R.id.shimmer_view_1);
        TextView shimmer2 = findViewById(R.id.shimmer_view_2);
        TextView shimmer3 = findViewById(R.id.shimmer_view_3);
    }

    public void onViewsInitialized() {
    }

    /**
     * Called from the confirmation dialog's Disable button: it clears the preference, stops
     * ScreenStatusService and closes this screen.
     */
    private void disableCharging(DialogInterface dialog, int id) {
        AppPreferences.INSTANCE.setChargeScreen(false);
        stopService(new Intent(getApplicationContext(), ScreenStatusService.class));
        finish();
    }

    /**
     * While charging, all three segments are first dimmed to 0.6 alpha, then the segments up to
     * the current band are lit and only the highest lit one blinks. For example, at 85% segments 1
     * and 2 are lit and segment 2 blinks, because 85 is not below 80 but is below 95. A full
     * battery lights all segments with no animation; any other status hides the percent icon and
     * dims everything. A fresh Animation is loaded on each call.
     */
    private void updateAnimations(int percentLevel, int status) {
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_alpha);

        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            percentImage.setVisibility(View.VISIBLE);
            shimmerBatteryLayout.startAnimation(blinkAnimation);

            shimmerContainer1.setAlpha(0.6f);
            shimmerContainer2.setAlpha(0.6f);
            shimmerContainer3.setAlpha(0.6f);

            if (percentLevel < 80) {
                shimmerContainer1.setAlpha(1.0f);
                shimmerContainer1.startAnimation(blinkAnimation);
                shimmerContainer2.clearAnimation();
                shimmerContainer3.clearAnimation();
            } else if (percentLevel < 95) {
                shimmerContainer1.setAlpha(1.0f);
                shimmerContainer2.setAlpha(1.0f);
                shimmerContainer1.clearAnimation();
                shimmerContainer2.startAnimation(blinkAnimation);
                shimmerContainer3.clearAnimation();
            } else {
                shimmerContainer1.setAlpha(1.0f);
                shimmerContainer2.setAlpha(1.0f);
                shimmerContainer3.setAlpha(1.0f);
                shimmerContainer1.clearAnimation();
                shimmerContainer2.clearAnimation();
                shimmerContainer3.startAnimation(blinkAnimation);
            }
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            percentImage.setVisibility(View.VISIBLE);
            shimmerBatteryLayout.clearAnimation();
            shimmerContainer1.clearAnimation();
            shimmerContainer2.clearAnimation();
            shimmerContainer3.clearAnimation();

            shimmerContainer1.setAlpha(1.0f);
            shimmerContainer2.setAlpha(1.0f);
            shimmerContainer3.setAlpha(1.0f);
        } else {
            percentImage.setVisibility(View.GONE);
            shimmerBatteryLayout.clearAnimation();
            shimmerContainer1.clearAnimation();
            shimmerContainer2.clearAnimation();
            shimmerContainer3.clearAnimation();

            shimmerContainer1.setAlpha(0.6f);
            shimmerContainer2.setAlpha(0.6f);
            shimmerContainer3.setAlpha(0.6f);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The HOME key closes the screen and is reported as handled. Other keys go to the normal
        // dispatch, and any exception from it is swallowed with the event reported as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            closeScreen();
            return true;
        } else {
            try {
                return super.dispatchKeyEvent(event);
            } catch (Exception e) {
                return true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close only finishes this activity and leaves ScreenStatusService running. Settings asks
        // for confirmation first, and "Not now" just dismisses the dialog.
        if (id == R.id.bt_close_container) {
            finish();
        } else if (id == R.id.bt_setting_container) {
            AlertDialog alertDialog =
                    new AlertDialog.Builder(this).setTitle(R.string.disable_charge_title).setMessage(R.string.disable_charge_mess).setNegativeButton(R.string.str_disable, (dialog, id1) -> disableCharging(dialog, id1)).setPositiveButton(R.string.str_not_now, (dialog, id12) -> dialog.dismiss()).setIconAttribute(android.R.attr.alertDialogIcon).create();
            alertDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_dialog);
        initViews();
        initShimmerViews();
        setupLayout();
        updateTime();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);

        // Opening the screen re-enables the preference every time and starts the service, using
        // startForegroundService from API 26 and startService below it.
        AppPreferences.INSTANCE.setChargeScreen(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), ScreenStatusService.class));
        } else {
            startService(new Intent(getApplicationContext(), ScreenStatusService.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate failed before registering, so the exception is caught and logged.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTime() {
        // Uses a 24-hour pattern, so a quarter past nine in the evening is shown as 21:15.
        String dateStr = DateFormat.format("HH:mm", Calendar.getInstance().getTime()).toString();
        timeText.setText(dateStr);

        // Uses the default locale: abbreviated weekday, day number without padding, and full month
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMMM");
        String currentDateTime = dateFormat.format(new Date());
        dateText.setText(currentDateTime);
    }

    public void closeScreen() {
        finish();
    }
}
