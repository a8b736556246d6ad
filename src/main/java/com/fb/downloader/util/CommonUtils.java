/*
 * Static helpers for reading the session cookie, building the video folder path, loading asset
 * fonts, checking the network and installed packages, and launching other apps or their store
 * page. openApp falls back to openStore when the package is missing or has no launch intent.
 * openStore falls back from the market scheme to a web address. In exit mode, showAdDialog either
 * finishes the activity at once or hands that step to an InterstitialAdManager callback.
 */
package com.fb.downloader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.downloader.App;
import com.fb.downloader.activity.ExitActivity;
import com.fb.downloader.util.ads.InterstitialAdManager;

import java.io.File;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class CommonUtils
{
    // Reads the logged-in user id from the "c_user" cookie.
    public static String getFacebookUserId() {
        // The cookie string is name=value pairs joined by ";", so the first pair containing
        // "c_user" is split on "="; e.g. "a=1; c_user=123; xs=9" yields "123".
        String cookies = CookieManager.getInstance().getCookie("https://m.facebook.com/");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                if (cookie.contains("c_user")) {
                    return cookie.split("=")[1];
                }
            }
        }
        // Null when there are no cookies or no pair mentions c_user.
        return null;
    }

    public static String getVideoFolderPath() {
        // Only builds the path under the app's external Movies directory; the FBVideos folder
        // itself is not created here.
        return new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "FBVideos").getAbsolutePath();
    }

    public static Typeface getBoldTypeface(Context context) {
        // Both a thrown error and a null result fall back to Typeface.DEFAULT, so callers never
        // receive null.
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/lato_bold.ttf");
            return tf != null ? tf : Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getRegularTypeface(Context context) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/lato_regular.ttf");
            return typeface != null ? typeface : Typeface.DEFAULT;
        } catch (Exception unused) {
            return Typeface.DEFAULT;
        }
    }

    public static void openApp(Context context, String packageName) {
        // Being installed is not enough: a package without a launcher activity gives a null launch
        // intent and also goes to the store page.
        if (isAppInstalled(context, packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            if (intent != null) {
                // NEW_TASK lets a non-Activity context start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                openStore(context, packageName);
            }
        } else {
            openStore(context, packageName);
        }
    }

    public static void openStore(Context context, String packageName) {
        try {
            // If no app handles the market scheme, the ActivityNotFoundException sends the same
            // package id to the web store address instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // A network that is still connecting counts as available; no active network returns false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for unknown packages, which is the only
            // way this returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public static void showAdDialog(final Activity activity, final boolean isExit) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_instargram_ads);

        TextView btnDownload = dialog.findViewById(R.id.btn_download);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);

        // In exit mode both buttons end the activity, directly or through the ad callback.
        if (isExit) {
            btnCancel.setText("EXIT");
        }

        btnCancel.setOnClickListener(view -> {
                dialog.dismiss();
                if (isExit) {
                    // With ads removed, the interstitial is skipped and the activity closes at
                    // once.
                    if (AppPreferences.INSTANCE.isRemovesAds()) {
                        activity.finish();
                        return;
                    }

                    // The callback is registered before showExitInterstitialAd is called, so it is
                    // in place for the manager; on this path only that callback finishes the
                    // activity and opens ExitActivity.
                    InterstitialAdManager.setAdCallback(() -> {
                        activity.finish();
                        Intent intent = new Intent(activity, ExitActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    });
                    InterstitialAdManager.showExitInterstitialAd(activity);
                }
        });

        btnDownload.setOnClickListener(view -> {
            dialog.dismiss();
            openApp(activity, "instasaver.instagram.instagramdownloader.videodownloader.story.repost");
            if (isExit) {
                activity.finish();
            }
        });

        dialog.show();
    }

    public String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public void pasteFromClipboard(Context context, EditText editText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard holds no text, a toast is shown and the field keeps its current
        // content.
        if (clipboard.getText() != null) {
            editText.setText(clipboard.getText().toString());
        } else {
            Toast.makeText(context, "You have nothing copied to your clipboard.", Toast.LENGTH_SHORT).show();
        }
    }
}
