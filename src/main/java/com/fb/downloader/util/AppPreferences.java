/*
 * Keeps a handful of boolean flags, strings stored under ad-named keys and one long timestamp as
 * key-value pairs. Each value has a getter that returns a default when the key is unset and a
 * setter that writes it at once. Every accessor goes through getSharedPreferences(), which
 * resolves the lazy field on first use, so nothing touches storage while the class merely loads.
 * String getters never return null, and four of the five boolean getters default to true. A fresh
 * install therefore reads as first-open with auto-clipboard on and ads not removed. Setters open
 * an editor, put one key and call commit, so each write blocks until it is saved.
 */
package com.fb.downloader.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.fb.downloader.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Single store for app settings in the default SharedPreferences, which SharedPreferencesProvider
 * fetches using App.Companion.getShared(). That call must already return a context the first
 * time any setting is read or written. Each getter and its setter share one key string; changing a
 * key on either side leaves already stored values unreadable.
 */
public final class AppPreferences {
    /**
     * The one shared instance; the private constructor keeps all callers on it.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();
    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses still build just one
     * SharedPreferences reference.
     */
    private static final Lazy sharedPreferences = LazyKt.lazy(SharedPreferencesProvider.INSTANCE);

    private AppPreferences() {
    }

    private final SharedPreferences getSharedPreferences() {
        // Every getter and setter calls this rather than reading the field, so the lazy value is
        // forced by whichever accessor runs first.
        return (SharedPreferences)sharedPreferences.getValue();
    }

    private static final class SharedPreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
        public static final SharedPreferencesProvider INSTANCE = new SharedPreferencesProvider();

        SharedPreferencesProvider() {
            super(0);
        }

        @Override
        public final SharedPreferences invoke() {
            // Uses the default preferences file for the context, the same file that
            // androidx.preference settings screens use.
            return PreferenceManager.getDefaultSharedPreferences(App.Companion.getShared());
        }
    }

    public final String getFullAds1() {
        String value = this.getSharedPreferences().getString("FULL_ADS_1", "");
        // getString is typed nullable, so a null result is mapped to "" here, as in the other
        // string getters. An absent key already yields the "" default, so callers never see null.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getFullAds2() {
        String value = this.getSharedPreferences().getString("FULL_ADS_2", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final long getLastTimeRequest() {
        // Returns 0L until setLastTimeRequest has stored a value.
        return this.getSharedPreferences().getLong("LAST_TIME_REQUEST", 0L);
    }

    public final String getNativeAds1() {
        String value = this.getSharedPreferences().getString("NATIVE_ADS_1", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getNativeAds2() {
        String value = this.getSharedPreferences().getString("NATIVE_ADS_2", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getNativeAds3() {
        String value = this.getSharedPreferences().getString("NATIVE_ADS_3", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getOpenAds1() {
        String value = this.getSharedPreferences().getString("OPEN_ADS_1", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final boolean isAutoClipboard() {
        // Defaults to true, so auto-clipboard stays on until setAutoClipboard(false) is stored.
        return this.getSharedPreferences().getBoolean("AUTO_CLIPBOARD", true);
    }

    public final boolean isTheFirstOpenFbFragment() {
        // Reads true until setTheFirstOpenFbFragment(false) is stored, so a fresh install counts
        // as a first open.
        return this.getSharedPreferences().getBoolean("THE_FIRST_OPEN_FB_FRAGMENT", true);
    }

    public final boolean isTheFirstOpenBrowserFragment() {
        // Same first-open rule as above but under its own key, so the two screens are tracked
        // separately.
        return this.getSharedPreferences().getBoolean("THE_FIRST_OPEN_BROWSER_FRAGMENT", true);
    }

    /**
     * The charge screen stays on until setChargeScreen(false) is stored.
     */
    public final boolean isChargeScreen() {
        return this.getSharedPreferences().getBoolean("CHARGE_SCREEN", true);
    }

    public final boolean isRemovesAds() {
        // Defaults to false: ads count as not removed until setRemovesAds(true) is stored.
        return this.getSharedPreferences().getBoolean("REMOVES_ADS", false);
    }

    public final void setAutoClipboard(boolean enabled) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        // Kotlin null checks on platform return values: a null SharedPreferences or a null editor
        // throws at once instead of failing later.
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("AUTO_CLIPBOARD", enabled);
        // commit writes synchronously on the calling thread, so calling any setter on the main
        // thread blocks it until the disk write ends. Its boolean result is dropped here.
        editor.commit();
    }

    public final void setTheFirstOpenFbFragment(boolean firstOpen) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("THE_FIRST_OPEN_FB_FRAGMENT", firstOpen);
        editor.commit();
    }

    public final void setTheFirstOpenBrowserFragment(boolean firstOpen) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("THE_FIRST_OPEN_BROWSER_FRAGMENT", firstOpen);
        editor.commit();
    }

    public final void setFullAds1(String value) {
        // A null value throws before the editor opens, so these setters never store null.
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Each setter changes only its own key; every other key in the file stays as it was.
        editor.putString("FULL_ADS_1", value);
        editor.commit();
    }

    public final void setFullAds2(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("FULL_ADS_2", value);
        editor.commit();
    }

    public final void setLastTimeRequest(long time) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // The stored number is whatever the caller passes; this class applies no unit or range
        // check to it.
        editor.putLong("LAST_TIME_REQUEST", time);
        editor.commit();
    }

    public final void setNativeAds1(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("NATIVE_ADS_1", value);
        editor.commit();
    }

    public final void setNativeAds2(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("NATIVE_ADS_2", value);
        editor.commit();
    }

    public final void setNativeAds3(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("NATIVE_ADS_3", value);
        editor.commit();
    }

    public final void setOpenAds1(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Any string is accepted, including "". The getter then returns that "" exactly as if
        // nothing had been stored.
        editor.putString("OPEN_ADS_1", value);
        editor.commit();
    }

    public final void setChargeScreen(boolean enabled) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("CHARGE_SCREEN", enabled);
        editor.commit();
    }

    public final void setRemindLater(boolean remindLater) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("REMIND_LATER", remindLater);
        editor.commit();
    }

    public final void setRemovesAds(boolean removesAds) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Stores the value that isRemovesAds reads; true here moves that getter off its false
        // default.
        editor.putBoolean("REMOVES_ADS", removesAds);
        editor.commit();
    }

    public final void setShowRate(boolean showRate) {
        SharedPreferences sharedPreferences = this.getSharedPreferences();
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("SHOW_RATE", showRate);
        editor.commit();
    }
}
