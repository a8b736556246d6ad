/*
 * Static helpers that open outside screens, show toasts and open tutorial dialogs. openPlayStore
 * and openPolicyPage send ACTION_VIEW intents through the given context. The toast helpers use the
 * shared application context from App.Companion.getShared(), so a caller needs no context of its
 * own. Each tutorial helper ending in IfEnabled first reads an AppPreferences flag, and only when
 * it is set does it show a dialog fragment through the activity's support fragment manager.
 */
package com.fb.downloader.extension;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.fb.downloader.App;
import com.fb.downloader.dialog.BrowserTutorialFragment;
import com.fb.downloader.dialog.DownloadTutorialFragment;
import com.fb.downloader.util.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityExtensionsKt {
    public static final void openPlayStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Tries the store app's market: scheme with this app's package name first. If no activity
        // can handle it, the catch opens the same details page over http.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        }
        catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
    public static final void showLongToast(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Uses the application context instead of an activity, so a toast can be raised from code
        // that holds no context.
        Toast.makeText(App.Companion.getShared(), text, Toast.LENGTH_LONG).show();
    }
    public static final void openPolicyPage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // If no installed app can view the URL, the user gets a long toast instead of a crash,
            // and the stack trace is printed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/privacy")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application can handle this request. Please install a web browser",  Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    public static final void showShortToast(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        Toast.makeText(App.Companion.getShared(), text, Toast.LENGTH_SHORT).show();
    }
    public static final void showFirstDialog(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // The tag is null, so each call adds a new BrowserTutorialFragment; nothing here checks
        // whether one is already showing.
        new BrowserTutorialFragment().show(supportFragmentManager, null);
    }
    public static final void showFirstDialogIfEnabled(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Shows the browser tutorial only while AppPreferences reports the first open; this method
        // does not itself change that flag.
        if (AppPreferences.INSTANCE.isTheFirstOpenBrowserFragment() )
            showFirstDialog(activity);
    }
    public static final void showSecondDialog(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        new DownloadTutorialFragment().show(supportFragmentManager, null);
    }
    public static final void showSecondDialogIfEnabled(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Same gate as showFirstDialogIfEnabled, but it reads isTheFirstOpenFbFragment and shows
        // DownloadTutorialFragment.
        if (AppPreferences.INSTANCE.isTheFirstOpenFbFragment() )
            showSecondDialog(activity);
    }
}
