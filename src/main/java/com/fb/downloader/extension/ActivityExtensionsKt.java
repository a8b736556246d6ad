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
    /**
     * Opens this app's store listing through the market scheme. If no activity handles that
     * scheme, it retries with the web listing for the same package name.
     */
    public static final void openPlayStore(Context $this$openPlayStore) {
        Intrinsics.checkNotNullParameter($this$openPlayStore, "<this>");
        try {
            $this$openPlayStore.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Intrinsics.stringPlus("market://details?id=", $this$openPlayStore.getPackageName()))));
        }
        catch (ActivityNotFoundException anfe) {
            $this$openPlayStore.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", $this$openPlayStore.getPackageName()))));
        }
    }
    /**
     * Uses the application context from App, so callers need only the text. The toast stays on
     * screen for the long duration.
     */
    public static final void showLongToast(String $this$showLongToast) {
        Intrinsics.checkNotNullParameter($this$showLongToast, "<this>");
        Toast.makeText(App.Companion.getShared(), $this$showLongToast, Toast.LENGTH_LONG).show();
    }
    /**
     * If no app can open the policy page, this shows a long toast and prints the stack trace
     * instead of throwing.
     */
    public static final void openPolicyPage(Context $this$openPolicyPage) {
        Intrinsics.checkNotNullParameter($this$openPolicyPage, "<this>");
        try {
            $this$openPolicyPage.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/privacy")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText($this$openPolicyPage, "No application can handle this request. Please install a web browser",  Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    public static final void showShortToast(String $this$showShortToast) {
        Intrinsics.checkNotNullParameter($this$showShortToast, "<this>");
        Toast.makeText(App.Companion.getShared(), $this$showShortToast, Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates a new BrowserTutorialFragment with a null tag on each call, so each call adds its
     * own dialog.
     */
    public static final void showFirstDialog(AppCompatActivity $this$showFirstDialog) {
        Intrinsics.checkNotNullParameter($this$showFirstDialog, "<this>");
        FragmentManager supportFragmentManager = $this$showFirstDialog.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        new BrowserTutorialFragment().show(supportFragmentManager, null);
    }
    /**
     * Shows the browser tutorial only while AppPreferences reports that the browser fragment is
     * being opened for the first time.
     */
    public static final void showFirstDialogIfEnabled(AppCompatActivity $this$showFirstDialogIfEnabled) {
        Intrinsics.checkNotNullParameter($this$showFirstDialogIfEnabled, "<this>");
        if (AppPreferences.INSTANCE.isTheFirstOpenBrowserFragment() )
            showFirstDialog($this$showFirstDialogIfEnabled);
    }
    public static final void showSecondDialog(AppCompatActivity $this$showSecondDialog) {
        Intrinsics.checkNotNullParameter($this$showSecondDialog, "<this>");
        FragmentManager supportFragmentManager = $this$showSecondDialog.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        new DownloadTutorialFragment().show(supportFragmentManager, null);
    }
    /**
     * Shows the download tutorial only while AppPreferences reports that the Facebook fragment is
     * being opened for the first time.
     */
    public static final void showSecondDialogIfEnabled(AppCompatActivity $this$showSecondDialogIfEnabled) {
        Intrinsics.checkNotNullParameter($this$showSecondDialogIfEnabled, "<this>");
        if (AppPreferences.INSTANCE.isTheFirstOpenFbFragment() )
            showSecondDialog($this$showSecondDialogIfEnabled);
    }
}
