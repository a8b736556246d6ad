package com.fb.downloader.adapter;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

/**
 * Declaration order is the row order in SettingsAdapter, which indexes values() by position.
 * AutoClipboard is the only row with a toggle.
 */
public enum SettingItem {
    AutoClipboard("Auto Detect Clipboard", R.drawable.ic_notification),
    RateApp("Rate App", R.drawable.rate_icon),
    PrivacyPolicy("Privacy Policy", R.drawable.about_icon);

    private final int iconRes;
    private final String title;

    SettingItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final String getTitle() {
        return this.title;
    }
}
