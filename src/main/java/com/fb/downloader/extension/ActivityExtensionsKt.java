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

import d.c0.d.l;

public final class ActivityExtensionsKt {
    /**
     * Opens this app's store listing through the market scheme. If no activity handles that
     * scheme, it retries with the web listing for the same package name.
     */
    public static final void openPlayStore(Context $this$openPlayStore) {
        l.e($this$openPlayStore, "<this>");
        try {
            $this$openPlayStore.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(l.l("market://details?id=", $this$openPlayStore.getPackageName()))));
        }
        catch (ActivityNotFoundException anfe) {
            $this$openPlayStore.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(l.l("http://play.google.com/store/apps/details?id=", $this$openPlayStore.getPackageName()))));
        }
    }
    /**
     * Uses the application context from App, so callers need only the text. The toast stays on
     * screen for the long duration.
     */
    public static final void showLongToast(String $this$showLongToast) {
        l.e($this$showLongToast, "<this>");
        Toast.makeText(App.Companion.getAppContext(), $this$showLongToast, Toast.LENGTH_LONG).show();
    }
    /**
     * If no app can open the policy page, this shows a long toast and prints the stack trace
     * instead of throwing.
     */
    public static final void openPolicyPage(Context $this$openPolicyPage) {
        l.e($this$openPolicyPage, "<this>");
        try {
            $this$openPolicyPage.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/privacy")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText($this$openPolicyPage, "No application can handle this request. Please install a web browser",  Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    public static final void showShortToast(String $this$showShortToast) {
        l.e($this$showShortToast, "<this>");
        Toast.makeText(App.Companion.getAppContext(), $this$showShortToast, Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates a new BrowserTutorialFragment with a null tag on each call, so each call adds its
     * own dialog.
     */
    public static final void showFirstDialog(AppCompatActivity $this$showFirstDialog) {
        l.e($this$showFirstDialog, "<this>");
        FragmentManager supportFragmentManager = $this$showFirstDialog.getSupportFragmentManager();
        l.d(supportFragmentManager, "supportFragmentManager");
        new BrowserTutorialFragment().show(supportFragmentManager, null);
    }
    /**
     * Shows the browser tutorial only while AppPreferences reports that the browser fragment is
     * being opened for the first time.
     */
    public static final void showFirstDialogIfEnabled(AppCompatActivity $this$showFirstDialogIfEnabled) {
        l.e($this$showFirstDialogIfEnabled, "<this>");
        if (AppPreferences.Companion.isTheFirstOpenBrowserFragment() )
            showFirstDialog($this$showFirstDialogIfEnabled);
    }
    public static final void showSecondDialog(AppCompatActivity $this$showSecondDialog) {
        l.e($this$showSecondDialog, "<this>");
        FragmentManager supportFragmentManager = $this$showSecondDialog.getSupportFragmentManager();
        l.d(supportFragmentManager, "supportFragmentManager");
        new DownloadTutorialFragment().show(supportFragmentManager, null);
    }
    /**
     * Shows the download tutorial only while AppPreferences reports that the Facebook fragment is
     * being opened for the first time.
     */
    public static final void showSecondDialogIfEnabled(AppCompatActivity $this$showSecondDialogIfEnabled) {
        l.e($this$showSecondDialogIfEnabled, "<this>");
        if (AppPreferences.Companion.isTheFirstOpenFbFragment() )
            showSecondDialog($this$showSecondDialogIfEnabled);
    }
}
