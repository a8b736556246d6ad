/*
 * Sets up process-wide state when the app starts: it keeps a static reference to itself,
 * initializes ads, and on API 28+ gives WebView a separate data directory in any process other
 * than the main one. It then watches the clipboard and, while the clipboard-monitor preference is
 * on, shows or cancels notification 1000 depending on whether the copied text is a Facebook web
 * link. Last, if the charge-screen preference is on, it starts ScreenStatusService, as a
 * foreground service from API 26. getInstance returns null until onCreate has run.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import b.a.b.c.b_2;
import b.a.b.d.i;

import java.util.ArrayList;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.service.ScreenStatusService;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.AdManager2;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.AppNavigator;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.AppPrefs;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.Logger;

public class MyApplication extends MultiDexApplication {

    private static MyApplication instance;
    /**
     * Static, so it is shared by the whole process; each createDownloadIntent call appends one
     * entry.
     */
    public static ArrayList<Intent> pendingIntents = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Returns the very Intent just appended: it is the last element right after add, so the caller
     * and the list hold the same object.
     */
    public Intent createDownloadIntent() {
        MyApplication.pendingIntents.add(new Intent(getApplicationContext(), DownloadManager.class));
        return MyApplication.pendingIntents.get(MyApplication.pendingIntents.size() - 1);
    }

    /**
     * Finds this process by matching its own pid in the running-process list from the "activity"
     * system service; returns null when no entry matches.
     */
    public String getProcessName(Context context) {
        for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public boolean isFacebookUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches() && url.toLowerCase().contains("facebook");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other work, so code reached later in onCreate can already use
        // getInstance.
        instance = this;
        Intent facebookDownloaderServiceIntent = new Intent(getApplicationContext(), DownloadManager.class);
        getApplicationContext();

        final int currentApiVersion = Build.VERSION.SDK_INT;
        // AdManager2.init runs once per process start, but on API 28+ only in the process whose
        // name equals the package name; below API 28 every process runs it.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            // Secondary processes need their own WebView data directory
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }else {
                AdManager2.init(this);
            }
        }else {
            AdManager2.init(this);
        }

        // A builder with no detect calls enables no VM checks, so this leaves the VM policy empty.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Reset on every process start, so the flag starts false until other code sets it.
        AppPrefs.putBoolean(getApplicationContext(), AppPrefs.PREF_APP_RUNNING, false);

        b.a.b.d.h.b_2 config =  b.a.b.d.h.a();
        config.l(b_2.b());
        config.k(true);
        i.d(config.j());

        // Setup clip board
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, no listener is registered and clipboard
        // monitoring is silently off.
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // The preference is read on every clip change, with true as the default, so
                    // turning monitoring off takes effect without unregistering the listener.
                    if(AppPrefs.getBoolean(getApplicationContext(),AppPrefs.PREF_CLIPBOARD_MONITOR,true)) {
                        if (clipboard.getText() != null) {
                            final String s = "Change to:" + clipboard.getText();
                            Logger.log(s);
                            String tmp = clipboard.getText().toString();
                            // Show and cancel use the same id 1000, so copying any non-Facebook
                            // text removes an earlier "Link copied" notification instead of
                            // stacking a new one.
                            boolean isLink = !TextUtils.isEmpty(tmp) & isFacebookUrl(tmp);
                            if (isLink) {
                                new AppNavigator().showNotification(
                                        "Link copied", "Tap to download", 1000, getApplicationContext(), "url");
                            } else {
                                new AppNavigator().cancelNotification(getApplicationContext(), 1000);
                            }
                        } else new AppNavigator().cancelNotification(getApplicationContext(), 1000);
                    }
                }
            });
        }

        // Defaults to true, so the service starts on a fresh install before the user has changed
        // any setting.
        if (AppPrefs.getBoolean(this, AppPrefs.PREF_CHARGE_SCREEN, true)) {
            Intent intentChar = new Intent(getApplicationContext(), ScreenStatusService.class);
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                try {
                    startForegroundService(intentChar);
                } catch (IllegalStateException e) {
                    // From Android 12 a process started in the background may not start a
                    // foreground service; the power and boot broadcasts start it later.
                }
            } else {
                startService(intentChar);
            }
        }
    }
}
